package org.soltetor.core.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Writes a small ABIF chromatogram: the directory with the filter wheel order (FWO_ 1), four
 * traces (DATA 9-12), base calls (PBAS 1, 2), peak locations (PLOC 1, 2) and qualities (PCON 2).
 */
final class AbifSample {

    /**
     * The channel order of the traces; DATA 9 to 12 follow it in this order.
     */
    private static final String ORDER = "GATC";

    /**
     * size is the byte width of one element: 1 for text, 2 for shorts, 28 for a directory entry.
     */
    private record Entry(String tag, int number, int type, int size, int count, byte[] data) {
    }

    private AbifSample() {
    }

    static File write(File folder, String name, String bases, byte[] qualities) throws IOException {
        int n = bases.length();
        List<Entry> entries = new ArrayList<>();
        entries.add(new Entry("FWO_", 1, 2, 1, 4, ORDER.getBytes(StandardCharsets.US_ASCII)));
        // ten samples per base, with the peak of the called base's channel in the middle
        for (int channel = 0; channel < 4; channel++) {
            short[] trace = new short[10 * n];
            for (int i = 0; i < n; i++) {
                // Base i peaks at sample 10i+5 with 1000 on its own channel and 20 on the others;
                // base 3, for example, peaks at sample 35.
                trace[10 * i + 5] = (short) (ORDER.charAt(channel) == bases.charAt(i) ? 1000 : 20);
            }
            entries.add(new Entry("DATA", 9 + channel, 4, 2, trace.length, shorts(trace)));
        }
        short[] peaks = new short[n];
        for (int i = 0; i < n; i++) {
            // The peak location of base i is the same sample, 10i+5.
            peaks[i] = (short) (10 * i + 5);
        }
        // Numbers 1 and 2 hold the same calls and locations.
        for (int number = 1; number <= 2; number++) {
            entries.add(new Entry("PBAS", number, 2, 1, n, bases.getBytes(StandardCharsets.US_ASCII)));
            entries.add(new Entry("PLOC", number, 4, 2, n, shorts(peaks)));
        }
        entries.add(new Entry("PCON", 2, 2, 1, n, qualities));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("ABIF");
        out.writeShort(101);
        // The header entry points at offset 128, where the 28-byte entries begin.
        writeEntry(out, new Entry("tdir", 1, 1023, 28, entries.size(), new byte[28 * entries.size()]), 128);
        // 34 bytes are written at this point (6 + 28), so 94 zero bytes pad the header to 128.
        out.write(new byte[128 - out.size()]);
        // data of up to four bytes sits in the offset field itself, longer data follows the directory
        int offset = 128 + 28 * entries.size();
        for (Entry e : entries) {
            if (e.data().length <= 4) {
                // Padded to four bytes and read big-endian, so the data sits left-aligned in the
                // offset field.
                writeEntry(out, e, ByteBuffer.wrap(Arrays.copyOf(e.data(), 4)).getInt());
            } else {
                writeEntry(out, e, offset);
                // Offsets are handed out in the same order the loop below writes the data.
                offset += e.data().length;
            }
        }
        // Must use the same order and the same length test as the loop above, or the offsets point
        // at the wrong data.
        for (Entry e : entries) {
            if (e.data().length > 4) {
                out.write(e.data());
            }
        }
        File f = new File(folder, name);
        Files.write(f.toPath(), bytes.toByteArray());
        return f;
    }

    private static void writeEntry(DataOutputStream out, Entry e, int offset) throws IOException {
        out.writeBytes(e.tag());
        out.writeInt(e.number());
        out.writeShort(e.type());
        out.writeShort(e.size());
        out.writeInt(e.count());
        // The data length in bytes, which is count times size.
        out.writeInt(e.data().length);
        out.writeInt(offset);
        // The last field of the entry stays zero.
        out.writeInt(0);
    }

    private static byte[] shorts(short[] values) {
        // ByteBuffer writes big-endian by default, the same as DataOutputStream.
        ByteBuffer buffer = ByteBuffer.allocate(2 * values.length);
        for (short v : values) {
            buffer.putShort(v);
        }
        return buffer.array();
    }
}
