/*
 * Turns FASTA text, from a file or from a string, into Sequence objects, one per record. Each one
 * is named by its record's header key and holds the residues as a string. Records are read as
 * protein sequences, and the LinkedHashMap keeps them in the order the reader returns them. The
 * string variant writes its input to a temporary file and then reuses the file parser.
 */
package org.soltetor.core.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.biojava3.core.sequence.ProteinSequence;
import org.biojava3.core.sequence.io.FastaReaderHelper;
import org.soltetor.core.container.Sequence;
import org.soltetor.core.container.SequenceBuilder;
import org.soltetor.core.exception.SoltetorRuntimeException;
import org.openide.util.Exceptions;

public class FASTAImporter implements FileImporter {

    @Override
    public Collection<Sequence> parse(File file) {

        List<Sequence> sequences = new ArrayList<Sequence>();

        // This starts as an empty map, so a failed read still gives an empty list rather than a
        // null map in the loop below.
        LinkedHashMap<String, ProteinSequence> biojavasequences = new LinkedHashMap();
        
        try {
            biojavasequences = FastaReaderHelper.readFastaProteinSequence(file);
                       
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        for (Map.Entry<String, ProteinSequence> e : biojavasequences.entrySet()) {

            String name = e.getKey();

            ProteinSequence s = e.getValue();

            sequences.add(new SequenceBuilder().sequence(s.getSequenceAsString()).name(name).build());
        }
        
        return sequences;
    }

    /**
     * Parses FASTA text by writing it to a temporary file, deleted afterwards, and reusing the
     * file parser.
     */
    public Collection<Sequence> parse(String string) {

       File fta = null;
       try {
        fta = File.createTempFile("import_temp", "fasta");
        FileOutputStream fos = new FileOutputStream(fta);
        // Closing the writer flushes the text before the file is parsed; the writer encodes with
        // the platform default charset.
        try (OutputStreamWriter osw = new OutputStreamWriter(fos)) {
            osw.write(string);
        }
        
        return parse(fta);
       } catch (IOException ex) {
           Exceptions.printStackTrace(ex);
           throw new SoltetorRuntimeException();
       } finally {
           if (fta != null) {
               fta.delete();
           }
       }
        
    }
}
