/*
 * Dispatches a file to the importer for the type derived from its extension.
 */
package org.soltetor.core.io;

import java.io.File;
import java.util.Collection;

import org.soltetor.core.container.Sequence;
import org.soltetor.core.exception.SoltetorRuntimeException;

public abstract class SequenceImporter {

    
    public static Collection<Sequence> parse(File f){
        // getFileType throws for unknown extensions, and PDB files fall through to the throw below
        // because no importer handles them.
        switch (FileType.getFileType(f)) {
            case FASTA:
                return new FASTAImporter().parse(f);
            case FASTQ:
                return new FASTQImporter().parse(f);
            case ABIF:
                return new ABIFImporter().parse(f);
        }
        throw new SoltetorRuntimeException("Could not parse file");
    }
}
