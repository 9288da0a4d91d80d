/*
 * Stand-in for the container's event of a list scrolled to its end, asking for more rows.
 */
package oracle.adfmf.amx.event;

public class RangeChangeEvent {
    private final int fetchSize;

    public RangeChangeEvent(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    public int getFetchSize() {
        return fetchSize;
    }
}
