package oracle.apps.fnd.mobile.common.util;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.message.MessageDetailsDC;
import oracle.apps.mwa.awt.utils.AppLogger;

/**
 * Shows a message in the app's message banner, the MessageDetailsDC kept in application scope.
 */
public class MessageHelper {

    /**
     * The banner is registered in application scope the first time a message is shown.
     */
    public void displayMessage(String msgType, String msgText) {
        String TAG = "displayMessage";
        AppLogger.logInfo(this.getClass(), TAG, msgType + ": " + msgText);
        MessageDetailsDC messageDetails =
            (MessageDetailsDC)AdfmfJavaUtilities.getELValue("#{applicationScope.MessageDetailsDC}");
        if (messageDetails == null) {
            messageDetails = new MessageDetailsDC();
            AdfmfJavaUtilities.setELValue("#{applicationScope.MessageDetailsDC}", messageDetails);
        }
        messageDetails.setMessageDetails(msgType, msgText, "true");
    }
}
