// Stand-in for the PDF API's paragraph (iText's Paragraph) as DensityRecords names it: w is the
// alignment, A the spacing before and B the spacing after; pdf.PdfParagraph does the work.
package C4;

import com.lowagie.text.Document;

import pdf.PdfParagraph;

public class p_2 extends PdfParagraph {
    public int w = alignment;
    public float A = spacingBefore;
    public float B = spacingAfter;

    public p_2(String text, k_2 style) {
        super(text, style);
    }

    @Override
    public void addTo(Document document) {
        alignment = w;
        spacingBefore = A;
        spacingAfter = B;
        super.addTo(document);
    }
}
