/*
 * Lists the meme options the plugin can pass, each paired with the command-line flag that
 * MemeWrapper writes into meme's argument list. toString gives the lower-cased constant name, and
 * getSettingForString turns such a name back into the constant.
 */
package org.soltetor.plugin.meme.components;

public enum Setting
{
	//Input Source
	DNA ("", "-dna"),
	PROTEIN ("", "-protein"),
	//Mode
	MODE ("type", "-mod"),
	NUMBER_OF_MOTIFS ("nmotifs", "-nmotifs"),
	E_VALUE_THRESHOLD ("evalue_threshold", "-evt"),
	NUMBER_OF_SITES ("", "-nsites"),
	MIN_NUMBER_OF_SITES ("minsites", "-minsites"),
	MAX_NUMBER_OF_SITES ("maxsites", "-maxsites"),
	WEIGHT_ON_NSITES ("wnsites", "-wnsites"),
	//Motif and site properties
	MOTIF_WIDTH ("", "-w"),
	MIN_MOTIF_WIDTH ("min_width", "-minw"),
	MAX_MOTIF_WIDTH ("max_width", "-maxw"),
	NO_TRIMMING ("", "-nomatrim"),
	GAP_COST ("", "-wg"),
	SPACE_COST ("", "-ws"),
	NO_ENDGAPS ("", "-noendgaps"),
	BOTH_STRANDS ("strands", "-revcomp"),
	PALINDROMES ("", "-pal"),
	//Iterations and time
	MAX_ITERATIONS ("maxiter", "-maxiter"),
	DISTANCE ("distance", "-distance"),
	//Priors
	PRIORS_FILE ("priors_file", "-psp"),
	PRIOR ("prior", "-prior"),
	PRIOR_STRENGTH ("", "-b"),
	PRIOR_LIB ("", "-plib"),
	//Selecting Sequences
	SP_MAPPING ("", "-spmap"),
	SP_FUZZINESS ("", "-spfuzz"),
	SP_CONSENSUS ("", "-cons"),
	//Searching
	X_BRANCHING ("", "-x_branch"),
	BRANCHING_FACTOR ("", "-bf"),
	//Command line stuff
	HEAPSIZE ("", "-hs");
	
	String cmdRepresentation;
	
	private Setting(String xmlRepr, String cmdRepr)
	{
		this.cmdRepresentation = cmdRepr;
	}
	
	public String getCmdRepresentation()
	{
		return cmdRepresentation;
	}
	
	/**
	 * Reverses toString: "number_of_motifs" is upper-cased to NUMBER_OF_MOTIFS. A name matching no
	 * constant makes valueOf throw IllegalArgumentException, and a null string throws
	 * NullPointerException.
	 */
	public static Setting getSettingForString(String s)
	{
		return Setting.valueOf(s.toUpperCase());
	}
	
	@Override
	public String toString()
	{
		return this.name().toLowerCase();
	}
}
