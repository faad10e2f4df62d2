// Stand-in for the PDF API's table (iText's PdfPTable) as DipRecords names it: an OpenPDF PdfPTable
// of the given number of columns, given the width percentage set on it when it is added to the
// document.
package pdfcore;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPTable;

import pdf.PdfElement;

public class PdfTable implements PdfElement {
    private final PdfPTable table;
    public float widthPercentage;

    public PdfTable(int columns) {
        table = new PdfPTable(columns);
        widthPercentage = table.getWidthPercentage();
    }

    public void setWidths(float[] relativeWidths) {
        table.setWidths(relativeWidths);
    }

    public void addCell(PdfTableCell cell) {
        table.addCell(cell.toCell());
    }

    @Override
    public void addTo(Document document) {
        table.setWidthPercentage(widthPercentage);
        document.add(table);
    }
}
