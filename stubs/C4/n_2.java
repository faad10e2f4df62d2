// Stand-in for the PDF API's document metadata entry (iText's Meta) as DensityRecords names it;
// pdf.DocumentMeta does the work.
package C4;

import pdf.DocumentMeta;

public class n_2 extends DocumentMeta {
    public n_2(String content, int type) {
        super(content, type);
    }
}
