package org.soltetor.plugin.grn.graph;

/**
 * An edge of the network between two nodes. Edges keep identity equality, so two edges between
 * the same nodes are still two edges. The label holds the edge probability as text; "0.0" is the
 * neutral value.
 */
public class Edge {

	private Node sourceNode;
	private Node targetNode;
	private boolean isDirected;
	private String label;
	private double weight;

	public Edge(Node source, Node target, boolean directed) {
		sourceNode = source;
		targetNode = target;
		isDirected = directed;
		label = "0.0";
		weight = 0.0;
	}

	public boolean isDirected() {
		return isDirected;
	}

	public Node getSourceNode() {
		return sourceNode;
	}

	public Node getTargetNode() {
		return targetNode;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Readers parse the label with Double.parseDouble, so a label that is not a number fails
	 * there.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	@Override
	public String toString() {
		// Directed edges print as TP53 -> MDM2, undirected ones as MYC - MAX; tests compare this
		// text.
		return sourceNode + (isDirected ? " -> " : " - ") + targetNode;
	}
}
