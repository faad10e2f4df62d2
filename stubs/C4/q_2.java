// Stand-in for the PDF API's phrase (iText's Phrase) as DensityRecords names it; pdf.TextChunk does
// the work.
package C4;

import pdf.TextChunk;

public class q_2 extends TextChunk {
    public q_2(String text, k_2 style) {
        super(text, style);
    }
}
