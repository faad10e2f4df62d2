// Stand-in for the PDF API's writer (iText's PdfWriter) as DipRecords and ChartPageRenderer name
// it: an OpenPDF PdfWriter for the document, whose page events reach the listener with this
// context and the document, the document's pageNumber set to the writer's current page.
package pdfcore;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.io.OutputStream;

import pdf.PageArea;
import pdf.PdfCanvas;
import pdf.PdfPageEventListener;

public class PdfPageContext {
    public final PageArea document;
    protected final PdfWriter writer;

    protected PdfPageContext(PageArea document, OutputStream out) {
        this.document = document;
        this.writer = PdfWriter.getInstance(document, out);
    }

    public static PdfPageContext getInstance(PageArea document, OutputStream out) {
        return new PdfPageContext(document, out);
    }

    public void setPageEvent(PdfPageEventListener listener) {
        writer.setPageEvent(new PageEvents(this, listener));
    }

    public PdfCanvas getCanvas() {
        return new PdfCanvas(writer.getDirectContent());
    }

    // Hands OpenPDF's page events on to the listener.
    private static final class PageEvents extends PdfPageEventHelper {
        private final PdfPageContext context;
        private final PdfPageEventListener listener;

        PageEvents(PdfPageContext context, PdfPageEventListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Each event hands the listener the PageArea given to getInstance, with its pageNumber
         * first set to the writer's current page. OpenPDF itself passes its page events its own
         * internal document, not the caller's, and the Document argument each override receives is
         * ignored here.
         */
        private PageArea area(PdfWriter writer) {
            context.document.pageNumber = writer.getPageNumber();
            return context.document;
        }

        @Override
        public void onOpenDocument(PdfWriter writer, Document document) {
            listener.onOpenDocument(context, area(writer));
        }

        @Override
        public void onStartPage(PdfWriter writer, Document document) {
            listener.onStartPage(context, area(writer));
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            listener.onEndPage(context, area(writer));
        }

        @Override
        public void onCloseDocument(PdfWriter writer, Document document) {
            listener.onCloseDocument(context, area(writer));
        }

        @Override
        public void onParagraph(PdfWriter writer, Document document, float position) {
            listener.onParagraph(context, area(writer), position);
        }

        @Override
        public void onParagraphEnd(PdfWriter writer, Document document, float position) {
            listener.onParagraphEnd(context, area(writer), position);
        }

        @Override
        public void onGenericTag(PdfWriter writer, Document document, Rectangle rectangle, String text) {
            listener.onGenericTag(context, area(writer), rectangle, text);
        }
    }
}
