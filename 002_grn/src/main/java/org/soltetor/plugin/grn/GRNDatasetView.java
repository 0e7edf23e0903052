package org.soltetor.plugin.grn;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.soltetor.core.container.Dataset;
import org.soltetor.plugin.Plugin;
import org.soltetor.plugin.grn.ui.DatasetPanel;
import org.soltetor.plugin.grn.ui.GraphViewerPanel;
import org.soltetor.plugin.ui.AbstractDatasetView;

  /**
   * View for the Gene Regulatory Network plugin. This view consists of two
   *  tabs, one tab is for the dataset information and the other tab is for
   *  visualizing the graphs constructed from the dataset.
   */
public class GRNDatasetView extends AbstractDatasetView
{

  private JTabbedPane tabbedPane;
  private DatasetPanel datasetPanel;
  private GraphViewerPanel graphPanel;

  /**
   * Constructor
   *
   * @param p the GRNPlugin instance for which this is a view
   */
  public GRNDatasetView(Plugin p)
  {
    super(p);
    Logger.getLogger(GRNDatasetView.class.getName()).log(Level.INFO, "Constructor plugin view");
  }

  /**
   * Initialize the view. Creates the tabbed layout with two tabs, one for the
   *  dataset information and one for the network.
   */
  protected void init()
  {
    try
    {
      Logger.getLogger(GRNDatasetView.class.getName()).log(Level.INFO, "Init plugin view");

      tabbedPane = new JTabbedPane();

      // Both panels get the plugin handed over in the constructor. They are created anew on every
      // init, so a reset drops their earlier state.
      datasetPanel = new DatasetPanel(plugin);
      graphPanel = new GraphViewerPanel(plugin);

      // JScrollPanel to make the panel scrollable on vertical resizing
      tabbedPane.addTab("Dataset", new JScrollPane(datasetPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
      tabbedPane.addTab("Network", graphPanel);

      // set up group layout
      GroupLayout basePanelLayout = new GroupLayout(basePanel);
      // The tabbed pane is added to basePanel in both groups, so it fills the whole panel in both
      // directions.
      basePanel.setLayout(basePanelLayout);

      basePanelLayout.setHorizontalGroup(basePanelLayout.createParallelGroup().
                    addComponent(tabbedPane));

      basePanelLayout.setVerticalGroup(basePanelLayout.createParallelGroup().
                    addComponent(tabbedPane));
    }
    catch(Exception e)
    {
      // Any failure while building the view is only logged at INFO, and the view may then stay
      // partly built.
      Logger.getLogger(GRNDatasetView.class.getName()).log(Level.INFO, e.toString());
      StackTraceElement[] trace = e.getStackTrace();
      for (StackTraceElement element : trace)
      {
        Logger.getLogger(GRNDatasetView.class.getName()).log(Level.INFO, element.toString());
      }
    }
  }

  /**
   * Reset the view
   */
  public void reset()
  {
    Logger.getLogger(GRNDatasetView.class.getName()).log(Level.INFO, "Reset plugin view");
    // The old components are removed before init() adds new ones. Without this, the tabbed panes
    // would pile up on every reset.
    basePanel.removeAll();
    init();
  }

  /**
   * Update the view based on the changes of a dataset.
   *
   * @param d the dataset after the changes
   */
  @Override
  public void update(Dataset d)
  {
    try
    {
      Logger.getLogger(GRNDatasetView.class.getName()).log(Level.INFO, "Update plugin view");
      // If the view was never initialised, these panels are null. The resulting exception is
      // caught and only logged.
      datasetPanel.updateDataset(d);
      graphPanel.updateGraphFromDataset(d);
    }
    catch(Exception e)
    {
      Logger.getLogger(GRNDatasetView.class.getName()).log(Level.INFO, e.toString());
      StackTraceElement[] trace = e.getStackTrace();
      for (StackTraceElement element : trace)
      {
        Logger.getLogger(GRNDatasetView.class.getName()).log(Level.INFO, element.toString());
      }
    }
  }
}
