// Stand-in for the PDF API's table cell (iText's PdfPCell) as DipRecords names it: an OpenPDF
// PdfPCell of the text. applyLayout() gives it the alignment set on its column; the background
// colour and padding set on it are given to it when it is added to a table.
package pdfcore;

import com.lowagie.text.pdf.PdfPCell;

import java.awt.Color;

import pdf.TextChunk;

public class PdfTableCell {
    private final PdfPCell cell;
    public final CellColumn column = new CellColumn();
    public Color backgroundColor;
    public float paddingTop;
    public float paddingBottom;
    public float paddingLeft;
    public float paddingRight;

    public PdfTableCell(TextChunk text) {
        cell = new PdfPCell(text);
        column.alignment = cell.getHorizontalAlignment();
        paddingTop = cell.getPaddingTop();
        paddingBottom = cell.getPaddingBottom();
        paddingLeft = cell.getPaddingLeft();
        paddingRight = cell.getPaddingRight();
    }

    public void applyLayout() {
        cell.setHorizontalAlignment(column.alignment);
    }

    protected PdfPCell toCell() {
        cell.setBackgroundColor(backgroundColor);
        cell.setPaddingTop(paddingTop);
        cell.setPaddingBottom(paddingBottom);
        cell.setPaddingLeft(paddingLeft);
        cell.setPaddingRight(paddingRight);
        return cell;
    }
}
