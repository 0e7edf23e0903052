/*
 * Describes one table by name, columns and table type, and turns that into a CREATE statement.
 * getCreateSQL puts an id IDENTITY column ahead of the declared columns and appends one named
 * foreign key constraint for each column that has one.
 */
package org.soltetor.core.database.model;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TableDefinition {

    private String name;
    private String filename;
    private Column[] columns;
    private TableType type;

    public TableDefinition(String name, Column[] columns) {
        this.name = name;
        this.columns = columns;
        type = TableType.MEMORY;
    }

    public TableDefinition(String name, Column[] columns, TableType type) {
        this.name = name;
        this.columns = columns;
        this.type = type;
    }

    public TableDefinition(String name, String filename, Column[] columns) {
        this.name = name;
        this.filename = filename;
        this.columns = columns;
    }

    /**
     * For TASKS_PLUGINS this yields CREATE MEMORY TABLE TASKS_PLUGINS (id IDENTITY , task_id INT,
     * plugin_id VARCHAR(200) , CONSTRAINT TASKS_PLUGINS_task_id_FK FOREIGN KEY (task_id)
     * REFERENCES TASKS (id) ON DELETE CASCADE) with a trailing space.
     */
    public String getCreateSQL() {
        String columnString = "";
        String constraintString = " ";
        // With no columns, not even the id column or the parentheses are emitted.
        if (columns.length != 0) {
            columnString = columnString + "(id IDENTITY ";
            for (int i = 0; i < columns.length; i++) {
                Column c = columns[i];
                columnString = columnString + ", " + c.name + " " + c.type;
                if (c.defaultValue != null) {
                    columnString = columnString + c.defaultValue;
                }
                if (c.constraint != null) {
                    // The constraint text is joined into the pattern itself, so the %s it left
                    // open receives the column name as the second argument, after the constraint
                    // name.
                    constraintString = constraintString + String.format(
                            ", CONSTRAINT %s" + c.constraint,
                            name + "_" + c.name + "_FK ", c.name);
                }
            }
            columnString = columnString + constraintString + ")";
        }
        String creationString = String.format(
                "CREATE %s TABLE %s %s ", type,
                name, columnString);
        Logger.getLogger(TableDefinition.class.getName()).
                log(Level.SEVERE, "Create SQL string for {0}:{1}",
                new Object[]{name, creationString});
        return creationString;
    }

    private String getSetFilenameString() {
        return "SET TABLE " + name + " SOURCE \"" + filename + "\";";
    }

    public String getName() {
        return name;
    }

    /**
     * Lists only the declared columns; the generated id column is not included.
     */
    public ArrayList<String> getColumnNames() {
        ArrayList<String> columnNames = new ArrayList<String>();
        for (Column column : columns) {
            columnNames.add(column.name);
        }
        return columnNames;
    }
}
