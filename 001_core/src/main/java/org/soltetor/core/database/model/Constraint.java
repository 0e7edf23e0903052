/*
 * Produces the constraint text placed inside a CREATE TABLE statement. The one kind is a foreign
 * key to a named table's id column with cascading deletes, and the referencing column is left open
 * for TableDefinition.
 */
package org.soltetor.core.database.model;

import org.openide.util.NotImplementedException;

public class Constraint {

    private final ConstraintType type;
    private final String tableName;

    public enum ConstraintType {

        FOREIGN_KEY("FOREIGN KEY (%s) REFERENCES %s (id) ON DELETE CASCADE");
        private final String text;

        private ConstraintType(String val) {
            this.text = val;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public Constraint(ConstraintType type, String tableName) {
        this.type = type;
        this.tableName = tableName;
    }

    @Override
    public String toString() {
        if (type == ConstraintType.FOREIGN_KEY) {
            // Only the second %s is filled here; passing "%s" for the first keeps it literal, so
            // DATASETS gives FOREIGN KEY (%s) REFERENCES DATASETS (id) ON DELETE CASCADE.
            return String.format(type.toString(), "%s", tableName);
        } else {
            throw new NotImplementedException("Non supported constraint");
        }
    }
}
