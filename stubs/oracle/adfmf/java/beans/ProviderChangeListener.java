/*
 * Stand-in for the container's listener of rows created, deleted or refreshed in a data provider.
 */
package oracle.adfmf.java.beans;

public interface ProviderChangeListener {
    void providerChange(String change, String provider, Object key);
}
