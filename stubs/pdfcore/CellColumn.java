// Part of the stand-in for the PDF API's table cell as DipRecords names it (pdfcore.PdfTableCell):
// the cell's text column (iText's ColumnText inside PdfPCell), of which the callers set the
// horizontal alignment (0 left, 1 centre, 2 right).
package pdfcore;

public class CellColumn {
    public int alignment;
}
