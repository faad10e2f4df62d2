// Stand-in for the PDF API's font (iText's Font) as DensityRecords names it; pdf.TextStyle does the
// work.
package C4;

import pdf.TextStyle;

public class k_2 extends TextStyle {
    public k_2(int family, float size, int style, c_2 color) {
        super(family, size, style, color);
    }
}
