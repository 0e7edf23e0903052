package org.soltetor.core.container;

public abstract class AbstractContainerBuilder<T> extends AbstractDataObjectBuilder<T> {
    /**
     * Default name used when none is set; name(null) replaces it with null.
     */
    protected String name = "Unnamed"; // optional, default = "Unnamed"

    /**
     * Sets the name for this container.
     * @param val Value
     * @return
     */
    public AbstractContainerBuilder<T> name(String val) {
        name = val;
        return this;
    }
}
