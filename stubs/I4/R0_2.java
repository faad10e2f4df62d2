// Stand-in for the PDF API's writer (iText's PdfWriter) as DensityRecords names it: s makes the
// writer for the document, u sets the page event listener; pdfcore.PdfPageContext does the work,
// so ChartPageRenderer's footer is drawn on every page as for DipRecords.
package I4;

import java.io.OutputStream;

import C4.g_2;
import pdf.PdfPageEventListener;
import pdfcore.PdfPageContext;

public class R0_2 extends PdfPageContext {
    protected R0_2(g_2 document, OutputStream out) {
        super(document, out);
    }

    public static R0_2 s(g_2 document, OutputStream out) {
        return new R0_2(document, out);
    }

    public void u(PdfPageEventListener listener) {
        setPageEvent(listener);
    }
}
