/*
 * Stand-in for the container's page event of a pressed control.
 */
package oracle.adfmf.amx.event;

public class ActionEvent {
}
