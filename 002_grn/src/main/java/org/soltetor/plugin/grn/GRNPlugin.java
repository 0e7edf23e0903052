package org.soltetor.plugin.grn;

import org.soltetor.plugin.AbstractPlugin;
import org.soltetor.plugin.DatasetProcessor;
import org.soltetor.plugin.ui.DatasetView;

/**
 * Plugin for constructing gene regulatory networks (GRNs).
 */
public class GRNPlugin extends AbstractPlugin
{

  /** Instantiate the plugin with a defined processor and view*/
  public GRNPlugin()
  {
    // The processor and view both get this plugin. The getters always return these same two
    // instances.
    processor = new GRNDatasetProcessor(this);
    view = new GRNDatasetView(this);
  }

  /** @return the DatasetProcessor instance for this plugin*/
  public DatasetProcessor getDatasetProcessor()
  {
    return processor;
  }

  /** @return the DatasetView instance for this plugin*/
  @Override
  public DatasetView getDatasetView()
  {
    return view;
  }
}
