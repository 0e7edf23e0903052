package org.soltetor.core.container;

public interface DataObject {

    /**
     * This id represents the id of this object inside the database.
     *
     * @return The identifier of this DataObject object
     */
    public int getId();



}
