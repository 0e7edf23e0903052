package org.soltetor.core.ui.viewers;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.soltetor.core.container.Dataset;
import org.soltetor.plugin.AbstractPlugin;
import org.soltetor.plugin.DatasetProcessor;
import org.soltetor.plugin.ui.DatasetView;

/**
 * A plugin for the tests whose view records every dataset it is handed.
 */
public class RecordingPlugin extends AbstractPlugin {

    static final List<Dataset> UPDATES = new ArrayList<Dataset>();

    public RecordingPlugin() {
        view = new DatasetView() {
            @Override
            public void update(Dataset d) {
                UPDATES.add(d);
            }

            @Override
            public void reset() {
            }

            @Override
            public JComponent getRepresentation() {
                return new JPanel();
            }
        };
    }

    @Override
    public DatasetProcessor getDatasetProcessor() {
        return processor;
    }

    @Override
    public DatasetView getDatasetView() {
        return view;
    }
}
