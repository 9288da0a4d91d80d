/*
 * Stand-in for the container's PropertyChangeListener: the JDK's, under the container's name.
 */
package oracle.adfmf.java.beans;

public interface PropertyChangeListener extends java.beans.PropertyChangeListener {
}
