// Stand-in for the PDF API's colour (iText's BaseColor) as DensityRecords names it; pdf.FontFamily
// does the work. b is white.
package C4;

import pdf.FontFamily;

public class c_2 extends FontFamily {
    public static final c_2 b = new c_2(255, 255, 255);

    public c_2(int red, int green, int blue) {
        super(red, green, blue);
    }
}
