/*
 * Stands in for the robot firmware's map packer: a raw LZ4 block (no frame), which the app's
 * SweepMapView unpacks with LZ4SafeDecompressor. Greedy matching with a small hash table.
 */
package standin;

import java.io.ByteArrayOutputStream;

final class Lz4 {
    private static final int MIN_MATCH = 4;
    private static final int LAST_LITERALS = 5;
    private static final int MF_LIMIT = 12;

    private Lz4() {
    }

    static byte[] compress(byte[] src) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = src.length;
        int[] table = new int[1 << 12];
        java.util.Arrays.fill(table, -1);
        int anchor = 0;
        int i = 0;
        while (i < n - MF_LIMIT) {
            int h = (read32(src, i) * -1640531535) >>> 20;
            int ref = table[h];
            table[h] = i;
            if (ref >= 0 && i - ref < 65536 && read32(src, ref) == read32(src, i)) {
                int len = MIN_MATCH;
                while (i + len < n - LAST_LITERALS && src[ref + len] == src[i + len]) {
                    len++;
                }
                // Emits the match as found, without first extending it backwards over equal bytes
                // before i as the reference LZ4 compressor does, so output may be longer though
                // LZ4 block decoders still read it.
                writeSequence(out, src, anchor, i - anchor, len - MIN_MATCH, i - ref);
                i += len;
                anchor = i;
            } else {
                i++;
            }
        }
        writeSequence(out, src, anchor, n - anchor, -1, 0);
        return out.toByteArray();
    }

    /** matchLen -1 writes the closing literals-only sequence. */
    private static void writeSequence(ByteArrayOutputStream out, byte[] src, int from, int litLen, int matchLen, int offset) {
        int token = Math.min(litLen, 15) << 4;
        if (matchLen >= 0) {
            token |= Math.min(matchLen, 15);
        }
        out.write(token);
        if (litLen >= 15) {
            writeLength(out, litLen - 15);
        }
        out.write(src, from, litLen);
        if (matchLen >= 0) {
            out.write(offset & 0xff);
            out.write((offset >> 8) & 0xff);
            if (matchLen >= 15) {
                writeLength(out, matchLen - 15);
            }
        }
    }

    private static void writeLength(ByteArrayOutputStream out, int rest) {
        while (rest >= 255) {
            out.write(255);
            rest -= 255;
        }
        out.write(rest);
    }

    private static int read32(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
    }
}
