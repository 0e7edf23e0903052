/*
 * Renders the DEFAULT clause of a column definition from either a string or an int. The
 * constructor used sets type, and type picks the format.
 */
package org.soltetor.core.database.model;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultValue {

    private String type;
    private String stringValue;
    private int intValue;

    public DefaultValue(String value) {
        this.stringValue = value;
        this.type = "string";
    }

    public DefaultValue(int value) {
        this.intValue = value;
        this.type = "int";
    }

    @Override
    public String toString() {
        // The leading space lets the clause be appended right after the column type: 5 gives "
        // DEFAULT 5" and x gives " DEFAULT 'x'".
        String defaultClause = " DEFAULT ";
        if (type.equals("string")) {
            defaultClause = String.format(defaultClause + "'%s'", stringValue);
        } else if (type.equals("int")) {
            defaultClause = String.format(defaultClause + "%d", intValue);
        } else {
            Logger.getLogger(DefaultValue.class.getName()).
                    log(Level.SEVERE, "No type could be determined");
            throw new AssertionError(
                    "No acceptable type for default value found");
        }
        return defaultClause;
    }
}
