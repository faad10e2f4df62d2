// Stand-in for the PDF API's document (iText's Document) as DipRecords and ChartPageRenderer name
// it: an OpenPDF Document (A4) whose content area is also read by the page footer. left and bottom
// are the content area's left and bottom edges (kept in step with the margins), right() its right
// edge, and pageNumber the page a page event is reporting.
package pdf;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;

public class PageArea extends Document {
    public float left;
    public float bottom;
    public int pageNumber;

    public PageArea() {
        this.left = left();
        this.bottom = bottom();
    }

    @Override
    public boolean setMargins(float marginLeft, float marginRight, float marginTop, float marginBottom) {
        boolean changed = super.setMargins(marginLeft, marginRight, marginTop, marginBottom);
        this.left = left();
        this.bottom = bottom();
        return changed;
    }

    public void add(PdfElement element) throws PdfDocumentException {
        try {
            element.addTo(this);
        } catch (DocumentException e) {
            throw new PdfDocumentException(e);
        }
    }
}
