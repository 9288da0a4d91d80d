/*
 * Holds a label shared by every screen bean, trimmed on the way in; a null label is ignored, so
 * the current label stays, and a bean built without one keeps a null label.
 */
package oracle.apps.mwa.awt.beans;

public abstract class BaseBean {
    String m_label;

    public BaseBean() {
    }

    public BaseBean(String label) {
        if (label != null) {
            m_label = label.trim();
        }
    }

    public String getLabel() {
        return m_label;
    }

    public void setLabel(String label) {
        if (label != null) {
            m_label = label.trim();
        }
    }

    public String toString() {
        return getClass().getName() + ": Label=" + m_label;
    }
}
