// Stand-in for the PDF API's font (iText's Font) as DipRecords and ChartPageRenderer name it: an
// OpenPDF Font of a standard family (0 Courier, 1 Helvetica, 2 Times), size, style (0 normal,
// 1 bold, 2 italic) and colour (null for OpenPDF's default).
package pdf;

import com.lowagie.text.Font;

import java.awt.Color;

public class TextStyle extends Font {
    public TextStyle(int family, float size, int style, Color color) {
        super(family, size, style, color);
    }
}
