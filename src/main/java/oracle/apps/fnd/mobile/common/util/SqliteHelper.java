/*
 * Runs raw SQL strings on the shared DBConnectionFactory connection through one static Statement.
 * That statement is created when getInstance first builds the singleton. Before then, each execute
 * method returns its failure value: null, false or -1. Writes commit right after executing, and
 * errors are printed, not thrown.
 */
package oracle.apps.fnd.mobile.common.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class SqliteHelper {
    private SqliteHelper() {
        String methodName = "constructor";
        try {
            // If this fails, s_stmt stays null while s_instance is still set, so getInstance does
            // not retry and the execute methods keep returning their failure values.
            s_conn = DBConnectionFactory.getConnection();
            s_stmt = s_conn.createStatement();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static SqliteHelper s_instance = null;
    private static Connection s_conn = null;
    private static Statement s_stmt = null;

    public static ResultSet executeQuery(String sql) {
        String methodName = "executeQuery";
        try {
            if (s_stmt == null)
                return null;
            // Every method shares this one Statement, so under JDBC a ResultSet returned here
            // closes as soon as any other method runs SQL.
            return s_stmt.executeQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean executeSelect(String sql) {
        String methodName = "executeSelect";
        try {
            if (s_stmt == null)
                return false;
            ResultSet rs = s_stmt.executeQuery(sql);
            return rs.next();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean executeInsert(String sql) {
        int rowCount = 0;
        String methodName = "executeInsert";
        try {
            if (s_stmt != null) {
                rowCount = s_stmt.executeUpdate(sql);
                s_conn.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // True only when at least one row changed; zero rows and any exception both give false.
        if (rowCount > 0) {
            return true;
        } else
            return false;
    }

    public static int executeUpdate(String sql) {
        String methodName = "executeUpdate";
        try {
            if (s_stmt == null)
                return -1;
            int i = s_stmt.executeUpdate(sql);
            s_conn.commit();
            return i;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static SqliteHelper getInstance() {
        if (s_instance == null) {
            s_instance = new SqliteHelper();
        }
        return s_instance;
    }

}
