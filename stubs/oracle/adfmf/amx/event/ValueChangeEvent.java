/*
 * Stand-in for the container's page event of a changed field value.
 */
package oracle.adfmf.amx.event;

public class ValueChangeEvent {
    private final Object newValue;

    public ValueChangeEvent(Object newValue) {
        this.newValue = newValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
