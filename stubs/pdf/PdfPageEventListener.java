// Stand-in for the PDF API's page event interface (iText's PdfPageEvent) as ChartPageRenderer
// names it: the events OpenPDF's writer reports, with the writer's context and the document.
package pdf;

import com.lowagie.text.Rectangle;

import pdfcore.PdfPageContext;

public interface PdfPageEventListener {
    void onOpenDocument(PdfPageContext context, PageArea area);

    void onStartPage(PdfPageContext context, PageArea area);

    void onEndPage(PdfPageContext context, PageArea area);

    void onCloseDocument(PdfPageContext context, PageArea area);

    void onParagraph(PdfPageContext context, PageArea area, float position);

    void onParagraphEnd(PdfPageContext context, PageArea area, float position);

    void onGenericTag(PdfPageContext context, PageArea area, Rectangle rectangle, String text);
}
