// Stand-in for the PDF API's document metadata entry (iText's Meta) as DipRecords names it: the
// type codes are iText's (1 title, 2 subject, 3 keywords, 4 author, 7 creator), written into the
// OpenPDF document's info dictionary.
package pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Element;

public class DocumentMeta implements PdfElement {
    private final String content;
    private final int type;

    public DocumentMeta(String content, int type) {
        this.content = content;
        this.type = type;
    }

    @Override
    public void addTo(Document document) {
        switch (type) {
            case Element.TITLE:
                document.addTitle(content);
                break;
            case Element.SUBJECT:
                document.addSubject(content);
                break;
            case Element.KEYWORDS:
                document.addKeywords(content);
                break;
            case Element.AUTHOR:
                document.addAuthor(content);
                break;
            case Element.CREATOR:
                document.addCreator(content);
                break;
        }
    }
}
