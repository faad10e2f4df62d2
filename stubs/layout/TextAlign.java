// Stand-in for the PDF API's rectangle (iText's Rectangle) that a generic-tag page event reports,
// as ChartPageRenderer names it: OpenPDF's Rectangle of the tagged text.
package layout;

import com.lowagie.text.Rectangle;

public class TextAlign extends Rectangle {
    public TextAlign(Rectangle rectangle) {
        super(rectangle);
    }
}
