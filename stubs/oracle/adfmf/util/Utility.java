/*
 * Stand-in for the container's Utility: the application's logger.
 */
package oracle.adfmf.util;

import java.util.logging.Logger;

public final class Utility {
    public static final Logger ApplicationLogger = Logger.getLogger("oracle.adfmf.application");

    private Utility() {
    }
}
