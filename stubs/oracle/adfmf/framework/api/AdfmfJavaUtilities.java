/*
 * Stand-in for the mobile container's AdfmfJavaUtilities (the container itself can't be had here).
 * EL is evaluated by the real javax.el over the application, pageFlow and device scopes, the loaded
 * bundles, and the names that stand alone in those scopes (the managed beans the container registers).
 */
package oracle.adfmf.framework.api;

import java.io.File;
import java.sql.Connection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.ExpressionFactory;
import javax.el.StandardELContext;
import javax.el.ValueExpression;

public final class AdfmfJavaUtilities {
    private static final ExpressionFactory FACTORY = ExpressionFactory.newInstance();
    private static final Map<String, Object> APPLICATION_SCOPE = Collections.synchronizedMap(new HashMap<String, Object>());
    private static final Map<String, Object> PAGE_FLOW_SCOPE = Collections.synchronizedMap(new HashMap<String, Object>());
    private static final Map<String, Object> BUNDLES = Collections.synchronizedMap(new HashMap<String, Object>());

    private AdfmfJavaUtilities() {
    }

    /** Both roots (0: application, 1: data) are the folder named by the system property adfmf.dir. */
    public static String getDirectoryPathRoot(int root) {
        File dir = new File(System.getProperty("adfmf.dir", "target/adfmf"));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static ELContext getELContext() {
        StandardELContext context = new StandardELContext(FACTORY);
        context.addELResolver(new ScopeResolver());
        return context;
    }

    public static ValueExpression getValueExpression(String expression, Class type) {
        return FACTORY.createValueExpression(getELContext(), expression, type);
    }

    public static Object getELValue(String expression) {
        return getValueExpression(expression, Object.class).getValue(getELContext());
    }

    public static void setELValue(String expression, Object value) {
        getValueExpression(expression, Object.class).setValue(getELContext(), value);
    }

    public static void loadXliffResourceBundle(String bundleName, String var) {
        BUNDLES.put(var, ResourceBundle.getBundle(bundleName));
    }

    /**
     * Ignores the connection and password in this stub and leaves the database as it is, unlike
     * the container, which encrypts the SQLite database with that password.
     */
    public static void encryptDatabase(Connection connection, String password) {
        AdfmfContainerUtilities.record("encryptDatabase");
    }

    public static String getFeatureId() {
        return AdfmfContainerUtilities.getCurrentFeature();
    }

    /**
     * Only records the call here; the container would end the user's login session.
     */
    public static void logout() {
        AdfmfContainerUtilities.record("logout");
    }

    /** Resolves the first name of an expression: a scope, a loaded bundle, or a name kept in a scope. */
    private static class ScopeResolver extends ELResolver {
        private Map<String, Object> scopeOf(Object name) {
            if (APPLICATION_SCOPE.containsKey(name)) {
                return APPLICATION_SCOPE;
            }
            return PAGE_FLOW_SCOPE.containsKey(name) ? PAGE_FLOW_SCOPE : null;
        }

        public Object getValue(ELContext context, Object base, Object property) {
            if (base != null) {
                return null;
            }
            Object value = null;
            if ("applicationScope".equals(property)) {
                value = APPLICATION_SCOPE;
            } else if ("pageFlowScope".equals(property)) {
                value = PAGE_FLOW_SCOPE;
            } else if ("deviceScope".equals(property)) {
                // Here deviceScope holds only device.os, read from the device.os system property
                // with Android as the default, while the container fills in further device
                // properties.
                value = Collections.singletonMap("device",
                                                 Collections.singletonMap("os", System.getProperty("device.os", "Android")));
            } else if (BUNDLES.containsKey(property)) {
                value = BUNDLES.get(property);
            } else if (scopeOf(property) != null) {
                value = scopeOf(property).get(property);
            } else {
                return null;
            }
            context.setPropertyResolved(true);
            return value;
        }

        public void setValue(ELContext context, Object base, Object property, Object value) {
            if (base == null && scopeOf(property) != null) {
                scopeOf(property).put((String)property, value);
                context.setPropertyResolved(true);
            }
        }

        public Class<?> getType(ELContext context, Object base, Object property) {
            return null;
        }

        public boolean isReadOnly(ELContext context, Object base, Object property) {
            return false;
        }

        public java.util.Iterator<java.beans.FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
            return null;
        }

        public Class<?> getCommonPropertyType(ELContext context, Object base) {
            return base == null ? String.class : null;
        }
    }
}
