package oracle.apps.fnd.mobile.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.mwa.awt.utils.AppLogger;

/**
 * Utility functions shared by the application
 */
public class AppsUtil {


    public static final String DEFAULT_APP_FEATURE = "RespPicker";
    
    /* Set once the application is found to be rebranded (custom logo) */
    private static boolean reBranded = false;

    /**
     * Utility function for setting a value expression via the ADFMF framework
     * to a java.lang.String value
     * 
     * @param expression The expression, i.e., "#{bindings....}" as String type
     * @param value The value to set
     */
    public static void setELString(String expression, String value) {
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression(expression, String.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), value);
    }

    /**
     * Utility function getting value expression value via the ADFMF
     * framework
     * 
     * @param expression The expression, i.e., "#{bindings....}" as String type
     * @return The value of the expression as String type
     */
    public static String getELString(String expression) {
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression(expression, String.class);
        String value = (String) ve.getValue(AdfmfJavaUtilities.getELContext());

        return value;
    }

    /**
     * Utility function for capturing the exception stack
     * 
     * @param th The exception
     * @return The stack trace as String
     */
    public static String message(Throwable th) {

        // Printing the trace into a StringWriter captures the full stack as text.
        Writer result = new StringWriter();
        PrintWriter pw = new PrintWriter(result);
        th.printStackTrace(pw);
        return result.toString();
    }

    /**
     * Utility function for returning the locale-based value of a String from the message bundles in a DT/metadata file
     * 
     * @param variableName  The stringId within the DT file
     * @return Locale-based value
     */
    public static String getLocaleValue(String variableName) {
        // Loads the common bundle under the EL name "bundle" on each call, so the #{bundle...}
        // lookup below resolves.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "bundle");
        return AppsUtil.getELString("#{bundle." + variableName + "}");
    }

    /**
     * Truncates the server name/URL to remove any path, element after the address string
     * @param serverUrl The full URL including list of path and parameters
     * @return The truncated URL containing only the host-name
     */
    public static String truncateUrl(String serverUrl) {
        int truncateAt = serverUrl.indexOf("/", 8);
        if (truncateAt != -1)
            serverUrl = serverUrl.substring(0, truncateAt);

        return serverUrl;
    }
    
    /*
     * Formats time in format hrs, minutes
     * Ex: 5 hrs 15 min
     */
    public static String formatTime(String timeInMs) {
        // convert string to int
        int iToInMill = Integer.parseInt(timeInMs);
        // The arithmetic below treats the value as seconds: "18900" gives 5 hours 15 minutes.
        // Leftover seconds are dropped, so 1 to 59 yield "". Non-numeric input throws
        // NumberFormatException.
        if (iToInMill == 0) {
            return "0 " + getLocaleValue("CC_LOGIN_MIN");
        }
        // 1 hr = 3600 sec
        int iToInHr = iToInMill / 3600;

        // 1 min = 60 sec
        int iToInMin = (iToInMill % 3600) / 60;

        StringBuffer sb = new StringBuffer();

        // CC_LOGIN_HR is used when minutes follow and CC_LOGIN_HRS when the hours stand alone.
        if (iToInHr != 0) {
            sb.append(iToInHr);
            if (iToInMin != 0)
                sb.append(" " + getLocaleValue("CC_LOGIN_HR") + " ");
            else
                sb.append(" " + getLocaleValue("CC_LOGIN_HRS")); // hrs
        }

        if (iToInMin != 0) {
            sb.append(iToInMin);
            sb.append(" " + getLocaleValue("CC_LOGIN_MIN")); // min
        }

        return sb.toString().trim();
    }

    /*
     * Validates that the value is a number of at least 30
     */
    public static boolean validPositiveNo(String number) {
        // Any parse failure, including null or non-numeric input, counts as invalid.
        try {
            long lNo = Long.parseLong(number);
            if (lNo >= 30)
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    
    /**
     * Rebranded when the app logo property points into the custom folder or a custom corporate
     * logo resource exists. Once true, reBranded stays true. LOGO_FILE_LOC must be non-null, so
     * setProperties must have run.
     */
    public static boolean isReBranded(){
        String brandingLogoLoc = "";
        boolean isCorporateLogoCustomized = false;
        String corporateLogoLoc = getImgTempFileLoc(".adf/META-INF/ebs/custom/CorporateLogo.png");
        isCorporateLogoCustomized = !corporateLogoLoc.isEmpty();
        brandingLogoLoc = PropertiesDefinition.LOGO_FILE_LOC;
        
        if(brandingLogoLoc.contains(".adf/META-INF/ebs/custom")|| isCorporateLogoCustomized)
            reBranded = true;
        
        return reBranded;
    }

    public static String getImgTempFileLoc(String currFileLoc) {
        String logoTempLoc = "";
        AppLogger.logInfo(AppsUtil.class, "getImgTempFileLoc", "branding logo location " + currFileLoc);
        // The name keeps its leading "/", so it appends directly to the directory root.
        String brandingLogoName = currFileLoc.substring(currFileLoc.lastIndexOf("/"));
        // 0: application directory
        String tempLoc = AdfmfJavaUtilities.getDirectoryPathRoot(0);
        tempLoc += brandingLogoName;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try (InputStream is = cl.getResourceAsStream(currFileLoc)) {

            Path target = Paths.get(tempLoc);
            Files.copy(is, target);
        }catch (NullPointerException nullPointerException){
            return "";
        }catch( IOException ioe){
            AppLogger.logException(AppsUtil.class,"getImgTempFileLoc",ioe);
        }
        logoTempLoc = "file://" + tempLoc;
        AppLogger.logInfo(AppsUtil.class, "getImgTempFileLoc", "returning temp location " + logoTempLoc);
        return logoTempLoc;
    }

     
}
