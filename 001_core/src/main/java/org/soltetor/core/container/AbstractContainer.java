/*
 * Adds a name to the base data object and bases equality and hashing on that name together with
 * the base class's own equality and hash.
 */
package org.soltetor.core.container;

public abstract class AbstractContainer extends AbstractDataObject implements Container {

    protected String name; // optional, default = "Unnamed"

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AbstractContainer)) {
            return false;
        }
        AbstractContainer ac = (AbstractContainer) o;
        // Relies on the name being non-null, as the Container contract requires; the builder
        // starts it at "Unnamed".
        return super.equals(ac) && name.equals(ac.name);
    }
    

    @Override
    public int hashCode() {
        int hash = 7;
        // A null name adds 0 here, so hashing works without a name.
        hash = 53 * hash + (this.name != null ? this.name.hashCode() : 0);
        return 23 * hash + super.hashCode();
    }

    

    public AbstractContainer(AbstractContainerBuilder builder) {
        super(builder);
        name = builder.name;
    }

    @Override
    public final String getName() {
        return name;
    }
}
