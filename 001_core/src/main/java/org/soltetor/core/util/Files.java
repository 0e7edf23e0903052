package org.soltetor.core.util;

import java.io.File;

/**
 * File name helpers.
 */
public final class Files {

    private Files() {
    }

    /**
     * @return the extension of the file name without the dot, or null when it has none
     */
    public static String getExtension(File f) {
        String name = f.getName();
        // Only the last dot counts: "a.tar.gz" gives "gz" and "a.tar". ".profile" gives "profile"
        // and an empty name, and "a." gives an empty extension.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1);
    }

    /**
     * @return the file name without its folder and without its extension
     */
    public static String removeExtension(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
