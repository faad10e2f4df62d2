// Stand-in for the PDF API's checked document exception (iText's DocumentException) as
// DensityRecords names it: g_2.a throws it for the DocumentException OpenPDF reports.
package C4;

import pdf.PdfDocumentException;

public class h extends PdfDocumentException {
    public h(Exception cause) {
        super(cause);
    }
}
