// Stand-in for the PDF API's unchecked wrapper of a checked exception (iText's ExceptionConverter)
// as DensityRecords names it; pdf.PdfRuntimeException does the work.
package C4;

import pdf.PdfRuntimeException;

public class j_2 extends PdfRuntimeException {
    public j_2(Exception cause) {
        super(cause);
    }
}
