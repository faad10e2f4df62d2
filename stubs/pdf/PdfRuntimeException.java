// Stand-in for the PDF API's unchecked wrapper of a checked exception (iText's ExceptionConverter)
// as DipRecords names it; it is OpenPDF's ExceptionConverter.
package pdf;

import com.lowagie.text.ExceptionConverter;

public class PdfRuntimeException extends ExceptionConverter {
    public PdfRuntimeException(Exception cause) {
        super(cause);
    }
}
