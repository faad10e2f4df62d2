// Stand-in for the PDF API's table cell (iText's PdfPCell) as DensityRecords names it: y is the
// background colour, L the text column (its alignment), r() applies the column's alignment, and
// N, O, P, Q the left, right, top and bottom padding; pdfcore.PdfTableCell does the work.
package I4;

import com.lowagie.text.pdf.PdfPCell;

import C4.c_2;
import C4.q_2;
import pdfcore.PdfTableCell;

public class y0_2 extends PdfTableCell {
    public c_2 y;
    public final CellColumn L = new CellColumn();
    public float N = paddingLeft;
    public float O = paddingRight;
    public float P = paddingTop;
    public float Q = paddingBottom;

    public y0_2(q_2 text) {
        super(text);
        L.g = column.alignment;
    }

    public void r() {
        column.alignment = L.g;
        applyLayout();
    }

    @Override
    protected PdfPCell toCell() {
        backgroundColor = y;
        paddingLeft = N;
        paddingRight = O;
        paddingTop = P;
        paddingBottom = Q;
        return super.toCell();
    }
}
