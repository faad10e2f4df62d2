// Stand-in for the PDF API's colour (iText's BaseColor) as DensityRecords names it: the
// java.awt.Color that OpenPDF takes for text and cell backgrounds. b is white.
package C4;

import java.awt.Color;

public class c_2 extends Color {
    public static final c_2 b = new c_2(255, 255, 255);

    public c_2(int red, int green, int blue) {
        super(red, green, blue);
    }
}
