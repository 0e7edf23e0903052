package org.soltetor.core.database.model;

/**
 * One column of a {@link TableDefinition}: its name, its type and, optionally, a default value
 * and a constraint.
 */
public class Column {

    final String name;
    final DataType type;
    /**
     * Both stay null unless set; the three-argument constructor sets only the constraint.
     */
    DefaultValue defaultValue;
    Constraint constraint;

    public Column(String name, DataType type) {
        this.name = name;
        this.type = type;
    }

    public Column(String name, DataType type, Constraint constraint) {
        this(name, type);
        this.constraint = constraint;
    }
}
