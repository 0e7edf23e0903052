package org.soltetor.core.container;

/**
 * Package-private, so only builders in this package implement it.
 */
interface DataObjectBuilder<T> {

    /**
     * Returns the object built with the specified data
     * @return The built object
     */
    public T build();

}
