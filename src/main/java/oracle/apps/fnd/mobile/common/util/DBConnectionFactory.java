/*
 * Lazily opens one SQLite connection to Msca.db in the app's database directory and keeps it in a
 * static field for all callers. On first open it fetches the password stored under DB_KEY,
 * creating it from DB_PWD when none exists. It then connects with that password and encrypts the
 * database with it. close drops the connection, so the next getConnection opens a fresh one.
 */
package oracle.apps.fnd.mobile.common.util;

import SQLite.JDBCDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.GeneratedPassword;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;
import oracle.apps.mwa.awt.utils.AppLogger;

public class DBConnectionFactory {
    /**
     * One connection for the whole process: null until first opened, and again after close.
     */
    protected static Connection conn = null;
    public static final String DB_NAME = "Msca";
    public static final String DB_KEY = "com.oracle.ebs.scm.mwa.MSCA";
    public static final String DB_PWD = "MSCA";

    public static Connection getConnection() throws Exception {
        if (conn == null) {
            AppLogger.logInfo(DBConnectionFactory.class, "getConnection", "Creating Connection...");
            try {
                String dir =
                    AdfmfJavaUtilities.getDirectoryPathRoot(1); // DB location
                String connStr =
                    "jdbc:sqlite:" + dir + "/" + DB_NAME + ".db"; // Connection string with .db
                char[] password = null; // Variable used for storing password
                password = GeneratedPassword.getPassword(DB_KEY); // Getting password for the key
                if (password == null) // Setting password if not present (Only once)
                {
                    password = GeneratedPassword.setPassword(DB_KEY, DB_PWD);
                    AppLogger.logInfo(DBConnectionFactory.class, "getConnection", "Generated New Password...");
                } else {
                    AppLogger.logInfo(DBConnectionFactory.class, "getConnection",
                                  "Using previously generated password");
                }
                conn = new JDBCDataSource(connStr).getConnection(null, new String(password)); //Initializing conn with the password
                AdfmfJavaUtilities.encryptDatabase(conn, new String(password)); // Encrypting the database
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return conn;

    }

    public static void close() throws Exception {
        try {
            conn.close();
        } catch (SQLException e) {
            Trace.log(Utility.ApplicationLogger, Level.SEVERE, DBConnectionFactory.class, "getConnection",
                      "Exception " + e.getMessage());
        }
        // Cleared even when close throws, so a later getConnection always builds a new connection.
        conn = null;

    }

}
