/*
 * Wraps the SQL type text written after a column name in CREATE TABLE, which toString returns.
 * Fixed types are shared constants, VARCHAR takes a length, and createEnum builds a value list.
 */
package org.soltetor.core.database.model;

public class DataType {

    public static DataType VARCHAR(int count) {
        return new DataType(String.format("VARCHAR(%d)", count));
    }
    public static final DataType INT = new DataType("INT");
    public static final DataType LONGVARCHAR = new DataType("LONGVARCHAR");
    public static final DataType BIGINT = new DataType("BIGINT");
    public static final DataType LONGVARBINARY = new DataType("LONGVARBINARY");
    private final String typeString;
    private String enumString = null;

    DataType(String typeString) {
        this.typeString = typeString;
    }

    /**
     * Values are joined as given, with commas and no quoting, so createEnum("a","b") prints
     * ENUM(a,b). Setting enumString makes toString return it instead of the plain ENUM typeString.
     */
    public static DataType createEnum(String... enums) {
        DataType e = new DataType("ENUM");
        String concat = "ENUM(";
        for (int i = 0; i < enums.length; i++) {
            if (i != 0) {
                concat = concat + ",";
            }
            concat = concat + enums[i];
        }
        concat = concat + ")";
        e.enumString = concat;
        return e;
    }

    @Override
    public String toString() {
        if (enumString != null) {
            return enumString;
        }
        return typeString;
    }
}
