package org.soltetor.core.container;

/**
 * The base of every object stored in the database: it holds the database id, -1 where none is
 * given.
 */
public abstract class AbstractDataObject implements DataObject {

    protected final int id;

    /**
     * A null builder gives the id -1.
     */
    protected AbstractDataObject(AbstractDataObjectBuilder builder) {
        id = builder == null ? -1 : builder.id;
    }

    @Override
    public final int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AbstractDataObject)) {
            return false;
        }
        // Equality rests on the id alone, so any two data objects with the same id are equal,
        // including two that both have -1.
        return id == ((AbstractDataObject) o).id;
    }

    @Override
    public int hashCode() {
        // Uses only the id, so it stays consistent with equals.
        return 31 + id;
    }
}
