/*
 * Feature listener that only logs entry and exit on activation and one line on deactivation, and
 * does no other work.
 */
package mobile.lc;

import oracle.adfmf.feature.LifeCycleListener;
import oracle.apps.mwa.awt.utils.AppLogger;

public class SettingsLCListener implements LifeCycleListener {
    public SettingsLCListener() {
        super();
    }

    public void activate() {
        
        AppLogger.logInfo(this.getClass(), "activate","Entering...");
        AppLogger.logInfo(this.getClass(), "activate","Exiting...");
    }

    public void deactivate() {
    AppLogger.logInfo(this.getClass(), "deactivate","In...");
    }
}
