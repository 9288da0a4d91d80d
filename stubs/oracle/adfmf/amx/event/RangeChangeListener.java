/*
 * Stand-in for the container's listener of RangeChangeEvent.
 */
package oracle.adfmf.amx.event;

public interface RangeChangeListener {
    void rangeChange(RangeChangeEvent rangeChangeEvent);
}
