package org.soltetor.plugin.grn.database;

/**
 * Helper class for JASPARTranscriptionFactor.
 * <br />
 * <br />
 * Holds an NCBI nucleotide id together with a start and an end position.
 * <br />
 * 
 * @see org.soltetor.plugin.grn.transcriptionfactor.JASPARTranscriptionFactor
 */
public class NCBINucleotidePosition {

    /**
     * Identifier of a sequence in the NCBI nucleotide database.
     */
    private String ncbiNucleotideId;
    /**
     * from and to are stored as given; the constructor does not check their order or range.
     */
    private int from;
    private int to;

    /**
     * NCBINucleotidePosition.<br />
     * <br />
     * Helper class for JASPARTranscriptionFactor.<br />
     * <br />
     * 
     * @param ncbiNucleotideId The id of the NCBI nucleotide database
     * @param from Start position
     * @param to End position
     * 
     */
    public NCBINucleotidePosition(String ncbiNucleotideId, int from, int to) {

        this.ncbiNucleotideId = ncbiNucleotideId;
        this.from = from;
        this.to = to;
    }

    /**
     * getFrom.<br/>
     * <br/>
     * Returns the start position.
     * 
     * @return The start position
     * 
     */
    public int getFrom() {
        return from;
    }

    /**
     * getTo.<br/>
     * <br/>
     * Returns the end position.
     * 
     * @return The end position
     * 
     */
    public int getTo() {
        return to;
    }

    /**
     * getNcbiNucleotideId.<br/>
     * <br/>
     * Returns the id of the NCBI nucleotide database.
     * 
     * @return The id of the NCBI nucleotide database
     * 
     */
    public String getNcbiNucleotideId() {
        return ncbiNucleotideId;
    }

    /**
     * toString.<br/>
     * <br/>
     * Overrides toString() to represent the class as a string.
     * 
     * @return String representation of this class
     * 
     */
    @Override
    public String toString() {

        // Example: id "NM_1", from 10, to 20 gives "NM_1 [10,20]".
        return ncbiNucleotideId + " [" + from + "," + to + "]";
    }
}
