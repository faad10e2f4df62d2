// Part of the stand-in for the PDF API's table cell as DensityRecords names it (I4.y0_2): the
// cell's text column (iText's ColumnText inside PdfPCell); g is its horizontal alignment.
package I4;

public class CellColumn {
    public int g;
}
