/*
 * Holds a named sequence string and an optional scores string and iterates over them as paired
 * elements. The iterator walks the sequence one character at a time and pairs each character with
 * the next score while scores remain. Characters after the last score become elements without a
 * score.
 */
package org.soltetor.core.container;

import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import org.soltetor.core.container.util.SequenceElement;

public class Sequence extends AbstractContainer implements Iterable<SequenceElement> {

    protected final String sequence; // no max length
    protected final String scores; // optional, default = "", no max length

    Sequence(SequenceBuilder builder) {
        super(builder);
        sequence = builder.sequence;
        scores = builder.scores;
    }


    public String getSequence() {
        return sequence;
    }


    public String getScores() {
        return scores;
    }

    @Override
    public Iterator<SequenceElement> iterator() {
        return new SequenceElementIterator(sequence, scores);
    }

    private class SequenceElementIterator implements Iterator<SequenceElement> {

        private final StringCharacterIterator characters;
        private final Iterator<String> scoreIterator;

        private SequenceElementIterator(String sequence, String scores) {
            characters = new StringCharacterIterator(sequence);
            // Scores are separated by '|'; the last two characters are not part of them
            scoreIterator = scores.length() < 2
                    ? Collections.<String>emptyIterator()
                    : Arrays.asList(scores.substring(0, scores.length() - 2).split("\\|")).iterator();
        }

        @Override
        public boolean hasNext() {
            // DONE marks the end of the text; for an empty sequence current() returns it at once,
            // so hasNext is false from the start.
            return characters.current() != StringCharacterIterator.DONE;
        }

        @Override
        public SequenceElement next() {
            char current = characters.current();
            // Advances before building the element so that the next call reads the following
            // character.
            characters.next();
            // For example, scores "12|30||" trims to "12|30" and splits into 12 and 30, so for the
            // sequence "ACG", A gets 12, C gets 30 and G gets no score.
            if (scoreIterator.hasNext()) {
                return new SequenceElement(current, scoreIterator.next());
            }
            return new SequenceElement(current);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
