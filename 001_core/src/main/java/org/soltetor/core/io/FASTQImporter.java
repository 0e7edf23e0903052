/*
 * Reads a Sanger-encoded FASTQ file into Sequence objects, one per record, carrying the quality
 * string, the bases and the description as name.
 */
package org.soltetor.core.io;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.biojava.bio.program.fastq.Fastq;
import org.biojava.bio.program.fastq.FastqReader;
import org.biojava.bio.program.fastq.SangerFastqReader;
import org.soltetor.core.container.Sequence;
import org.soltetor.core.container.SequenceBuilder;
import org.openide.util.Exceptions;

public class FASTQImporter implements FileImporter{

    @Override
    public Collection<Sequence> parse(File file) {
        FastqReader qReader = new SangerFastqReader();

        List<Sequence> sequences = new ArrayList<Sequence>();

        try {
            Iterable<Fastq> read = qReader.read(file);

            for (Fastq s : read) {
                sequences.add(new SequenceBuilder().scores(s.getQuality()).sequence(s.getSequence()).name(s.getDescription()).build());
                // Each record's quality string is also echoed to standard output.
                System.out.println(s.getQuality());
            }
        } catch (IOException ex) {
            // A read error prints its trace, and the list is returned without throwing.
            Exceptions.printStackTrace(ex);
        }
        

        return sequences;

    }

}
