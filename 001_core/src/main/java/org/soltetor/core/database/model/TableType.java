/*
 * Holds the table kind word, MEMORY or CACHED, that getCreateSQL places between CREATE and TABLE.
 */
package org.soltetor.core.database.model;

public class TableType {

    public static final TableType MEMORY = new TableType("MEMORY");
    public static final TableType CACHED = new TableType("CACHED");
    private final String typeString;

    TableType(String typeString) {
        this.typeString = typeString;
    }

    @Override
    public String toString() {
        return typeString;
    }
}
