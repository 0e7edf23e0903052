/*
 * Represents one gene in the network graph. Each node holds a name kept trimmed and upper-cased, a
 * transcription-factor flag, an optional sequence that stays null until set, and a flag for nodes
 * added beyond the input network.
 */
package org.soltetor.plugin.grn.graph;

import org.soltetor.core.container.Sequence;

public class Node {
	
	private String nodeName;
	private boolean isTranscriptionFactor;
	
	// container for the sequence of the gene that this node represents
	private Sequence sequence;
	
	private boolean additionallyAddedToNetwork;
	
	
	public Node() {
		nodeName = "NA";
		isTranscriptionFactor = false;
		sequence = null;
		additionallyAddedToNetwork = false;
	}
	
	public Node(String name) {
		// Names are normalised here and in setNodeName, so " tp53 " is stored as "TP53" and every
		// stored name has one form; a null name throws at trim.
		nodeName = name.trim().toUpperCase();
		isTranscriptionFactor = false;
		sequence = null;
		additionallyAddedToNetwork = false;
	}
	
	public String getNodeName() {
		return nodeName;
	}
	
	public void setNodeName(String theName) {
		nodeName = theName.trim().toUpperCase();
	}
	
	@Override
	public String toString() {
		return nodeName;
	}

	public boolean isTranscriptionFactor() {
		return isTranscriptionFactor;
	}

	public void setIsTranscriptionFactor(boolean isTranscriptionFactor) {
		this.isTranscriptionFactor = isTranscriptionFactor;
	}

	public Sequence getSequence() {
		return sequence;
	}

	public void setSequence(Sequence sequence) {
		this.sequence = sequence;
	}
	
	/**
	 * The sequence counts as present as soon as any Sequence object is set, whatever its content.
	 */
	public boolean hasSequence() {
		return null != sequence;
	}

	public boolean isAdditionallyAddedToNetwork() {
		return additionallyAddedToNetwork;
	}

	public void setAdditionallyAddedToNetwork(boolean additionallyAddedToNetwork) {
		this.additionallyAddedToNetwork = additionallyAddedToNetwork;
	}
}
