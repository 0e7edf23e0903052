/*
 * Defines the schema as static TableDefinition constants and registers them in DATABASE_TABLES
 * during class initialization, which is what DatabaseStructure's lookups read. TableDefinition
 * gives every table an id identity column. The link and child tables refer to their parents
 * through foreign keys with cascading deletes. PLUGIN_DATA is created as a CACHED table and the
 * others as MEMORY tables.
 */
package org.soltetor.core.database.model;

public class SoltetorDatabaseStructure extends DatabaseStructure {

    /**
     * One 200-character VARCHAR shared by every name, status and plugin id column.
     */
    private static final DataType DEFAULT_VARCHAR = DataType.VARCHAR(200);
    //Define relational tables
    public static final TableDefinition DATASETS = new TableDefinition(
            "DATASETS",
            new Column[]{
                new Column("name", DEFAULT_VARCHAR),
                new Column("date", DataType.BIGINT)
            });
    /**
     * Declaration order matters: this constraint calls DATASETS.getName(), and static fields
     * initialize top to bottom, so DATASETS must already be set.
     */
    public static final TableDefinition SEQUENCES = new TableDefinition(
            "SEQUENCES",
            new Column[]{
                new Column("sequence", DataType.LONGVARCHAR),
                new Column("name", DEFAULT_VARCHAR),
                new Column("dataset_id", DataType.INT,
                new Constraint(Constraint.ConstraintType.FOREIGN_KEY,
                DATASETS.getName()))
            });
    public static final TableDefinition SCORES = new TableDefinition(
            "SCORES",
            new Column[]{
                new Column("sequence_id", DataType.INT,
                new Constraint(Constraint.ConstraintType.FOREIGN_KEY,
                SEQUENCES.getName())),
                new Column("scores", DataType.LONGVARCHAR)
            });
    public static final TableDefinition TASKS = new TableDefinition("TASKS",
            new Column[]{
                new Column("name", DEFAULT_VARCHAR),
                new Column("date", DataType.BIGINT),
                new Column("status", DEFAULT_VARCHAR)
            });
    public static final TableDefinition TASKS_DATASETS = new TableDefinition(
            "TASKS_DATASETS",
            new Column[]{
                new Column("task_id", DataType.INT,
                new Constraint(Constraint.ConstraintType.FOREIGN_KEY,
                TASKS.getName())),
                new Column("dataset_id", DataType.INT,
                new Constraint(Constraint.ConstraintType.FOREIGN_KEY,
                DATASETS.getName()))
            });
    public static final TableDefinition TASKS_PLUGINS = new TableDefinition(
            "TASKS_PLUGINS",
            new Column[]{
                new Column("task_id", DataType.INT,
                new Constraint(Constraint.ConstraintType.FOREIGN_KEY,
                TASKS.getName())),
                new Column("plugin_id", DEFAULT_VARCHAR)
            });
    public static final TableDefinition PLUGIN_DATA = new TableDefinition(
            "PLUGIN_DATA",
            new Column[]{
                new Column("dataset_id", DataType.INT,
                new Constraint(Constraint.ConstraintType.FOREIGN_KEY,
                DATASETS.getName())),
                new Column("plugin_id", DEFAULT_VARCHAR),
                new Column("date", DataType.BIGINT),
                new Column("XML", DataType.LONGVARBINARY)
            }, TableType.CACHED);

    static {
        // Array order is the creation order in SoltetorDatabaseLoader.init, and each table comes
        // after every table its foreign keys reference: SCORES after SEQUENCES, which comes after
        // DATASETS.
        DATABASE_TABLES = new TableDefinition[]{
            DATASETS,
            TASKS,
            SEQUENCES,
            SCORES,
            TASKS_DATASETS,
            TASKS_PLUGINS,
            PLUGIN_DATA
        };

    }
}
