/*
 * Feature listener that checks on each activation that a host name and port are known. It reads
 * both from applicationScope and reloads them through SettingsBean.loadUserPreferencesFromDB when
 * either is empty. If either is still empty, it sets fromSpringBoard to "N" and sends the user to
 * feature1.
 */
package mobile.lc;

import mobile.mb.SettingsBean;

import oracle.adfmf.feature.LifeCycleListener;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.mwa.awt.utils.AppLogger;

public class MscaLCListener implements LifeCycleListener {
    public MscaLCListener() {
        super();
    }
    
    public void activate() {
        AppLogger.logInfo(this.getClass(), "activate","Entering...");
        String hostNameFromDB =
            (String)AdfmfJavaUtilities.getValueExpression("#{applicationScope.hostNameFromDB}",
                                                          String.class).getValue(AdfmfJavaUtilities.getELContext());
        String portNumberFromDB =
            (String)AdfmfJavaUtilities.getValueExpression("#{applicationScope.portNumberFromDB}",
                                                          String.class).getValue(AdfmfJavaUtilities.getELContext());
        // Both values are compared with equals, so neither may be null. An empty string in either
        // one triggers a single reload attempt from stored preferences.
        if (hostNameFromDB.equals("") || portNumberFromDB.equals("") ) {
           SettingsBean.loadUserPreferencesFromDB();
           // The values are read again after the reload so that anything it placed in
           // applicationScope is seen.
           hostNameFromDB =
                (String)AdfmfJavaUtilities.getValueExpression("#{applicationScope.hostNameFromDB}",
                                                              String.class).getValue(AdfmfJavaUtilities.getELContext());
            portNumberFromDB =
                (String)AdfmfJavaUtilities.getValueExpression("#{applicationScope.portNumberFromDB}",
                                                              String.class).getValue(AdfmfJavaUtilities.getELContext());
            if (hostNameFromDB.equals("") || portNumberFromDB.equals("")) {
                AdfmfJavaUtilities.setELValue("#{applicationScope.fromSpringBoard}", "N");
                AdfmfContainerUtilities.gotoFeature("feature1");
            }
        }       
        AppLogger.logInfo(this.getClass(), "activate","Exiting...");        
    }

    public void deactivate() {
        AppLogger.logInfo(this.getClass(), "deactivate","In...");
    }
}
