/*
 * Stand-in for the container's SelectItem: one option of a choice list.
 */
package oracle.adfmf.javax.faces.model;

public class SelectItem {
    private String label;
    private Object value;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
