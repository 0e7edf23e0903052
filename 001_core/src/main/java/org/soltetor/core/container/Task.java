package org.soltetor.core.container;

import java.util.Iterator;
import java.util.List;

import org.soltetor.core.util.Lists;

/**
 * Holds dataset and plugin ids in order, not the objects themselves.
 */
public class Task extends AbstractContainer {

    private long date;
    private final TaskStatus status;
    private List<Integer> datasetIds;
    private List<String> pluginIds;

    /**
     * This static method creates a {@link Task} object using a
     * {@link TaskBuilder} with its default values.
     * 
     * @return A task object with default values.
     */
    public static Task create() {
        return new TaskBuilder().build();
    }

    /**
     * Compares the status and then the parent equality; the date and the id lists play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Task other = (Task) obj;
        if (this.status != other.status) {
            return false;
        }
        return super.equals(other);
    }

    /**
     * Equal tasks hash the same, because the status is left out of the hash while equals only
     * narrows the parent's result.
     */
    @Override
    public int hashCode() {
        return super.hashCode(); 
    }

    Task(TaskBuilder builder) {
        super(builder);
        this.date = builder.date;
        // The lists are kept as given by the builder, so changes made here appear in the builder's
        // list.
        this.datasetIds = builder.datasetIds;
        this.pluginIds = builder.pluginIds;
        this.status = builder.status;
    }

    /**
     * Adds the specified dataset to the end of the list of datasets for this task.
     * 
     * @param datasetId
     * @return {@code true} if the dataset list changed as a result of the call
     */
    public boolean addDataset(int datasetId) {
        return datasetIds.add(datasetId);
    }
    
    /**
     * Adds the specified plugin to the end of the list of pluginIds for this task.
     *
     * @param pluginId
     * @return {@code true} if the plugin list changed as a result of the call
     */
    public boolean addPlugin(String pluginId) {
        return pluginIds.add(pluginId);
    }

    /** Moves the specified plugin one position ahead in the plugins list
     *
     * @param pluginId Plugin to be moved up
     * @return {@code true} if the plugin list changed as a result of the call
     */
    public boolean moveUp(String pluginId) {
        return Lists.moveUp(pluginIds, pluginId);
    }

    /** Moves the specified plugin one position back in the plugins list
     *
     * @param pluginId Plugin to be moved down
     * @return {@code true} if the plugin list changed as a result of the call
     */
    public boolean moveDown(String pluginId) {
       return Lists.moveDown(pluginIds, pluginId);
    }

    /** Moves the specified dataset one position ahead in the datasets list
     *
     * @param datasetId Dataset to be moved up
     * @return {@code true} if the dataset list changed as a result of the call
     */
    public boolean moveUp(int datasetId) {
        return Lists.moveUp(datasetIds, datasetId);
    }

    /** Moves the specified dataset one position back in the datasets list
     *
     * @param datasetId Dataset to be moved down
     * @return {@code true} if the dataset list changed as a result of the call
     */
    public final boolean moveDown(int datasetId) {
        return Lists.moveDown(datasetIds, datasetId);
    }

    public final int datasetsSize() {
        return datasetIds.size();
    }

    public final int pluginsSize() {
        return pluginIds.size();
    }

    public final TaskStatus getStatus() {
        return status;
    }

    public final Iterator<Integer> getDatasetIterator() {
        return datasetIds.iterator();
    }

    /**
     * Each call builds a new lazy view over the live id list.
     */
    public final Iterable<Dataset> getDatasetIterable() {
        return new DatasetIterable(datasetIds);
    }

    public final Iterator<String> getPluginIterator() {
        return pluginIds.iterator();
    }

    /**
     * Returns the result of Lists.duplicate, used for both getDatasetsIds and getPluginIds.
     */
    public final List<Integer> getDatasetsIds() {
        return Lists.duplicate(datasetIds);
    }

    public final List<String> getPluginIds() {
        return Lists.duplicate(pluginIds);
    }

    @Override
    public final String toString() {
        return getName();
    }
}
