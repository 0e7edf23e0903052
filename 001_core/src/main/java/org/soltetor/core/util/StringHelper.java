package org.soltetor.core.util;

import java.io.File;

/**
 * String helpers for names and SQL.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * Turns a file name into a dataset name: the name without its extension and surrounding
     * blanks.
     */
    public static String trim(String fileName) {
        // The blanks are trimmed after the extension is cut off.
        return Files.removeExtension(new File(fileName)).trim();
    }

    /**
     * @return the strings joined by ", ", as a column list for SQL
     */
    public static String implode(String[] parts) {
        // An empty array gives an empty string; the parts go into the SQL unquoted.
        return String.join(", ", parts);
    }
}
