/*
 * Hands every call to one MEMEDefaultsPanel made on first use; validity is the panel's own check,
 * and neither listeners nor help are kept.
 */
package org.soltetor.plugin.meme;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * The MEME defaults under Tools > Options: loads the panel when shown and stores it on OK.
 */
public final class MEMEDefaultsOptionsPanelController extends OptionsPanelController {

    private MEMEDefaultsPanel panel;

    @Override
    public void update() {
        getPanel().load();
    }

    @Override
    public void applyChanges() {
        getPanel().store();
    }

    /**
     * Nothing to undo: this controller writes the panel back only in applyChanges(), and the next
     * update() reloads it.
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
        return true;
    }

    @Override
    public JComponent getComponent(Lookup masterLookup) {
        return getPanel();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
    }

    /**
     * Created on first use and then reused, so update(), applyChanges(), isValid() and
     * getComponent() all act on one panel.
     */
    private MEMEDefaultsPanel getPanel() {
        if (panel == null) {
            panel = new MEMEDefaultsPanel(this);
        }
        return panel;
    }
}
