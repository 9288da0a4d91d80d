/*
 * Feature listener that skips the EULA feature once it is no longer needed. On activation, if
 * EULA_ACCEPTED is "Y" and HOST_NAME is non-empty, it jumps to feature2.
 */
package mobile.lc;

import mobile.utils.PrefUtil;

import oracle.adfmf.feature.LifeCycleListener;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.apps.mwa.awt.utils.AppLogger;

public class EulaLCListener implements LifeCycleListener {
    public EulaLCListener() {
        super();
    }
    
    public void activate() {
        AppLogger.logInfo(this.getClass(), "activate","Entering...");
        // equals is called on the returned preference values, so PrefUtil must return non-null
        // strings for these keys.
        if (PrefUtil.getPreferenceValue("EULA_ACCEPTED").equals("Y") && !PrefUtil.getPreferenceValue("HOST_NAME").equals(""))  {
            AppLogger.logInfo(this.getClass(), "activate","Eula Agreed, Calling Msca");
            AdfmfContainerUtilities.gotoFeature("feature2");
        }
        AppLogger.logInfo(this.getClass(), "activate","Exiting...");
    }

    public void deactivate() {
        AppLogger.logInfo(this.getClass(), "deactivate","In...");
    }
}
