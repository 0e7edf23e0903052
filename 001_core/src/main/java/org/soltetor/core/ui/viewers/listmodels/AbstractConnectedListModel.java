package org.soltetor.core.ui.viewers.listmodels;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A list model with a list of IDs internally.
 *
 */
public abstract class AbstractConnectedListModel<E> extends AbstractListModel {

    /**
     * Holds only keys; elements are looked up on each access, and the list is the caller's own,
     * not a copy.
     */
    protected List<E> ids;

    AbstractConnectedListModel(List<E> ids) {
        this.ids = ids;
    }

    /**
     * Get the list of IDs which this model represent
     *
     * @return the list of IDs
     */
    public List<E> getConnectedList() {
        return ids;
    }

    @Override
    public int getSize() {
        // Size follows the key list, so adding keys through getConnectedList changes it without
        // firing any list event.
        return ids.size();
    }
}
