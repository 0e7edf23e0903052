/*
 * Swing file-chooser filter that shows directories, so the user can navigate, and files with
 * FASTA, FASTQ or ABIF extensions.
 */
package org.soltetor.core.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SequenceFileFilter extends FileFilter{

    @Override
    public boolean accept(File f) {
        if(f.isDirectory()) return true;
        return (FileType.FASTA.matches(f) || FileType.FASTQ.matches(f) ||  FileType.ABIF.matches(f));
    }

    @Override
    public String getDescription() {
        return "Sequence Files"; 
    }

}
