// Part of the stand-in for the PDF API that DipRecords and DensityRecords use (iText's Element):
// the common type of what PageArea.add takes. The callers do not name it; each kind adds itself
// to the OpenPDF document.
package pdf;

import com.lowagie.text.Document;

public interface PdfElement {
    void addTo(Document document);
}
