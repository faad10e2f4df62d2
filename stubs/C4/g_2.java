// Stand-in for the PDF API's document (iText's Document) as DensityRecords names it: e sets the
// margins (left, right, top, bottom), b opens it, a adds an element; pdf.PageArea does the work,
// so the page footer reads it as it reads DipRecords' document.
package C4;

import com.lowagie.text.DocumentException;

import pdf.PageArea;
import pdf.PdfElement;

public class g_2 extends PageArea {
    public void e(float marginLeft, float marginRight, float marginTop, float marginBottom) {
        setMargins(marginLeft, marginRight, marginTop, marginBottom);
    }

    public void b() {
        open();
    }

    public void a(PdfElement element) throws h {
        try {
            element.addTo(this);
        } catch (DocumentException e) {
            throw new h(e);
        }
    }
}
