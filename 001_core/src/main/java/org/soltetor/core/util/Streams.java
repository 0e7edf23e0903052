package org.soltetor.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers.
 */
public final class Streams {

    private Streams() {
    }

    /**
     * Reads the stream to its end as UTF-8 text; the stream stays open.
     */
    public static String convertToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the bytes each read returns are copied, so a short last read adds no padding.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // All bytes are decoded at once, so a character split between two reads still decodes
        // whole.
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
