package org.soltetor.core.container;

public interface Container extends DataObject {

    /** Returns the name of this AbstractContainer object.  The rules for
     * names are: name cannot be null.
     *
     * @return
     */
    public abstract String getName();

}
