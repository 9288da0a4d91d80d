/*
 * Holds one message for display: its type, its text, the original text length and a rendered flag
 * kept as a string. Each setter fires a property change so bound views refresh. setMessageDetails
 * fills all four values at once, and reset returns them to their starting values.
 */
package oracle.apps.fnd.mobile.common.message;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;

public class MessageDetailsDC {
    private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private String msgType;
    private String msgText;
    private int msgLen;
    /**
     * A string, not a boolean; it starts as "false", the same value reset restores.
     */
    private String msgRendered="false";


    public void setMsgType(String msgType) {
        String oldMsgType = this.msgType;
        this.msgType = msgType;
        propertyChangeSupport.firePropertyChange("msgType", oldMsgType, msgType);
    }

    public String getMsgType() {
        return this.msgType;
    }

    public void setMsgText(String msgText) {
        String oldMsgText = this.msgText;
        this.msgText = msgText;
        propertyChangeSupport.firePropertyChange("msgText", oldMsgText, msgText);
    }

    public String getMsgText() {
        return this.msgText;
    }

    public void setMsgLen(int msgLen) {
        int oldMsgLen = this.msgLen;
        this.msgLen = msgLen;
        propertyChangeSupport.firePropertyChange("msgLen", oldMsgLen, msgLen);
    }

    public int getMsgLen() {
        return this.msgLen;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public void setMsgRendered(String msgRendered) {
        String oldMsgRendered = this.msgRendered;
        this.msgRendered = msgRendered;
        propertyChangeSupport.firePropertyChange("msgRendered", oldMsgRendered, msgRendered);
    }

    public String getMsgRendered() {
        return this.msgRendered;
    }

    public void setMessageDetails(String msgType, String msgText, String msgRendered) {
        setMsgType(msgType);
        // Text over 70 characters keeps its first 70 plus "...", while msgLen records the full
        // length. A 100-character message stores 73 characters of text and msgLen 100. msgText
        // must not be null.
        if (msgText.length() > 70) {
            setMsgText(msgText.substring(0, 70) + "...");
        } else {
            setMsgText(msgText);
        }
        setMsgLen(msgText.length());
        setMsgRendered(msgRendered);
    }
    
    public void reset() {
        setMsgType(null);
        setMsgText(null);
        setMsgLen(0);
        setMsgRendered("false");
    }
}
