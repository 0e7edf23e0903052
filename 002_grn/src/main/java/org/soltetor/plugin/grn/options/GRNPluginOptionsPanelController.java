package org.soltetor.plugin.grn.options;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.soltetor.plugin.grn.ui.GRNPluginOptionsPanel;
import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Links GRNPluginOptionsPanel to the NetBeans options dialog. The dirty flag is cleared on load
 * and on store, and is set again through changed().
 */
public class GRNPluginOptionsPanelController extends OptionsPanelController {
    
    private GRNPluginOptionsPanel panel;
    private PropertyChangeSupport pcs;
    private boolean changed = false;
    
    
    /**
     * The panel is built eagerly here. getPanel() still guards against null so every accessor
     * returns the same instance.
     */
    public GRNPluginOptionsPanelController(){
        // create the custom panel that is displayed inside the wrapper that NetBeans provides
        panel = getPanel();
        pcs = new PropertyChangeSupport( this );
    }
    
    public void addPropertyChangeListener(PropertyChangeListener pl) {
        pcs.addPropertyChangeListener( pl );
    }
    
    /**
     * Clears the flag only after store() returns, so a store that throws leaves the options marked
     * as changed.
     */
    public void applyChanges() {
        // save the changes of the panel
        getPanel().store();
        changed = false;
        
    }
    
    public void cancel() {
        // nothing to restore
    }
    
    public JComponent getComponent(Lookup lkp) {
        // return our options panel
        return getPanel();
    }
    
    public HelpCtx getHelpCtx() {
        // no help available
        return null;
    }
    
    public boolean isChanged() {
        // was anything changed?
        return changed;
    }
    
    public boolean isValid() {
        // is the changed value / information valid (ranges, input eg) ?
        return getPanel().valid();
    }
    
    public void removePropertyChangeListener(PropertyChangeListener pl) {
        pcs.removePropertyChangeListener( pl );
    }
    
    public void update() {
        // load the saved settings into the panel
        getPanel().load();
        changed = false;
    }
    
    private GRNPluginOptionsPanel getPanel() {
        if ( panel == null ) {
            panel = new GRNPluginOptionsPanel(this);
        }
        return panel;
    }
    
    /**
     * PROP_CHANGED fires only on the first edit after a load or store. PROP_VALID fires on every
     * call so the dialog re-checks isValid after each edit.
     */
    public void changed() {
        if ( !changed ) {
            changed = true;
            pcs.firePropertyChange(OptionsPanelController.PROP_CHANGED, false, true );
        }
        // also notify listeners to re-check the valid state
        pcs.firePropertyChange(OptionsPanelController.PROP_VALID, null, null );
    }
    
}
