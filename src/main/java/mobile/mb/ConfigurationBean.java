/*
 * Holds server connection settings for a configuration page and handles its actions.
 * parseServerUrl splits the entered serverURL into mode, host and port, checks each part, and
 * publishes them through the setters, which fire property change events. The EULA methods read and
 * store the EULA_ACCEPTED preference, existsHostDetails reports whether HOST_NAME is stored, and
 * gotoFeature2 resets and opens feature2. The logo getters prefer a custom image over the default
 * one and take the logo style from PropertiesDefinition.
 */
package mobile.mb;

import mobile.utils.PrefUtil;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.util.AppsUtil;
import oracle.apps.fnd.mobile.common.util.PropertiesDefinition;

public class ConfigurationBean {

    private String serverURL = "";
    private String mode;
    private String hostName;
    private int portNumber;
    private String corporateLogoLoc;
    private String corporateLogoStyle;

    /**
     * Listeners added through addPropertyChangeListener get events from the four setters, each
     * carrying the old and the new value.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    //Start of Server URL
    public void setServerURL(String serverURL) {
        String oldServerURL = this.serverURL;
        this.serverURL = serverURL;
        propertyChangeSupport.firePropertyChange("serverURL", oldServerURL, serverURL);
    }

    public String getServerURL() {
        return serverURL;
    }
    //End of Server URL

    //Start of Mode
    public void setMode(String mode) {
        String oldMode = this.mode;
        this.mode = mode;
        propertyChangeSupport.firePropertyChange("mode", oldMode, mode);
    }

    public String getMode() {
        return mode;
    }
    //End of Mode

    //Start of Host Name
    public void setHostName(String hostName) {
        String oldHostName = this.hostName;
        this.hostName = hostName;
        propertyChangeSupport.firePropertyChange("hostName", oldHostName, hostName);
    }

    public String getHostName() {
        return hostName;
    }
    //End of Host Name

    //Start of Port Number
    public void setPortNumber(int portNumber) {
        int oldPortNumber = this.portNumber;
        this.portNumber = portNumber;
        propertyChangeSupport.firePropertyChange("portNumber", oldPortNumber, portNumber);
    }

    public int getPortNumber() {
        return portNumber;
    }
    //End of Port Number

    public String getCorporateLogoLoc() {

            // The custom logo resource is tried first. An empty location is treated as not found
            // and falls back to the default logo.
            corporateLogoLoc =  
                    AppsUtil.getImgTempFileLoc(".adf/META-INF/ebs/custom/CorporateLogo.png");
                    if( corporateLogoLoc.isEmpty()){
                        corporateLogoLoc =  
                                AppsUtil.getImgTempFileLoc(".adf/META-INF/ebs/CorporateLogo.png");
                    }
        return corporateLogoLoc;
    }

    public String getCorporateLogoStyle(){
        corporateLogoStyle = PropertiesDefinition.LOGO_STYLE;
        return corporateLogoStyle;    
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public String getEulaAccepted() {
        return PrefUtil.getPreferenceValue("EULA_ACCEPTED");
    }
    
    public void eulaAgree(ActionEvent actionEvent) {
        try {
            PrefUtil.savePreference("EULA_ACCEPTED", "Y");
        } catch (Exception e) {
            // Any failure from savePreference is wrapped in AdfException and thrown to the caller
            // of the action.
            throw new AdfException(e);
        }
    }

    public void gotoFeature2() {
        // Resetting before navigating means feature2 starts again instead of showing its earlier
        // state.
        AdfmfContainerUtilities.resetFeature("feature2", false);
        AdfmfContainerUtilities.gotoFeature("feature2");
    }

    
    public String existsHostDetails() {
                return PrefUtil.getPreferenceValue("HOST_NAME").equals("") ? "N" : "Y";
    }

    public void parseServerUrl(ActionEvent actionEvent) {
        try{
            String serverUrl = serverURL.trim();
            int firstColonIndex = serverUrl.indexOf(":");
            String mode = serverUrl.substring(0,firstColonIndex);
            int secondColonIndex = serverUrl.indexOf(":",firstColonIndex+1);
            String hostName = serverUrl.substring(firstColonIndex+1,secondColonIndex);
            // Strips only a leading "//" or a single "/" from the host part, so "///h" still keeps
            // one slash.
            if(hostName.length() >= 2 && hostName.charAt(0) == '/' && hostName.charAt(1) == '/'){
                hostName = hostName.substring(2);
            }
            //single forward slash(relative url) handling - Begin
            else if(hostName.length() >= 1 && hostName.charAt(0) == '/'){
                hostName = hostName.substring(1);
            }
            //single forward slash(relative url) handling - End

            if(!(mode.equalsIgnoreCase("http") || mode.equalsIgnoreCase("https")) || hostName.equals("")){
                throw new AdfException(AppsUtil.getLocaleValue("CC_LOGIN_INVALID_URL"),"ERROR");
            }
            String port = serverUrl.substring(secondColonIndex+1);
            int portNumber =0 ;
            
            if(port.equals("")){
                throw new AdfException(AppsUtil.getLocaleValue("CC_LOGIN_INVALID_URL"),"ERROR");
            }
            
            try{
            portNumber = Integer.parseInt(port);
            }
            catch(NumberFormatException exp){
                throw new AdfException(AppsUtil.getLocaleValue("CC_LOGIN_INVALID_URL"),"ERROR");
            }
            // The setters run only after every check passes, so a rejected URL leaves the earlier
            // mode, host and port unchanged.
            setMode(mode);
            setHostName(hostName);
            setPortNumber(portNumber);
            AdfmfJavaUtilities.setELValue("#{applicationScope.touchOnlyFromDB}", PrefUtil.getPreferenceValue("TOUCH_ONLY"));
        }
        catch(Exception e){
            // Every failure, including the AdfExceptions thrown above, is replaced by the same
            // localized invalid-URL error.
            throw new AdfException(AppsUtil.getLocaleValue("CC_LOGIN_INVALID_URL"),"ERROR");
        }
    }


}
