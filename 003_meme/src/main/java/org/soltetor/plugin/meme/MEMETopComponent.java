package org.soltetor.plugin.meme;

import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JComponent;

import org.netbeans.api.settings.ConvertAsProperties;
import org.soltetor.plugin.PluginManager;
import org.soltetor.plugin.PluginNotFoundException;
import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which displays the MEME plugin view.
 */
@ConvertAsProperties(dtd = "-//org.soltetor.plugin.meme//MEME//EN", autostore = false)
public final class MEMETopComponent extends TopComponent {

    /**
     * Static, so every constructed instance replaces the panel shared by all instances.
     */
    private static JComponent basePanel;
    private static MEMETopComponent instance;
    /** path to the icon used by the component and its open action */
    static final String ICON_PATH = "org/soltetor/plugin/meme/meme16x16.png";
    private static final String PREFERRED_ID = "MEMETopComponent";    

    public MEMETopComponent() {
        initComponents();
        try {
            // If the plugin is not found, basePanel keeps its earlier value, which may be null,
            // and the layout below still uses it.
            basePanel = PluginManager.getPlugin("org.soltetor.plugin.meme").getDatasetView().getRepresentation();
        } catch (PluginNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        }
        layoutBasePanel();
        setName(NbBundle.getMessage(MEMETopComponent.class, "CTL_MEMETopComponent"));
        setToolTipText(NbBundle.getMessage(MEMETopComponent.class, "HINT_MEMETopComponent"));
        // The true flag asks ImageUtilities for a localized variant of the icon path.
        setIcon(ImageUtilities.loadImage(ICON_PATH, true));

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
    }

    /**
     * Lays out the shared view; adding it to this component takes it out of any other window.
     */
    private void layoutBasePanel() {
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(basePanel, GroupLayout.DEFAULT_SIZE, 
                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)

        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(basePanel, GroupLayout.DEFAULT_SIZE, 
            GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    /**
     * Gets default instance, creating it if needed.
     * To obtain the instance registered in the window system, use {@link #findInstance}.
     */
    public static synchronized MEMETopComponent getDefault() {
        if (instance == null) {
            instance = new MEMETopComponent();
        }
        return instance;
    }

    /**
     * Obtain the MEMETopComponent instance from the window system.
     */
    public static synchronized MEMETopComponent findInstance() {
        // When the ID is unknown or bound to another component type, a warning is logged and
        // getDefault is used instead.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            Logger.getLogger(MEMETopComponent.class.getName()).warning(
                    "Cannot find " + PREFERRED_ID + " component. It will not be located properly in the window system.");
            return getDefault();
        }
        if (win instanceof MEMETopComponent) {
            return (MEMETopComponent) win;
        }
        Logger.getLogger(MEMETopComponent.class.getName()).warning(
                "There seem to be multiple components with the '" + PREFERRED_ID +
                "' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    /**
     * We remember this component in order to preserve it.
     */
    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    /**
     * Called when this TC is shown.
     */
    @Override
    public void componentOpened() {
    }

    /**
     * Called when this TC is opened or selected: the core's plugin window shows the same view,
     * and a component has one parent, so the view is taken back here.
     */
    @Override
    protected void componentShowing() {
        layoutBasePanel();
    }

    /**
     * Called when this TC is hidden (actually closed).
     */
    @Override
    public void componentClosed() {
    }

    /**
     * Only a version marker is saved. readPropertiesImpl reads it back but does nothing with it.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    /**
     * The first deserialized component becomes the singleton, and later ones resolve to that same
     * instance.
     */
    Object readProperties(java.util.Properties p) {
        if (instance == null) {
            instance = this;
        }
        instance.readPropertiesImpl(p);
        return instance;
    }

    private void readPropertiesImpl(java.util.Properties p) {
        String version = p.getProperty("version");
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }
}
