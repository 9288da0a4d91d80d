/*
 * Copies configuration values from the PropertiesReader map into public static fields.
 * PropertiesReader.readProperties must therefore run before setProperties. Each field stays empty
 * until setProperties runs and becomes null if its key is absent. The app name may be plain text
 * or an EL expression into a resource bundle, which is loaded and resolved here.
 */
package oracle.apps.fnd.mobile.common.util;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;

public class PropertiesDefinition {

    public static String SPRINGBOARD_TYPE = "";
    public static String BRANDING_APP_NAME = "";
    public static String EULA_ANDROID_HTML_LOC = "";
    public static String EULA_IOS_HTML_LOC = "";
    public static String COPYRIGHT_FILE_LOC = "";
    public static String PRIVACY_POLICY_URL = "";
    public static String LOGO_FILE_LOC = "";
    public static String LOGO_STYLE = "";
    public static String SECURITY_PROTOCOLS = "";
    public static String SECURITY_CIPHER_SUITES = "";
    public static String TRUST_STORE_PWD = "";
    public static String BUNDLE_NAME = "";

    public static void setProperties() {

        //put your key and values here to be read from properties file       
        SPRINGBOARD_TYPE = PropertiesReader.getPropsMap().get("oracle.ebs.login.springboard.type");
        // Read before the app name, because the bundle it names is loaded when the app name is an
        // EL expression.
        BUNDLE_NAME = PropertiesReader.getPropsMap().get("oracle.ebs.login.bundle.name");
        String appNameEL = PropertiesReader.getPropsMap().get("oracle.ebs.login.appname");
        // The app name key must be present, because its value is tested here without a null check.
        BRANDING_APP_NAME = appNameEL.startsWith("#{") ? "" : appNameEL;
         if (BRANDING_APP_NAME.isEmpty()) {
             // app name is an EL expression: load its bundle and resolve it
             String bundleVar = appNameEL.substring(2, appNameEL.indexOf(".", 2));
             AdfmfJavaUtilities.loadXliffResourceBundle(BUNDLE_NAME, bundleVar);
             ValueExpression ve =
                 AdfmfJavaUtilities.getValueExpression(appNameEL, String.class);
             String appName = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
             BRANDING_APP_NAME = appName;
         }
        
        EULA_ANDROID_HTML_LOC = PropertiesReader.getPropsMap().get("oracle.ebs.login.android.eulahtmllocation");
        EULA_IOS_HTML_LOC = PropertiesReader.getPropsMap().get("oracle.ebs.login.ios.eulahtmllocation");
        COPYRIGHT_FILE_LOC = PropertiesReader.getPropsMap().get("oracle.ebs.login.branding.copyrightfilelocation");
        PRIVACY_POLICY_URL = PropertiesReader.getPropsMap().get("oracle.ebs.login.branding.privacypolicyurl");
        LOGO_FILE_LOC = PropertiesReader.getPropsMap().get("oracle.ebs.login.branding.applogo.location");
        LOGO_STYLE = PropertiesReader.getPropsMap().get("oracle.ebs.login.branding.corporatelogo.style");
        SECURITY_PROTOCOLS = PropertiesReader.getPropsMap().get("oracle.ebs.login.security.protocols");
        SECURITY_CIPHER_SUITES = PropertiesReader.getPropsMap().get("oracle.ebs.login.security.cipher_suites");
        TRUST_STORE_PWD = PropertiesReader.getPropsMap().get("oracle.ebs.login.security.truststorepwd");

    }

}
