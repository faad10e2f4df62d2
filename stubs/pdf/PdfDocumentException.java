// Stand-in for the PDF API's checked document exception (iText's DocumentException) as DipRecords
// names it: PageArea.add throws it for the DocumentException OpenPDF reports.
package pdf;

public class PdfDocumentException extends Exception {
    public PdfDocumentException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
