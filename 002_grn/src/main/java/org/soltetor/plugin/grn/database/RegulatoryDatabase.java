/*
 * Sets the contract for a regulatory database: it loads from a reader, string or file and reports
 * success as a boolean, exports to a preferences key, and looks up transcription factors by name
 * or the regulators of a gene.
 */
package org.soltetor.plugin.grn.database;

import java.io.BufferedReader;
import java.io.File;
import java.util.Collection;
import java.util.Set;

import org.soltetor.plugin.grn.transcriptionfactor.TranscriptionFactor;

public interface RegulatoryDatabase {

    public Set<TranscriptionFactor> getGeneRegulators(String geneName);

    public Set<String> getTranscriptionFactorNames();

    public TranscriptionFactor getTranscriptionFactor(String name);

    public boolean isTranscriptionFactor(String name);

    public boolean readDatabase(BufferedReader in);

    public boolean readDatabaseFromString(String content);

    public boolean readDatabaseFromFile(File f);

    public boolean exportToPreferences(String prefKey);

    public Collection<TranscriptionFactor> getTranscriptionFactorList();
}
