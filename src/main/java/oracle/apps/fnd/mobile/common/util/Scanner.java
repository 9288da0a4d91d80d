/*
 * Asks the current feature's container to run application.invokeScanner. It passes the class and
 * method to call back plus an index. It also reads the shared error text from the common EBS
 * resource bundle.
 */
package oracle.apps.fnd.mobile.common.util;

import java.util.ResourceBundle;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.util.XliffResourceBundle;
import oracle.apps.mwa.awt.utils.AppLogger;

public class Scanner {
    
    public void invokeScanner (ActionEvent actionEvent, String callbackClass, String callbackMethod, int index) {
        AppLogger.logInfo(this.getClass(), "Scanner.invokeScanner", "Before calling application.invokeScanner ...");
        
        // The three values go to the JavaScript function as arguments in this order, with index
        // boxed to an Integer.
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(  AdfmfJavaUtilities.getFeatureId(), 
            "application.invokeScanner",                              
                new Object[] {callbackClass, 
                    callbackMethod,
                    index
                });
        
        AppLogger.logInfo(this.getClass(), "Scanner.invokeScanner", "After calling application.invokeScanner ...");

    }
    
    public String getErrorMessage() {
        String errorMessage=null;
        ResourceBundle rb =
          XliffResourceBundle.getXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle");
            // ResourceBundle.getString throws MissingResourceException if CC_EBS_ERROR is not in
            // the bundle.
            errorMessage=rb.getString("CC_EBS_ERROR");
        return errorMessage;
        
    }
}
