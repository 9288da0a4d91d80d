package mobile.mb;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import oracle.apps.fnd.mobile.common.util.AppsUtil;
import oracle.apps.fnd.mobile.common.util.PropertiesDefinition;
import oracle.apps.mwa.awt.utils.AppLogger;

public class AboutPageBean {
    private String copyrightText;
    private String customCopyrightText;
    private String privacyPolicyURL;
    private String brandingLogo;
    private String appName;
    private String springboardIcon;
    private String isOraclePrivacyPolicy;
    private String isGridSpringboard;
    public AboutPageBean() {
        super();
        initialize();
    }
    public String getCustomCopyrightText() {
        return customCopyrightText;
    }

    
    public void setIsGridSpringboard(String isGridSpringboard) {
        this.isGridSpringboard = isGridSpringboard;
    }

    public String getIsGridSpringboard() {
        String springBoardType = PropertiesDefinition.SPRINGBOARD_TYPE;
        // Any SPRINGBOARD_TYPE other than "Grid", in any letter case, gives "false". A null type
        // would throw here.
        isGridSpringboard =  springBoardType.equalsIgnoreCase("Grid") ? "true" : "false";
        return isGridSpringboard;
    }
    
    
    public void setIsOraclePrivacyPolicy(String isOraclePrivacyPolicy) {
        this.isOraclePrivacyPolicy = isOraclePrivacyPolicy;
    }
    
    public String getIsOraclePrivacyPolicy() {
        return isOraclePrivacyPolicy;
    }

    public void setSpringboardIcon(String springboardIcon) {
        this.springboardIcon = springboardIcon;
    }

    public String getSpringboardIcon() {
        String springBoardType = PropertiesDefinition.SPRINGBOARD_TYPE;
        springboardIcon =  springBoardType.equalsIgnoreCase("Grid") ? "/images/springboard_grid_48_mono.png" : "/images/springboard_list_48_mono.png"; 
        return springboardIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return PropertiesDefinition.BRANDING_APP_NAME;
    }

    private void setCopyrightText(String copyrightText) {
        this.copyrightText = copyrightText;
    }

    public String getCopyrightText() {
        return copyrightText;
    }


    private void setPrivacyPolicyURL(String privacyPolicyURL) {
        this.privacyPolicyURL = privacyPolicyURL;
    }

    public String getPrivacyPolicyURL() {
        return privacyPolicyURL;
    }

    private void setBrandingLogo(String brandingLogo) {
        this.brandingLogo = brandingLogo;
    }

    public String getBrandingLogo() {
        return brandingLogo;
    }
    private void initialize(){
        String copyrightTextFileLoc = PropertiesDefinition.COPYRIGHT_FILE_LOC;
        // The file is read only when a location is configured; otherwise customCopyrightText stays
        // null.
        if(null != copyrightTextFileLoc && !copyrightTextFileLoc.isEmpty()){
            customCopyrightText = readCopyrightTextFromFile(copyrightTextFileLoc);
        }
        setCopyrightText(customCopyrightText);
        //if rebranded, use CC_LOGIN_COPYRIGHT_PORTIONS, else CC_LOGIN_COPYRIGHT
        if(AppsUtil.isReBranded()){
            setCopyrightText(AppsUtil.getLocaleValue("CC_LOGIN_COPYRIGHT_PORTIONS"));
        }
        else{
            setCopyrightText(AppsUtil.getLocaleValue("CC_LOGIN_COPYRIGHT"));
        }
            
        // PRIVACY_POLICY_URL must be non-null because equals is called on it when the flag is set
        // below.
        String privacyPolicyURL = PropertiesDefinition.PRIVACY_POLICY_URL;
        setPrivacyPolicyURL(privacyPolicyURL);
           
        String brandingLogoLoc = PropertiesDefinition.LOGO_FILE_LOC;
        setBrandingLogo(AppsUtil.getImgTempFileLoc(brandingLogoLoc));
        //differentiate between normal oracle privacy policy page url and a custom url
        this.isOraclePrivacyPolicy =    
                    privacyPolicyURL.equals("http://www.oracle.com/us/legal/privacy/privacy-policy/index.html")?"Y":"N";
    }
    /**
     * Joins every line with "\n" and trims the result, so leading and trailing blank lines vanish.
     * A missing resource gives "". A read error partway through is logged and returns the text
     * gathered so far, untrimmed.
     */
    private String readCopyrightTextFromFile(String copyrightTextFileLoc){
            String copyrightText = "";
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            try (InputStream inputStream = classLoader.getResourceAsStream(copyrightTextFileLoc)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,StandardCharsets.UTF_8));
                String line = "";
                while((line = reader.readLine())!=null){
                    copyrightText += line+"\n";
                }
                copyrightText = copyrightText.trim();
            }
            catch (Exception e) {
                     AppLogger.logException(this.getClass(), "readCopyrightTextFromFile", e);
             }            
            return copyrightText;
        }
    

}
