/*
 * Stand-in for the container's PropertyChangeSupport: the JDK's, under the container's name.
 */
package oracle.adfmf.java.beans;

public class PropertyChangeSupport extends java.beans.PropertyChangeSupport {
    public PropertyChangeSupport(Object source) {
        super(source);
    }
}
