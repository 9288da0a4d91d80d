/*
 * Stand-in for the device's SQLite JDBC data source: hands on to org.xerial's sqlite-jdbc. The app
 * commits after every write, also with auto-commit on, which that driver refuses: there a commit is
 * nothing to do.
 */
package SQLite;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class JDBCDataSource {
    private final String url;

    public JDBCDataSource(String url) {
        this.url = url;
    }

    public Connection getConnection(String user, String password) throws SQLException {
        final Connection connection = DriverManager.getConnection(url);
        return (Connection)Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] { Connection.class },
                                                  (proxy, method, args) -> {
            if (method.getName().equals("commit") && connection.getAutoCommit()) {
                return null;
            }
            try {
                return method.invoke(connection, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }
}
