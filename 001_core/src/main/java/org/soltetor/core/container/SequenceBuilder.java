/*
 * Collects the text and scores for a Sequence; both start as empty strings, so if no scores are
 * set, no element gets a score.
 */
package org.soltetor.core.container;

public class SequenceBuilder extends AbstractContainerBuilder<Sequence> {

    protected String sequence = ""; // no max length
    protected String scores = ""; // optional, default = "", no max length

    public SequenceBuilder sequence(String val) {
        sequence = val;
        return this;
    }

    public SequenceBuilder scores(String val) {
        scores = val;
        return this;
    }

    @Override
    public Sequence build() {
        return new Sequence(this);
    }
}
