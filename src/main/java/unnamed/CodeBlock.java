/*
 * Undoes the round-robin interleaving of a 2D barcode symbol's codewords, rebuilding each
 * error-correction block with its data codeword count. deinterleave sizes every block from the
 * version's block groups, fills all shared data columns across blocks, then the last data column,
 * then the error-correction columns, and finally checks that every input byte was used.
 */
package unnamed;

public final class CodeBlock {
    public final int numDataCodewords;
    public final byte[] data;

    /**
     * Splits interleaved raw codewords back into per-block arrays, each with its data codeword
     * count.
     */
    public static CodeBlock[] deinterleave(byte[] rawCodewordBytes, SymbolVersion version) {
        SymbolVersion.ErrorCorrectionBlocks ecBlocks = version.getErrorCorrectionBlocks();
        SymbolVersion.ErrorCorrectionBlock[] ecBlockArray = ecBlocks.getBlocks();
        // Total blocks is the sum of counts over all groups, e.g. groups of 2 and 3 give 5 blocks.
        int numResultBlocks = 0;
        for (SymbolVersion.ErrorCorrectionBlock ecBlock : ecBlockArray) {
            numResultBlocks += ecBlock.getCount();
        }
        CodeBlock[] result = new CodeBlock[numResultBlocks];
        int numBlocks = 0;
        for (SymbolVersion.ErrorCorrectionBlock ecBlock : ecBlockArray) {
            int j = 0;
            while (j < ecBlock.getCount()) {
                int numDataCodewords = ecBlock.getDataCodewords();
                // The error-correction count is shared by all blocks, so only the data length
                // differs between groups.
                int numBlockCodewords = ecBlocks.getErrorCorrectionCodewords() + numDataCodewords;
                result[numBlocks] = new CodeBlock(numDataCodewords, new byte[numBlockCodewords]);
                j++;
                numBlocks++;
            }
        }
        // Block 0 sets length, so columns 0 to delta-1 exist in every block, e.g. 3 data codewords
        // give delta 2 filled round-robin.
        int length = result[0].data.length - ecBlocks.getErrorCorrectionCodewords();
        int delta = length - 1;
        int pos = 0;
        for (int i = 0; i < delta; i++) {
            for (int j = 0; j < numBlocks; j++) {
                result[j].data[i] = rawCodewordBytes[pos];
                pos++;
            }
        }
        // In version 24 only the first eight blocks take a codeword at this position
        boolean lastCodewordSpecialCase = version.getVersionNumber() == 24;
        int max = lastCodewordSpecialCase ? 8 : numBlocks;
        for (int i = 0; i < max; i++) {
            result[i].data[delta] = rawCodewordBytes[pos];
            pos++;
        }
        int blockLength = result[0].data.length;
        // Error-correction columns start at index length; in version 24 the block order rotates by
        // 8 and blocks past the eighth write one index earlier, because they lack that last data
        // codeword, e.g. with 10 blocks j 0 goes to block 8 at i-1.
        for (int i = length; i < blockLength; i++) {
            for (int j = 0; j < numBlocks; j++) {
                int block = lastCodewordSpecialCase ? (j + 8) % numBlocks : j;
                int offset = (!lastCodewordSpecialCase || block <= 7) ? 0 : -1;
                result[block].data[i + offset] = rawCodewordBytes[pos];
                pos++;
            }
        }
        // Any difference between consumed and supplied codeword counts means the input does not
        // match this version's layout.
        if (pos == rawCodewordBytes.length) {
            return result;
        }
        throw new IllegalArgumentException();
    }

    public CodeBlock(int numDataCodewords, byte[] data) {
        this.numDataCodewords = numDataCodewords;
        this.data = data;
    }

    public int getNumDataCodewords() {
        return this.numDataCodewords;
    }

    public byte[] getData() {
        return this.data;
    }
}
