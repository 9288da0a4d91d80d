/*
 * Stand-in for the container's password store (a device keychain): kept in memory.
 */
package oracle.adfmf.framework.api;

import java.util.HashMap;
import java.util.Map;

public final class GeneratedPassword {
    private static final Map<String, char[]> PASSWORDS = new HashMap<String, char[]>();

    private GeneratedPassword() {
    }

    public static synchronized char[] getPassword(String key) {
        return PASSWORDS.get(key);
    }

    public static synchronized char[] setPassword(String key, String seed) {
        PASSWORDS.put(key, seed.toCharArray());
        return PASSWORDS.get(key);
    }
}
