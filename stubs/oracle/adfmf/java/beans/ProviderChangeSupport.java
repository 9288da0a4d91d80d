/*
 * Stand-in for the container's ProviderChangeSupport: tells its listeners of rows created, deleted
 * or refreshed in a data provider.
 */
package oracle.adfmf.java.beans;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProviderChangeSupport {
    private final List<ProviderChangeListener> listeners = new CopyOnWriteArrayList<ProviderChangeListener>();

    public ProviderChangeSupport(Object source) {
    }

    public void addProviderChangeListener(ProviderChangeListener l) {
        listeners.add(l);
    }

    public void removeProviderChangeListener(ProviderChangeListener l) {
        listeners.remove(l);
    }

    /**
     * The row argument is dropped in this stub, so listeners get only the change kind, provider
     * and key, whereas the container passes the new row on.
     */
    public void fireProviderCreate(String provider, Object key, Object row) {
        fire("create", provider, key);
    }

    public void fireProviderDelete(String provider, Object key) {
        fire("delete", provider, key);
    }

    public void fireProviderRefresh(String provider) {
        fire("refresh", provider, null);
    }

    private void fire(String change, String provider, Object key) {
        for (ProviderChangeListener l : listeners) {
            l.providerChange(change, provider, key);
        }
    }
}
