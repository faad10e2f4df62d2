// Stand-in for the PDF API's paragraph (iText's Paragraph) as DipRecords names it: the alignment
// (0 left, 1 centre, 2 right) and spacing set on it are given to the OpenPDF Paragraph it adds.
package pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;

public class PdfParagraph implements PdfElement {
    private final String text;
    private final TextStyle style;
    public int alignment = Element.ALIGN_UNDEFINED;
    public float spacingBefore;
    public float spacingAfter;

    public PdfParagraph(String text, TextStyle style) {
        this.text = text;
        this.style = style;
    }

    @Override
    public void addTo(Document document) {
        Paragraph paragraph = new Paragraph(text, style);
        paragraph.setAlignment(alignment);
        paragraph.setSpacingBefore(spacingBefore);
        paragraph.setSpacingAfter(spacingAfter);
        document.add(paragraph);
    }
}
