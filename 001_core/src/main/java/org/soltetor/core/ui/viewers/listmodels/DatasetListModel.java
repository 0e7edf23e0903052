/*
 * Presents a list of dataset IDs as a Swing list, turning each ID into its Dataset through
 * DatasetDataModel whenever an element is requested.
 */
package org.soltetor.core.ui.viewers.listmodels;

import java.util.List;

import org.soltetor.core.container.Dataset;
import org.soltetor.core.database.DatasetDataModel;

/**
 * A list model for datasets.
 *
 */
public class DatasetListModel extends AbstractConnectedListModel<Integer> {

    public DatasetListModel(List<Integer> ids) {
        super(ids);
    }

    @Override
    public Dataset getElementAt(int index) {
        return DatasetDataModel.getInstance().getDatasetById(ids.get(index));
    }
}
