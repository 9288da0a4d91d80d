/*
 * Stand-in for the container's Trace: writes to the given java.util.logging logger.
 */
package oracle.adfmf.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class Trace {
    private Trace() {
    }

    public static void log(Logger logger, Level level, Class source, String method, String message) {
        logger.logp(level, source.getName(), method, message);
    }
}
