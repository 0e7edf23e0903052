/*
 * Connects the options dialog to a DatabasePanel. update loads the panel's values, applyChanges
 * stores them, and isValid asks the panel. The panel reports each edit through changed(), which
 * sets the flag and fires the events the dialog listens for; both load and store clear that flag.
 * The panel is made on first use and then reused.
 */
package org.soltetor.core.ui.options;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

public final class DatabaseOptionsPanelController extends OptionsPanelController {

    private DatabasePanel panel;
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private boolean changed;

    @Override
    public void update() {
        getPanel().load();
        changed = false;
    }

    @Override
    public void applyChanges() {
        getPanel().store();
        changed = false;
    }

    /**
     * Edits stay in the panel until store runs, and the next update reloads the panel.
     */
    @Override
    public void cancel() {
    }

    @Override
    public boolean isValid() {
        return getPanel().valid();
    }

    @Override
    public boolean isChanged() {
        return changed;
    }

    @Override
    public JComponent getComponent(Lookup masterLookup) {
        return getPanel();
    }

    private DatabasePanel getPanel() {
        if (panel == null) {
            // The panel is given this controller so that it can call changed().
            panel = new DatabasePanel(this);
        }
        return panel;
    }

    /**
     * Called by the panel when the user changes it, so the dialog asks again whether it is
     * changed and valid.
     */
    void changed() {
        if (!changed) {
            changed = true;
            // PROP_CHANGED fires only on the first edit after a load or a store, because later
            // edits find the flag already set.
            pcs.firePropertyChange(OptionsPanelController.PROP_CHANGED, false, true);
        }
        // PROP_VALID fires on every edit. PropertyChangeSupport still delivers an event whose old
        // and new values are both null, which prompts the dialog to call isValid again.
        pcs.firePropertyChange(OptionsPanelController.PROP_VALID, null, null);
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }
}
