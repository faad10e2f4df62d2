// Stand-in for the PDF API's colour (iText's BaseColor) as DipRecords and ChartPageRenderer name it.
// It is the java.awt.Color that OpenPDF takes for text and cell backgrounds.
package pdf;

import java.awt.Color;

public class FontFamily extends Color {
    public static final FontFamily WHITE = new FontFamily(255, 255, 255);
    /** Colour of the footer's title and page number. */
    public static final FontFamily BODY = new FontFamily(64, 64, 64);
    /** Colour of the footer's link. */
    public static final FontFamily LINK = new FontFamily(0, 0, 255);

    public FontFamily(int red, int green, int blue) {
        super(red, green, blue);
    }
}
