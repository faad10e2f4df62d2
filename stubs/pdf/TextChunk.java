// Stand-in for the PDF API's phrase (iText's Phrase) as DipRecords and ChartPageRenderer name it:
// an OpenPDF Phrase of styled text, or of a link that shows its URL and opens it.
package pdf;

import com.lowagie.text.Chunk;
import com.lowagie.text.Phrase;

import layout.Hyperlink;

public class TextChunk extends Phrase {
    public TextChunk(String text, TextStyle style) {
        super(text, style);
    }

    public TextChunk(Hyperlink link) {
        super(new Chunk(link.url, link.style).setAnchor(link.url));
    }
}
