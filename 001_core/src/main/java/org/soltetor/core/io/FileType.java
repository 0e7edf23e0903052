/*
 * Maps file-name extensions to the supported sequence and structure formats. Both matches methods
 * compare with String.equals against the listed extensions. getFileType returns the first
 * constant, in declaration order, whose list contains the extension that Files.getExtension
 * yields, and throws when none does.
 */
package org.soltetor.core.io;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.soltetor.core.exception.SoltetorRuntimeException;
import org.soltetor.core.util.Files;

public enum FileType {

    FASTA("fta", "fasta"), FASTQ("fastq", "fq"), ABIF("abif", "abi", "ab1"), PDB("pdb");
    private String[] extensions;

    FileType(String... extension) {

        extensions = new String[extension.length];

        // Copies the varargs array so that each constant keeps its own list.
        System.arraycopy(extension, 0, extensions, 0, extension.length);
    }

    public boolean matches(String extension) {
        for (String allowed : extensions) {
            if (allowed.equals(extension)) {
                return true;
            }
        }

        return false;
    }
    
    public boolean matches(File f) {
        
        String extension = Files.getExtension(f);
        // A file with no extension matches no type.
        if(extension == null) return false;
        
        for (String allowed : extensions) {
            if (allowed.equals(extension)) {
                return true;
            }
        }

        return false;

    }
    
    public static FileType getFileType(File f){
        for(FileType fileType : FileType.values()){
            if(fileType.matches(f)) return fileType;
        }
        Logger.getLogger(FileType.class.getName()).log(Level.SEVERE,"No valid filetype");
        throw new SoltetorRuntimeException("No valid filetype: " + f.getName());
    }
}
