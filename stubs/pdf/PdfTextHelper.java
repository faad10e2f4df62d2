// Stand-in for the PDF API's one-line text placement (iText's ColumnText.showTextAligned) as
// ChartPageRenderer names it: alignment 0, 1 and 2 anchor the text at x by its left edge, middle
// and right edge, on baseline y; OpenPDF's ColumnText draws it.
package pdf;

import com.lowagie.text.pdf.ColumnText;

public final class PdfTextHelper {
    private PdfTextHelper() {
    }

    public static void showTextAligned(PdfCanvas canvas, int alignment, TextChunk text, float x, float y) {
        ColumnText.showTextAligned(canvas.content, alignment, text, x, y, 0);
    }
}
