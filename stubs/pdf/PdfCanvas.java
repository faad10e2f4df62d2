// Stand-in for the PDF API's drawing surface (iText's PdfContentByte) as ChartPageRenderer names
// it: the page's OpenPDF direct content.
package pdf;

import com.lowagie.text.pdf.PdfContentByte;

public class PdfCanvas {
    final PdfContentByte content;

    public PdfCanvas(PdfContentByte content) {
        this.content = content;
    }

    public void setLineWidth(float width) {
        content.setLineWidth(width);
    }

    public void moveTo(float x, float y) {
        content.moveTo(x, y);
    }

    public void lineTo(float x, float y) {
        content.lineTo(x, y);
    }

    public void stroke() {
        content.stroke();
    }
}
