/*
 * Reads and writes name/value rows in the MSCA_APP_PREFERENCES table through the shared
 * DBConnectionFactory connection. Reads return an empty string when no row matches and turn
 * database errors into AdfException. Writes only update existing rows, commit, and log errors
 * without throwing.
 */
package mobile.utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.adfmf.framework.exception.AdfException;
import oracle.apps.fnd.mobile.common.util.DBConnectionFactory;
import oracle.apps.mwa.awt.utils.AppLogger;

public class PrefUtil {

    public static String getPreferenceValue(String PARAM_KEY) {
        String TAG="getPreferenceValue";
        AppLogger.logInfo(PrefUtil.class, TAG, "Entering...");
        AppLogger.logInfo(PrefUtil.class, TAG, " param-key: " + PARAM_KEY);
        PreparedStatement stmt = null;
        ResultSet resultSet = null;
        // Stays "" when no row matches, so a missing preference looks like an empty one; with
        // several matching rows only the first returned is used.
        String value = "";
        String query = "select PREFERENCE_VALUE from MSCA_APP_PREFERENCES WHERE PREFERENCE_NAME =?";
        try {
            stmt = DBConnectionFactory.getConnection().prepareStatement(query);
            stmt.setString(1, PARAM_KEY);
            resultSet = stmt.executeQuery();
            if (resultSet.next()) {
                value = resultSet.getString(1);

            }
        } catch (Exception e) {
            AppLogger.logInfo(PrefUtil.class, "isValueExistsInDB", "In Exception");
            AppLogger.logException(PrefUtil.class, "isValueExistsInDB", e);
            // Show error message
            throw new AdfException(e.getMessage(), "INFO");
        } finally {
            // Only the statement and result set are closed; the connection belongs to
            // DBConnectionFactory and stays open for later calls.
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {
                AppLogger.logException(PrefUtil.class, "isValueExistsInDB", e);
                // Show error message
                throw new AdfException(e.getMessage(), "INFO");
            }
        }
        AppLogger.logInfo(PrefUtil.class, "isValueExistsInDB", "Exiting...");
        return value;
    }

    public static void savePreference(String PARAM_KEY, String PARAM_VALUE) {
        String TAG = "savePreference";
        AppLogger.logInfo(PrefUtil.class, TAG, "Entering...");
        AppLogger.logInfo(PrefUtil.class, TAG, "param_key: " + PARAM_KEY + " param_value: " + PARAM_VALUE);
        // An UPDATE, not an insert: if no row has this PREFERENCE_NAME nothing changes and the
        // method still returns normally.
        String sql = "Update MSCA_APP_PREFERENCES set PREFERENCE_VALUE =? where PREFERENCE_NAME =?";
            try (PreparedStatement stmt = DBConnectionFactory.getConnection().prepareStatement(sql)) {
            stmt.setString(1, PARAM_VALUE);
            stmt.setString(2, PARAM_KEY);
            stmt.executeUpdate();
            // Commits on the shared connection, so any other uncommitted work on it is committed
            // as well.
            DBConnectionFactory.getConnection().commit();
        } catch (Exception e) {
                AppLogger.logException(PrefUtil.class, TAG, e);
        }
        AppLogger.logInfo(PrefUtil.class, TAG, "Exiting...");
    }

}
