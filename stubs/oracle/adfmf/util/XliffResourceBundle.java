/*
 * Stand-in for the container's XliffResourceBundle: the app's bundles are plain resource bundles here.
 */
package oracle.adfmf.util;

import java.util.ResourceBundle;

public final class XliffResourceBundle {
    private XliffResourceBundle() {
    }

    public static ResourceBundle getXliffResourceBundle(String bundleName) {
        return ResourceBundle.getBundle(bundleName);
    }
}
