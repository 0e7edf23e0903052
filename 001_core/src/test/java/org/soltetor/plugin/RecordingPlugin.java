package org.soltetor.plugin;

import java.util.ArrayList;
import java.util.List;

import org.soltetor.core.container.Dataset;
import org.soltetor.plugin.ui.DatasetView;

/**
 * A plugin for the tests, registered as a service: its processor records the datasets it gets.
 */
public class RecordingPlugin extends AbstractPlugin {

    public static final List<Dataset> processed = new ArrayList<Dataset>();

    public RecordingPlugin() {
        processor = new AbstractDatasetProcessor(this) {
            @Override
            public Result process(Dataset d) {
                processed.add(d);
                return Result.DISCARD;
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
