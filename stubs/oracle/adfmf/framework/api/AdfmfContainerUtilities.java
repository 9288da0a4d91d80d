/*
 * Stand-in for the mobile container's AdfmfContainerUtilities. Navigation activates the target
 * feature's lifecycle listener, through a table of features that the container's user registers;
 * calls that only a device or the container's JavaScript could carry out are recorded on standard
 * output and in calls().
 */
package oracle.adfmf.framework.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adfmf.feature.LifeCycleListener;

public final class AdfmfContainerUtilities {
    private static final Map<String, LifeCycleListener> FEATURES = new LinkedHashMap<String, LifeCycleListener>();
    private static final List<String> CALLS = new ArrayList<String>();
    private static String currentFeature = "";

    private AdfmfContainerUtilities() {
    }

    public static synchronized void registerFeature(String featureId, LifeCycleListener listener) {
        FEATURES.put(featureId, listener);
    }

    public static synchronized String getCurrentFeature() {
        return currentFeature;
    }

    public static synchronized List<String> calls() {
        return new ArrayList<String>(CALLS);
    }

    static synchronized void record(String call) {
        CALLS.add(call);
        System.out.println("container: " + call);
    }

    public static void gotoFeature(String featureId) {
        LifeCycleListener previous;
        synchronized (AdfmfContainerUtilities.class) {
            record("gotoFeature " + featureId);
            previous = FEATURES.get(currentFeature);
            currentFeature = featureId;
        }
        if (previous != null) {
            previous.deactivate();
        }
        if (FEATURES.get(featureId) != null) {
            FEATURES.get(featureId).activate();
        }
    }

    public static void resetFeature(String featureId, boolean gotoFeature) {
        record("resetFeature " + featureId);
        if (gotoFeature) {
            gotoFeature(featureId);
        }
    }

    public static void gotoSpringboard() {
        record("gotoSpringboard");
    }

    public static void hideSpringboard() {
        record("hideSpringboard");
    }

    /**
     * Always gives null in this stub, while the container hands back the result of the JavaScript
     * function it runs.
     */
    public static Object invokeContainerJavaScriptFunction(String featureId, String function, Object[] args) {
        record("invokeContainerJavaScriptFunction " + featureId + " " + function + " " + Arrays.toString(args));
        return null;
    }
}
