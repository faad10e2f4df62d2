/*
 * Adds footer content to a PDF page each time the page ends. The constructor builds two text
 * styles once into final fields, and onEndPage combines them with the page area and with the
 * canvas and page counter taken from the page context. Every other page event has an empty body,
 * so nothing is drawn at document open or close, page start, paragraphs or generic tags.
 */
package app.listeners;

import pdf.PdfPageEventListener;
import pdfcore.PdfPageContext;
import pdf.PdfCanvas;
import pdf.PdfTextHelper;
import pdf.TextStyle;
import java.awt.Color;
import pdf.PageArea;
import com.lowagie.text.Rectangle;
import pdf.TextChunk;
import layout.Hyperlink;

public final class ChartPageRenderer implements PdfPageEventListener {
   /**
    * The constructor branches on 1 and onEndPage on 0; any other value takes the default branch of
    * each.
    */
   public final int variant;
   /**
    * Used for the title and the page number alike.
    */
   public final TextStyle titleStyle;
   public final TextStyle linkStyle;

   /**
    * Every variant builds the same pair of 10-point styles. They differ only in colour, dark grey
    * for the title and blue for the URL.
    */
   public ChartPageRenderer(int variation) {
      this.variant = variation;
      switch (variation) {
         case 1:
            TextStyle headerStyle = new TextStyle(2, 10.0F, 0, Color.DARK_GRAY);
            titleStyle = headerStyle;
            TextStyle linkStyle_ = new TextStyle(2, 10.0F, 0, Color.BLUE);
            linkStyle = linkStyle_;
            break;
         default:
            TextStyle headerStyle_ = new TextStyle(2, 10.0F, 0, Color.DARK_GRAY);
            titleStyle = headerStyle_;
            TextStyle linkStyle__ = new TextStyle(2, 10.0F, 0, Color.BLUE);
            linkStyle = linkStyle__;
      }
   }

   @Override
   public final void onGenericTag(PdfPageContext pdfPageContext, PageArea pageArea, Rectangle rectangle, String text) {
   }

   @Override
   public final void onOpenDocument(PdfPageContext pdfPageContext, PageArea pageArea) {
   }

   @Override
   public final void onParagraphEnd(PdfPageContext context, PageArea area, float position) {
   }

   @Override
   public final void onParagraph(PdfPageContext pdfPageContext, PageArea pageArea, float position) {

   }

   @Override
   public final void onStartPage(PdfPageContext pdfPageContext, PageArea pageArea) {
   }

   @Override
   public final void onCloseDocument(PdfPageContext pdfPageContext, PageArea pageArea) {
   }

   // Draws the footer: a rule, the app title, the page number and a link
   @Override
   public final void onEndPage(PdfPageContext context, PageArea area) {
      TextStyle linkStyle = this.linkStyle;
      TextStyle titleStyle = this.titleStyle;

      switch (this.variant) {
         case 0:
            // The rule is stroked 10 units below the area's bottom edge, across its full width;
            // the three text pieces share one baseline 10 units further down.
            PdfCanvas canvas = context.getCanvas();
            canvas.setLineWidth(0.5F);
            canvas.moveTo(area.left, area.bottom - 10.0F);
            canvas.lineTo(area.right(), area.bottom - 10.0F);
            canvas.stroke();
            TextChunk title = new TextChunk("Fuel Density & Dip Calculator App", titleStyle);
            // Anchored at the left edge; the page number goes at the midpoint and the link at the
            // right edge.
            PdfTextHelper.showTextAligned(canvas, 0, title, area.left, area.bottom - 20.0F);
            // Read at page end, so it is the number of the page being finished: 3 gives the text
            // Page 3.
            TextChunk pageNum = new TextChunk(String.format("Page %d", context.document.pageNumber), titleStyle);
            // With left 36 and right 559, halfWidth is 261.5 and the page number is placed at x =
            // 297.5.
            float halfWidth = (area.right() - area.left) / 2.0F;
            PdfTextHelper.showTextAligned(canvas, 1, pageNum, area.left + halfWidth, area.bottom - 20.0F);
            // The link piece is built from a Hyperlink carrying linkStyle and a URL instead of a
            // plain string.
            Hyperlink hyperlink = new Hyperlink(linkStyle);
            hyperlink.url = "https://app.example/get";
            TextChunk pageLink = new TextChunk(hyperlink);
            PdfTextHelper.showTextAligned(canvas, 2, pageLink, area.right(), area.bottom - 20.0F);
            break;
         default:
            PdfCanvas canvas_ = context.getCanvas();
            canvas_.setLineWidth(0.5F);
            canvas_.moveTo(area.left, area.bottom - 10.0F);
            canvas_.lineTo(area.right(), area.bottom - 10.0F);
            canvas_.stroke();
            TextChunk title_ = new TextChunk("Fuel Density & Dip Calculator App", titleStyle);
            PdfTextHelper.showTextAligned(canvas_, 0, title_, area.left, area.bottom - 20.0F);
            TextChunk pageNum_ = new TextChunk(String.format("Page %d", context.document.pageNumber), titleStyle);
            float halfWidth_ = (area.right() - area.left) / 2.0F;
            PdfTextHelper.showTextAligned(canvas_, 1, pageNum_, area.left + halfWidth_, area.bottom - 20.0F);
            Hyperlink hyperlink_ = new Hyperlink(linkStyle);
            hyperlink_.url = "https://app.example/get";
            TextChunk pageLink_ = new TextChunk(hyperlink_);
            PdfTextHelper.showTextAligned(canvas_, 2, pageLink_, area.right(), area.bottom - 20.0F);
            break;
      }
   }
}
