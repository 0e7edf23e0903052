package org.soltetor.core.io;

import java.io.File;
import java.util.Collection;

import org.soltetor.core.container.Sequence;

/**
 * An interface for importing sequence files. A Sequence File may contain sequence data only or can additionally
 * contain quality scores. 
 */
public interface FileImporter {

    /**
     * An Example here would be the ABIF File format. This file type contains Nucleotide Sequence values together
     * with a quality score ( Phred Quality Values ).
     * @return an Collection of Sequences. 
     */
    public Collection<Sequence> parse(File file);
}
