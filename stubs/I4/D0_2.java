// Stand-in for the PDF API's table (iText's PdfPTable) as DensityRecords names it: D is the width
// percentage, u sets the relative column widths, a adds a cell; pdfcore.PdfTable does the work.
package I4;

import com.lowagie.text.Document;

import pdfcore.PdfTable;

public class D0_2 extends PdfTable {
    public float D = widthPercentage;

    public D0_2(int columns) {
        super(columns);
    }

    public void u(float[] relativeWidths) {
        setWidths(relativeWidths);
    }

    public void a(y0_2 cell) {
        addCell(cell);
    }

    @Override
    public void addTo(Document document) {
        widthPercentage = D;
        super.addTo(document);
    }
}
