package app.strings;

public class PackedStrings {
    private static final int CONTENT_BITS = 13;
    private static final int BLOCK_SIZE = 1 << CONTENT_BITS;
    private static final int OFFSET_BLOCK_SIZE = 4096;
    public static final String[] charChunks = { "" };
    public static final String[] offsetChunks = { "" };
    public static final String[] indexChunks = { "" };

    /**
     * Rebuilds string number {@code i}. Each offset takes two chars (low and high half)
     * in the offset chunks; the string spans from its offset to the next one, and every
     * position there holds an index into the character chunks.
     */
    public static String decodeString(int i) {
        int chunk = i / OFFSET_BLOCK_SIZE;
        int nextChunk = (i+1) / OFFSET_BLOCK_SIZE;
        String oChunk = offsetChunks[chunk];
        String nextOChunk = offsetChunks[nextChunk];
        int oOff = (i % OFFSET_BLOCK_SIZE) * 2;
        int offset = (oChunk.charAt(oOff) & 0xFFFF |
                   (oChunk.charAt(oOff+1) & 0xFFFF) << 16);
        int nextOOff = ((i+1) % OFFSET_BLOCK_SIZE) * 2;
        int nextOffset = (nextOChunk.charAt(nextOOff) |
                   nextOChunk.charAt(nextOOff+1) << 16);

        int strLen = nextOffset - offset;
        char[] cs = new char[strLen];
        for (int j = 0; j < strLen; j++) {
            String bChunk = indexChunks[(offset+j)/BLOCK_SIZE];
            int c = bChunk.charAt((offset+j)%BLOCK_SIZE) & 0xFFFF;
            cs[j] = charChunks[c/BLOCK_SIZE].charAt(c%BLOCK_SIZE);
        }
        return new String(cs);
    }

}
