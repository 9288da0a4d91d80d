/*
 * Stand-in for the container's AdfException: an unchecked exception whose message the page shows.
 */
package oracle.adfmf.framework.exception;

public class AdfException extends RuntimeException {
    public AdfException(String message, String severity) {
        super(message);
    }

    public AdfException(Throwable cause) {
        super(cause);
    }
}
