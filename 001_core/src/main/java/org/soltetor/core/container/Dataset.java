/*
 * Represents a named, dated group of sequences whose contents live in the database, not in the
 * object. Adding, removing, counting, indexing and iterating all call the SequenceDataModel
 * singleton and pass this dataset. Results therefore follow the current database state, and that
 * model must already exist before these methods are called.
 */
package org.soltetor.core.container;

import java.util.Collection;
import java.util.Iterator;

import org.soltetor.core.database.SequenceDataModel;

/**
 * The class Dataset is a value object class which has the
 * responsibility of managing a collection of {@link Sequence} objects.
 *
 */
public final class Dataset extends AbstractContainer implements Iterable<Sequence> {

    private final long date;

    /**
     * Takes the defaults of a new builder: no id, the name "Unnamed", and the date 0.
     */
    public Dataset() {
        super(new DatasetBuilder());
        date = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Dataset)) {
            return false;
        }
        Dataset d = (Dataset) o;
        // Two datasets are equal only when their dates match and the name and base fields also
        // match.
        return date == d.date && super.equals(d);
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Folds the 64-bit date into an int by xoring its high and low halves, the same way
        // Long.hashCode does.
        hash = 89 * hash + (int) (this.date ^ (this.date >>> 32));
        return 37 * hash + super.hashCode();
    }

    protected Dataset(DatasetBuilder builder) {
        super(builder);
        date = builder.date;
    }



    public final long getDate() {
        return date;
    }

    public void addAllSequences(Collection<Sequence> sequences) {
        // Inserts the sequences one at a time, and the per-sequence results returned by
        // addSequence are dropped.
        for (Sequence s : sequences) {
            addSequence(s);
        }
    }

    public Sequence addSequence(Sequence s) {
        return SequenceDataModel.getInstance().insertSequence(this, s);
    }

    public boolean removeSequence(Sequence s) {
        return SequenceDataModel.getInstance().deleteSequence(this, s);
    }

    public final int size() {
        return SequenceDataModel.getInstance().countSequencesFor(this);
    }

    public Iterator<Sequence> getSequencesIterator() {
        return SequenceDataModel.getInstance().getSequences(this).iterator();
    }

    public final Sequence getSequenceAt(int index) {
        // Fetches the full sequence list from the model on every call and then indexes it, so a
        // loop over indexes reloads the list each time.
        return SequenceDataModel.getInstance().getSequences(this).get(index);
    }

    public final Sequence getSequenceById(int id) {
        return SequenceDataModel.getInstance().getSequenceById(this, id);
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Iterator<Sequence> iterator() {
        // Lets a dataset drive a for-each loop over its stored sequences.
        return getSequencesIterator();
    }


}
