package org.soltetor.core.ui.viewers;

import org.openide.windows.TopComponent;

public final class DatasetBrowserTopComponent extends TopComponent {

    private static DatasetBrowserTopComponent instance;

    public static synchronized DatasetBrowserTopComponent getDefault() {
        return findInstance();
    }

    public static synchronized DatasetBrowserTopComponent findInstance() {
        if (instance == null) {
            instance = new DatasetBrowserTopComponent();
        }
        return instance;
    }

    public void updateTable() {
    }

    public void reloadSelection() {
    }
}
