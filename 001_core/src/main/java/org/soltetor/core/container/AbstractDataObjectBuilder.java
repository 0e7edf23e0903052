package org.soltetor.core.container;

public abstract class AbstractDataObjectBuilder<T> implements DataObjectBuilder<T> {

    /**
     * -1 is the id used when none is given.
     */
    protected int id = -1;

    /**
     * This method sets the id of this AbstractDataObject, this id will be used
     * to get the corresponding AbstractDataObject from the database.
     * @param val Value
     * @return Builder
     */
    public AbstractDataObjectBuilder id(int val) {
        id = val;
        return this;
    }

}
