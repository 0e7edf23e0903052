/*
 * Keeps an in-memory list of tasks in step with the TASKS table and its two link tables,
 * TASKS_DATASETS and TASKS_PLUGINS. The list is static and filled lazily by getTasks from one
 * query on TASKS plus a count and a select per task on each link table. newInstance must run
 * before getInstance; it clears the list so the constructor reloads it through the given
 * controller. addTask, deleteTask and updateTask change the database and the cached list together,
 * and link rows are written with the id that the TASKS insert yields.
 */
package org.soltetor.core.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.soltetor.core.container.Task;
import org.soltetor.core.container.TaskBuilder;
import org.soltetor.core.container.TaskStatus;
import org.openide.util.Exceptions;

/**
 * Single shared model over the TASKS table; newInstance drops the static task list, so the new
 * instance reads the tasks of its own database.
 */
public final class TaskDataModel extends ContainerDataModel {

    /**
     * Set only by newInstance; getInstance throws AssertionError while it is still null.
     */
    private static TaskDataModel instance;
    /**
     * Static and shared across instances; null means not loaded yet. addTask calls tasks.add
     * directly, so the list must already be loaded, which the constructor ensures.
     */
    private static List<Task> tasks;

    private TaskDataModel(DatabaseController c) {
        super("tasks", c);
        // Loads the task cache on construction.
        getTasks();
    }

    public static TaskDataModel getInstance() {
        if (instance == null) {
            throw new AssertionError("Accessing null instance");
        }
        return instance;
    }

    public static TaskDataModel newInstance(DatabaseController c) {
        // Clearing first matters: otherwise the constructor's getTasks call would return the list
        // read through the previous controller.
        tasks = null;
        instance = new TaskDataModel(c);
        return instance;
    }

    public Task addTask(Task t) {
        // Values are formatted straight into the statement text, so the name is escaped first; the
        // status goes in as its string form, which getTasks later reads back with
        // TaskStatus.valueOf.
        String insertSql = "INSERT INTO TASKS (NAME,STATUS) VALUES ('%s','%s')";
        // Escape quotes so the name stays a literal inside the statement
        String name = t.getName() == null ? null : t.getName().replace("'", "''");
        // For example, the name it's becomes 'it''s' in the SQL. The int from executeInsert
        // becomes the new task's id and is needed before any link row can be written.
        int taskId = controller.executeInsert(
                String.format(insertSql, name, t.getStatus()));
        // The returned task, not the argument, carries the database id; the caller's object is not
        // updated.
        Task newTask = (Task) new TaskBuilder().status(t.getStatus()).
                datasets(t.getDatasetsIds()).
                plugins(t.getPluginIds()).
                name(t.getName()).
                id(taskId).
                build();
        // Link rows need the new id. If either link insert fails, an AssertionError is thrown
        // after the TASKS row exists and before the task is added to the list.
        insertPlugins(newTask);
        insertDatasets(newTask);
        tasks.add(newTask);
        return newTask;
    }

    /**
     * Linear scan of the cached list by id that returns the position; an unknown id throws
     * AssertionError rather than returning -1.
     */
    private int findTaskIndexForTaskId(int id) {
        int index = 0;
        for (Task t : getTasks()) {
            if (t.getId() == id) {
                return index;
            }
            index++;
        }
        throw new AssertionError(
                "Non-valid task identifier when trying to find task"
                );
    }

    /**
     * Matches by id, not object identity, so a different Task object with the same id works; an
     * unknown id throws before the database is touched. The link rows go with the TASKS row
     * through the ON DELETE CASCADE foreign keys declared in SoltetorDatabaseStructure. Returns
     * whatever executeDelete reports.
     */
    public int deleteTask(Task t) {
        //Delete task from lists
        tasks.remove(findTaskIndexForTaskId(t.getId()));
        //Delete task from database
        return controller.executeDelete(
                String.format(
                "DELETE FROM TASKS WHERE id = %d", t.getId()
                )
                );
    }

    /**
     * Builds one [task_id, dataset_id] parameter row per linked dataset and runs them against a
     * single two-placeholder statement; with no datasets nothing is executed. A false result from
     * the controller becomes an AssertionError.
     */
    private void insertDatasets(Task t) {
        String insertDatasets = "INSERT INTO TASKS_DATASETS (task_id, dataset_id) VALUES (?,?)";
        if (t.getDatasetsIds().size() > 0) {
            List<List<Object>> datasetMapping = new ArrayList<List<Object>>(
                    t.datasetsSize());
            Iterator<Integer> datasetIterator
                    = t.getDatasetIterator();
            while (datasetIterator.hasNext()) {
                List<Object> l = new ArrayList<Object>(2);
                l.add(t.getId());
                l.add(datasetIterator.next());
                datasetMapping.add(l);
            }
            if (!controller.executePreparedStatements(insertDatasets, datasetMapping)) {
                throw new AssertionError("Could not link the datasets of task " + t.getId());
            }
        }
    }

    /**
     * Same scheme as insertDatasets, but with string plugin ids: a task with id 7 and plugins a
     * and b yields rows [7, a] and [7, b].
     */
    private void insertPlugins(Task t) {
        if (t.getPluginIds().size() > 0) {
            String insertPlugins = "INSERT INTO TASKS_PLUGINS (task_id, plugin_id) VALUES (?,?)";
            List<List<Object>> pluginMapping = new ArrayList<List<Object>>(
                    t.pluginsSize());
            Iterator<String> pluginIterator = t.getPluginIterator();
            while (pluginIterator.hasNext()) {
                List<Object> l = new ArrayList<Object>(2);
                l.add(t.getId());
                l.add(pluginIterator.next());
                pluginMapping.add(l);
            }
            if (!controller.executePreparedStatements(insertPlugins, pluginMapping)) {
                throw new AssertionError("Could not link the plugins of task " + t.getId());
            }
        }
    }

    /**
     * Delete then re-insert: the task comes back with a new id from the insert, its link rows are
     * rewritten, and it moves to the end of the cached list. An unknown id fails in deleteTask
     * before anything is inserted.
     */
    public Task updateTask(Task t) {
        deleteTask(t);
        return addTask(t);
    }

    /**
     * Loads only while the cache is null, so changes made to the tables outside this class are not
     * seen until newInstance. synchronizedList guards single calls but not iteration. If a read
     * fails after the list is created, the exception is printed and the tasks read so far stay
     * cached, with no retry.
     */
    public List<Task> getTasks() {
        if (tasks == null) {
            try {
                ResultSet res = selectAll();
                tasks = Collections.synchronizedList(new ArrayList<Task>(
                        size()));
                while (res.next()) {
                    int taskId = res.getInt("id");
                    TaskStatus status = TaskStatus.valueOf(res.getString(
                            "status"));
                    // The count only sizes the list and lets a task with no links skip the select.
                    // A failed link read is printed, and the task is still added with the ids read
                    // so far.
                    int rows = controller.executeCount(
                            String.format(
                            "TASKS_DATASETS WHERE task_id = %d", taskId
                            )
                            );
                    List<Integer> datasetIds = new ArrayList<Integer>(rows);
                    if (rows != 0) {
                        try {
                            String sql = String.format(
                                    "SELECT * FROM TASKS_DATASETS WHERE task_id = %d",
                                    taskId);
                            ResultSet taskResult = controller.executeQuery(sql);
                            while (taskResult.next()) {
                                datasetIds.add(taskResult.getInt("dataset_id"));
                            }
                        } catch (SQLException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    }

                    rows = controller.executeCount(
                            String.format(
                            "TASKS_PLUGINS WHERE task_id = %d", taskId
                            )
                            );
                    List<String> pluginIds = new ArrayList<String>(rows);
                    if (rows != 0) {
                        try {
                            String sql = String.format(
                                    "SELECT * FROM TASKS_PLUGINS WHERE task_id = %d",
                                    taskId);
                            ResultSet pluginResult = controller.executeQuery(sql);
                            while (pluginResult.next()) {
                                pluginIds.add(pluginResult.getString("plugin_id"));
                            }
                        } catch (SQLException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    }
                    // Built from the current TASKS row and the two id lists gathered above for it.
                    tasks.add((Task) new TaskBuilder().
                            status(status).
                            datasets(datasetIds).
                            plugins(pluginIds).
                            date(res.getLong("date")).
                            name(res.getString("name")).
                            id(res.getInt("id")).
                            build());
                }
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return tasks;
    }

    /**
     * Reads one task's link ids straight from the database, bypassing the cache, and returns two
     * collections: index 0 holds Integer dataset ids and index 1 holds String plugin ids. The
     * dataset query is skipped when its count is zero, but the plugin query always runs. SQL
     * errors are printed and leave the matching list partly filled or empty.
     */
    public Collection[] getIdentifiers(int taskId) {
        int rows = controller.executeCount(String.format(
                "TASKS_DATASETS WHERE task_id = %d", taskId));
        List<Integer> datasetIds = new ArrayList<Integer>(rows);
        List<String> pluginIds = new ArrayList<String>(rows);
        if (rows != 0) {
            try {
                String sql = String.format(
                        "SELECT * FROM TASKS_DATASETS WHERE task_id = %d",
                        taskId);
                ResultSet res = controller.executeQuery(sql);
                while (res.next()) {
                    datasetIds.add(res.getInt("dataset_id"));
                }
            } catch (SQLException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        // The plugin ids are linked in their own table.
        try {
            ResultSet res = controller.executeQuery(String.format(
                    "SELECT * FROM TASKS_PLUGINS WHERE task_id = %d", taskId));
            while (res.next()) {
                pluginIds.add(res.getString("plugin_id"));
            }
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
        return new Collection[]{datasetIds, pluginIds};
    }
}
