/*
 * Stand-in for the container's BundleFactory: the app's bundles are plain resource bundles here.
 */
package oracle.adfmf.util;

import java.util.ResourceBundle;

public final class BundleFactory {
    private BundleFactory() {
    }

    public static ResourceBundle getBundle(String bundleName) {
        return ResourceBundle.getBundle(bundleName);
    }
}
