/*
 * Stand-in for the container's page event of selected list rows.
 */
package oracle.adfmf.amx.event;

public class SelectionEvent {
    private final Object[] selectedRowKeys;

    public SelectionEvent(Object[] selectedRowKeys) {
        this.selectedRowKeys = selectedRowKeys;
    }

    public Object[] getSelectedRowKeys() {
        return selectedRowKeys;
    }
}
