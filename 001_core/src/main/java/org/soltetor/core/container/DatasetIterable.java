/*
 * Iterates datasets from a list of ids, loading each dataset from the DatasetDataModel singleton
 * only when next is called.
 */
package org.soltetor.core.container;

import java.util.Iterator;
import java.util.List;

import org.soltetor.core.database.DatasetDataModel;

public class DatasetIterable implements Iterable<Dataset> {

    private List<Integer> datasetIds;

    DatasetIterable(List<Integer> datasetIds) {
        this.datasetIds = datasetIds;
    }


    @Override
    public Iterator<Dataset> iterator() {
        return new java.util.Iterator<Dataset>() {
            // Walks the list given to the constructor directly, so remove deletes the id from that
            // list, for example from a task's own dataset ids.
            Iterator<Integer> idIterator = datasetIds.iterator();

            @Override
            public boolean hasNext() {
                return idIterator.hasNext();
            }

            @Override
            public Dataset next() {
                return DatasetDataModel.getInstance().getDatasetById(idIterator.next());
            }

            @Override
            public void remove() {
                idIterator.remove();
            }
        };
    }
}
