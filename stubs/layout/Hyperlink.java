// Stand-in for the PDF API's link (iText's Anchor) as ChartPageRenderer names it: a style and the
// URL it opens; a TextChunk made of it shows the URL in that style as an OpenPDF link.
package layout;

import pdf.TextStyle;

public class Hyperlink {
    public final TextStyle style;
    public String url;

    public Hyperlink(TextStyle style) {
        this.style = style;
    }
}
