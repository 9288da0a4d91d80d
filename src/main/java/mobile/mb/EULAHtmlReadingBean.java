/*
 * Loads the EULA HTML for the device OS once, in the constructor. An os value of exactly "iOS"
 * reads EULA_IOS_HTML_LOC into iosHtmlContent, and any other value reads EULA_ANDROID_HTML_LOC
 * into androidHtmlContent, leaving the other field null.
 */
package mobile.mb;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import oracle.apps.fnd.mobile.common.util.AppsUtil;
import oracle.apps.fnd.mobile.common.util.PropertiesDefinition;
import oracle.apps.mwa.awt.utils.AppLogger;

public class EULAHtmlReadingBean {
    private String androidHtmlContent;
    private String iosHtmlContent;

    public EULAHtmlReadingBean() {
        super();
        String os = AppsUtil.getELString("#{deviceScope.device.os}");
        // The match is case-sensitive, and a null os would throw here because equals is called on
        // it.
        if (os.equals("iOS")) {
            readEULAHtmlForiOS();
        } else {
            readEULAHtmlForAndroid();
        }
    }
    
    
    public String getIosHtmlContent() {
        return iosHtmlContent;
    }

    public String getAndroidHtmlContent() {
        return androidHtmlContent;
    }
    
    /**
     * Each line is trimmed and ended with "\n", so indentation is dropped but line breaks are
     * kept: "  <p>Hi</p>  " becomes "<p>Hi</p>\n". The field is set only after the whole file is
     * read, so a missing resource or read error leaves it null and is only logged.
     */
    private void readEULAHtmlForAndroid() {
        StringBuilder androidHtmlContentSB=new StringBuilder();
        String androidHtmlFileLoc = PropertiesDefinition.EULA_ANDROID_HTML_LOC;
        
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        try (InputStream inputStream = classLoader.getResourceAsStream(androidHtmlFileLoc)) {
            BufferedReader androidHtmlFileBufferedReader = new BufferedReader(new InputStreamReader(inputStream,StandardCharsets.UTF_8));
            String line  = "";
            while((line = androidHtmlFileBufferedReader.readLine())!=null){
                line = line.trim();
                androidHtmlContentSB.append(line+"\n");
            }
            androidHtmlContent=androidHtmlContentSB.toString();
            
        } catch (Exception e) {
            AppLogger.logException(this.getClass(), "readEULAHtmlForAndroid", e);
        }
    
    }
    
    /**
     * Follows the same reading rules as the Android reader, applied to the iOS location and field.
     */
    private void readEULAHtmlForiOS() {
        StringBuilder iOSHtmlContentSB=new StringBuilder();
        String iOSHtmlFileLoc = PropertiesDefinition.EULA_IOS_HTML_LOC;
        
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        try (InputStream inputStream = classLoader.getResourceAsStream(iOSHtmlFileLoc)) {
            BufferedReader iOSHtmlFileBufferedReader = new BufferedReader(new InputStreamReader(inputStream,StandardCharsets.UTF_8));
            String line  = "";
            while((line = iOSHtmlFileBufferedReader.readLine())!=null){
                line = line.trim();
                iOSHtmlContentSB.append(line+"\n");
            }
            iosHtmlContent=iOSHtmlContentSB.toString();
            
        } catch (Exception e) {
            AppLogger.logException(this.getClass(), "readEULAHtmlForiOS", e);
        }
    
    }
}
