/*
 * Reads one ABIF chromatogram file into a single Sequence whose low-quality ends are trimmed. The
 * base calls come from the chromatogram's DNA sequence, and the per-base quality bytes come from
 * PCON data record 2. Both go to ScoreFilter, together with window, threshold and percentage
 * settings read from the module preferences. The trimmed bases and their score string become the
 * Sequence, which is named after the file without its extension.
 */
package org.soltetor.core.io;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.biojava.bio.chromatogram.Chromatogram;
import org.biojava.bio.chromatogram.ChromatogramTools;
import org.biojava.bio.chromatogram.UnsupportedChromatogramFormatException;
import org.biojava.bio.program.abi.ABIFChromatogram;
import org.biojava.bio.program.abi.ABIFParser;
import org.biojava.bio.symbol.SymbolList;
import org.soltetor.core.container.Sequence;
import org.soltetor.core.container.SequenceBuilder;
import org.soltetor.core.io.util.ScoreFilter;
import org.soltetor.core.util.Files;
import org.openide.util.NbPreferences;

public class ABIFImporter implements FileImporter{

    @Override
    public Collection<Sequence> parse(File f) {
        List<Sequence> sequences = new LinkedList<Sequence>();

        try {
            Chromatogram c = ABIFChromatogram.create(f);

            SymbolList symbolList = ChromatogramTools.getDNASequence(c);
            String sequenceString = symbolList.seqString();


            ABIFParser parser = new ABIFParser(f);
            ABIFParser.TaggedDataRecord pcon2 = parser.getDataRecord("PCON", 2);
            byte[] qualityBaseCaller = pcon2.offsetData;

            // When no preference is stored, the defaults apply: threshold 20, percentage 0.88 and
            // window 25.
            int treshold = NbPreferences.forModule(ABIFImporter.class).getInt("qualityThreshold", 20);
            double percentage = NbPreferences.forModule(ABIFImporter.class).getDouble("percentage", 0.88);
            int window = NbPreferences.forModule(ABIFImporter.class).getInt("window", 25);

            ScoreFilter filter= new ScoreFilter(window,treshold,percentage,qualityBaseCaller,sequenceString);

            String fileName = Files.removeExtension(f);

            sequences.add(new SequenceBuilder().scores(filter.getBaseCalls())
                    .sequence(filter.getSequence()).name(fileName).build());

        } catch (IOException ex) {
            // A read or format error is only logged, and the caller gets an empty list instead of
            // an exception.
            Logger.getLogger(ABIFImporter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedChromatogramFormatException ex) {
            Logger.getLogger(ABIFImporter.class.getName()).log(Level.SEVERE, null, ex);
        }

        return sequences;
    }

}
