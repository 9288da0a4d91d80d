/*
 * Keeps the app's connection preferences (host name, port, SSL, accelerator) and a touch-only flag
 * in the MSCA_APP_PREFERENCES table. They are cached in applicationScope variables ending in
 * FromDB and copied into pageFlowScope for the page fields. initializeSettings runs
 * loadUserPreferencesFromDB to fill the cache, then copies it to the page. Each save action
 * compares the new values with the cache and, for each changed key, calls checkDBCacheParm, which
 * chooses updateDB or insertDB via isValueExistsInDB, then refreshes the cache. Validation
 * messages and a log-level list are bound properties whose setters fire change events, and
 * onDiagBack sets the logger level.
 */
package mobile.mb;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.adfmf.javax.faces.model.SelectItem;
import oracle.adfmf.util.BundleFactory;
import oracle.apps.fnd.mobile.common.util.DBConnectionFactory;
import oracle.apps.fnd.mobile.common.util.MessageHelper;
import oracle.apps.mwa.awt.utils.AppLogger;

public class SettingsBean {
    /**
     * Instance initializers run in declaration order before the constructor body, so both bundles
     * are loaded by the time the constructor reads the log-level labels. The bundle-name constants
     * are static final constant expressions, so they can be used above their declaration.
     */
    ResourceBundle msgBundle =
        BundleFactory.getBundle(MSG_XLF_BUNDLE_NAME);
    ResourceBundle fieldDBundle  = BundleFactory.getBundle(FIELD_DIAG_XLF_BUNDLE_NAME);
    /**
     * Evaluated once per bean instance: the EL expression yields '10px' on iOS and '14px' on any
     * other OS. rightColWidth below follows the same rule with '20px' and '24px'.
     */
    String leftColWidth =
        (String)AdfmfJavaUtilities.getELValue("#{deviceScope.device.os == 'iOS' ? '10px' : '14px'}");
    String rightColWidth =
        (String)AdfmfJavaUtilities.getELValue("#{deviceScope.device.os == 'iOS' ? '20px' : '24px'}");
    /**
     * Label and field columns take 39% and 55% of the row, together 94%.
     */
    String labelWidth = "39%";
    String fieldWidth = "55%";
    /**
     * Built by the constructor with three entries whose values 0, 1 and 2 are the levels that
     * onDiagBack maps to the logger codes E, D and T.
     */
    SelectItem[] logLevelList;
    String inlineMessage;
    // index for highlighting field in error
    int inlineMsgIndex;
    /**
     * A single space, not an empty string, is the cleared state; loadMiscPreferencesIntoDB,
     * onHostName and onPortNumber reset it to this before doing anything else.
     */
    String hdrMessage = " ";
    /**
     * Each bound setter below reports the old and new values through this object so that
     * registered listeners can refresh.
     */
    private PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);
    // xlf bundle names for fetching messages/ textual strings
    private static final String MSG_XLF_BUNDLE_NAME =
        "oracle.apps.mwa.common.bundle.Mwa_Messages";
    private static final String FIELD_DIAG_XLF_BUNDLE_NAME =
        "mobile.bundle.DiagnosticsBundle";
        
    /**
     * Starts with no field flagged and no inline message, then builds the log-level choices with
     * labels taken from the diagnostics bundle under the keys ERROR, DEBUG and TRACE.
     */
    public SettingsBean()
    {
        setInlineMsgIndex(-1);
        setInlineMessage("");
        logLevelList = new SelectItem[3];
        SelectItem item = new SelectItem();
        item.setLabel(fieldDBundle.getString("ERROR"));
        item.setValue(0);
        logLevelList[0] = item;
        item = new SelectItem();
        item.setLabel(fieldDBundle.getString("DEBUG"));
        item.setValue(1);
        logLevelList[1] = item;
        item = new SelectItem();
        item.setLabel(fieldDBundle.getString("TRACE"));
        item.setValue(2);
        logLevelList[2] = item;
    }//end settings bean
    
    /**
     * this function will check whether provided parameter-key is already
     * present in the DB
     *
     * @return <code>boolean</code>
     * @param PARAM_KEY - parameter key
     */
    private boolean isValueExistsInDB(String PARAM_KEY)
    {
        // Runs a one-column existence query for the key. Any returned row makes the result true,
        // even if the key appears more than once; no row leaves it false. Query and close failures
        // are logged and rethrown as AdfException, so a failed lookup never comes back as false.
        AppLogger.logInfo(this.getClass(),"isValueExistsInDB","Entering...");
        AppLogger.logInfo(this.getClass(),"isValueExistsInDB"," param-key: "+PARAM_KEY);    
        PreparedStatement stmt = null;
        ResultSet resultSet = null;
        boolean found = false;
    
        String query =
            "select 1 from MSCA_APP_PREFERENCES WHERE PREFERENCE_NAME =?";
    
        try {
            stmt = DBConnectionFactory.getConnection().prepareStatement(query);
            stmt.setString(1, PARAM_KEY);
            resultSet = stmt.executeQuery();
            if (resultSet.next()) {
                found = true;
            }
        } catch (Exception e) {
            AppLogger.logInfo(this.getClass(),"isValueExistsInDB","In Exception");
            AppLogger.logException(this.getClass(), "isValueExistsInDB", e);
            throw new AdfException(e.getMessage(), "INFO");
        }finally {
            // Closes the result set before its statement; a failure here replaces the normal
            // return with an AdfException.
            try {
              
                if (resultSet != null)
                    resultSet.close();
              
                if (stmt != null)
                    stmt.close();
              
            } catch (Exception e) {
                AppLogger.logException(this.getClass(), "isValueExistsInDB", e);
                throw new AdfException(e.getMessage(), "INFO");
            }
        }
        AppLogger.logInfo(this.getClass(),"isValueExistsInDB :- "+found,"Exiting...");
      return found;
    }//end isValueExistsInDB

    /**
     * this function will update the parameter in the DB if it is already
     * present, otherwise insert it
     *
     * @param PARAM_KEY - parameter key
     * @param PARAM_VALUE - parameter value
     */
    private void checkDBCacheParm(String PARAM_KEY, String PARAM_VALUE) {
        // Upserts in two steps: an existence check, then an UPDATE or an INSERT, each committed by
        // the helper it calls. Exceptions from either step are not caught here and reach the save
        // action that called it.
        AppLogger.logInfo(this.getClass(),"checkDBCacheParm","Entering...");
        AppLogger.logInfo(this.getClass(),"checkDBCacheParm","PARAM_KEY: "+PARAM_KEY+" PARAM_VALUE: "+PARAM_VALUE);
        if (isValueExistsInDB(PARAM_KEY)) {
            AppLogger.logInfo(this.getClass(),"checkDBCacheParm","isValueExistsInDB true");
            updateDB(PARAM_KEY, PARAM_VALUE);
        } else {
            AppLogger.logInfo(this.getClass(),"checkDBCacheParm","isValueExistsInDB false , hence inserting");

            insertDB(PARAM_KEY, PARAM_VALUE);
        }
        AppLogger.logInfo(this.getClass(),"checkDBCacheParm","Exiting...");
    }//end checkDBCacheParm
    

    /**
     * this function will update item/parameter in the DB
     *
     * @param PARAM_KEY - parameter key
     * @param PARAM_VALUE - parameter value
     */
    private void updateDB(String PARAM_KEY, String PARAM_VALUE) {
        // Binds the value first and the key second, matching the order of the placeholders in the
        // SET and WHERE clauses.
        AppLogger.logInfo(this.getClass(),"updateDB","Entering...");
        AppLogger.logInfo(this.getClass(),"updateDB","param_key: "+PARAM_KEY+" param_value: "+PARAM_VALUE);
        String sql = "Update MSCA_APP_PREFERENCES set PREFERENCE_VALUE =? where PREFERENCE_NAME =?";
        try (PreparedStatement stmt =
                DBConnectionFactory.getConnection().prepareStatement(sql)) {
            stmt.setString(1, PARAM_VALUE);
            stmt.setString(2, PARAM_KEY);
            stmt.executeUpdate();

            // A write failure is rethrown, so the caller neither caches the value nor reports it
            // saved.
            DBConnectionFactory.getConnection().commit();
        } catch (Exception e) {
            AppLogger.logException(this.getClass(), "updateDB", e);
            throw new AdfException(e.getMessage(), "INFO");
        }
        AppLogger.logInfo(this.getClass(),"updateDB","Exiting...");
    }//end updateDB
    

    /**
     * this function will insert item/parameter in the DB
     *
     * @param PARAM_KEY - parameter key
     * @param PARAM_VALUE - parameter value
     */
    private void insertDB(String PARAM_KEY, String PARAM_VALUE) {
        // The INSERT names no columns, so the key and value go into the table's first and second
        // columns by position; loadUserPreferencesFromDB reads them back from those same
        // positions.
        AppLogger.logInfo(this.getClass(),"insertDB","Entering...");
        AppLogger.logInfo(this.getClass(),"insertDB","param_key: "+PARAM_KEY+" param_value: "+PARAM_VALUE);

        String sql =
            "Insert into MSCA_APP_PREFERENCES values(?,?)";

        try (PreparedStatement stmt =
                DBConnectionFactory.getConnection().prepareStatement(sql)) {

            stmt.setString(1, PARAM_KEY);
            stmt.setString(2, PARAM_VALUE);
            stmt.execute();

            // As in updateDB, a failed insert is rethrown and stops the caller.
            DBConnectionFactory.getConnection().commit();

        } catch (Exception e) {
            AppLogger.logException(this.getClass(), "insertDB ", e);
            throw new AdfException(e.getMessage(), "INFO");
        }
        AppLogger.logInfo(this.getClass(),"insertDB ","Exiting...");
    }//end insertDB
    

    /**
     * this function will load user's preferences from DB
     */
    public static boolean loadUserPreferencesFromDB() {
        // Reads five keys, one query at a time, through a single prepared statement, rebinding the
        // name parameter each time, and copies each found value into its applicationScope
        // variable. A key with no row leaves its variable untouched, so an earlier value stays in
        // the cache.
        String TAG = "loadUserPreferencesFromDB";
        AppLogger.logInfo(SettingsBean.class, TAG, "Entering...");
        // False when a query failed. Query errors are logged and swallowed, and later keys are
        // then skipped. Only a failure while closing is rethrown, as an AdfException.
        boolean result = true;
        // Holds the values read so far under short names; it only feeds the setELValue calls and
        // is discarded on return.
        Map values = new HashMap();
        PreparedStatement stmt = null;
        ResultSet resultSet = null;
        String parmKey = null;
    
        String parmValue = null;
        String query =
            "select * from MSCA_APP_PREFERENCES where PREFERENCE_NAME =?";
        try {
            stmt = DBConnectionFactory.getConnection().prepareStatement(query);
      
            // execute query
      
            stmt.setString(1, "HOST_NAME");
            resultSet = stmt.executeQuery();

            // Columns are read by position: column 1 as the preference name and column 2 as its
            // value.
            if (resultSet.next()) {
                do {
                    parmKey = resultSet.getString(1);
                    if (parmKey.equalsIgnoreCase("HOST_NAME")) {
                        parmValue = resultSet.getString(2);
                        values.put("hostName", parmValue);
                        // An empty host name is cached as an empty string too. A null stored value
                        // makes this equals call throw; the exception is caught below, the method
                        // returns false, and PORT_NUMBER and the keys after it are not read.
                        if (values.get("hostName").equals(""))
                            AdfmfJavaUtilities.setELValue("#{applicationScope.hostNameFromDB}",
                                                          "");
                        else
                            AdfmfJavaUtilities.setELValue("#{applicationScope.hostNameFromDB}",
                                                          values.get("hostName"));

                    }

                } while (resultSet.next());
            }
      
            stmt.setString(1, "PORT_NUMBER");
            resultSet = stmt.executeQuery();

            if (resultSet.next()) {
                do {
                    //get columnname in result set
                    parmKey = resultSet.getString(1);
                    if (parmKey.equalsIgnoreCase("PORT_NUMBER")) {
                        parmValue = resultSet.getString(2);
                        values.put("portNumber", parmValue);
                    }
                    // This write sits outside the name test, so it runs for every row; when
                    // several rows share the key, the last row's value is the one left in the
                    // cache.
                    AdfmfJavaUtilities.setELValue("#{applicationScope.portNumberFromDB}",
                                                  values.get("portNumber"));

                } while (resultSet.next());
            }
      
            stmt.setString(1, "SSL");
            resultSet = stmt.executeQuery();
      
            if (resultSet.next()) {
                do {
                    //get columnname in result set
                    parmKey = resultSet.getString(1);
                    if (parmKey.equalsIgnoreCase("SSL")) {
                        parmValue = resultSet.getString(2);
                        values.put("ssl", parmValue);
                    }
                    AdfmfJavaUtilities.setELValue("#{applicationScope.sslFromDB}",
                                                  values.get("ssl"));
                    // Boolean.valueOf is true only for the text 'true' in any letter case. A
                    // stored 'TRUE' sets mwa.ssl.enable to 'yes', while 'yes' or '1' sets it to
                    // 'no'.
                    if (Boolean.valueOf(parmValue))
                        System.setProperty("mwa.ssl.enable", "yes");
                    else
                        System.setProperty("mwa.ssl.enable", "no");
                } while (resultSet.next());
            }
      
            stmt.setString(1, "TOUCH_ONLY");
            resultSet = stmt.executeQuery();
              
      
            if (resultSet.next()) {
                do {
                    //get columnname in result set
                    parmKey = resultSet.getString(1);
                    if (parmKey.equalsIgnoreCase("TOUCH_ONLY")) {
                        parmValue = resultSet.getString(2);
                        values.put("touchOnly", parmValue);
                    }
                    AdfmfJavaUtilities.setELValue("#{applicationScope.touchOnlyFromDB}",
                                                  values.get("touchOnly"));
                } while (resultSet.next());
            }
      
            stmt.setString(1, "ACCELERATOR");
            resultSet = stmt.executeQuery();

            if (resultSet.next()) {

                do {
                    //get columnname in result set
                    parmKey = resultSet.getString(1);

                    if (parmKey.equalsIgnoreCase("ACCELERATOR")) {
                        parmValue = resultSet.getString(2);
                        values.put("accelerator", parmValue);
                    }
                    AppLogger.logInfo(SettingsBean.class, TAG,
                                      "map1.get: " + values.get("accelerator"));

                    AdfmfJavaUtilities.setELValue("#{applicationScope.acceleratorFromDB}",
                                                  values.get("accelerator"));


                } while (resultSet.next());
            }
      
        } catch (Exception e) {
            AppLogger.logException(SettingsBean.class, TAG, e);
            result = false;
        } finally {
            try {
                if (resultSet != null)
                    resultSet.close();
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                AppLogger.logException(SettingsBean.class, TAG, e);
                throw new AdfException(e.getMessage(), "INFO");
            }
        }
        AppLogger.logInfo(SettingsBean.class, TAG, "Exiting...");
        return result;
    }//end loadUserPreferencesFromDB
    
    /**
     * this function will check & load host information, if changed by end user
     */
    private void loadHostPreferences(String ssl, String hostName,
                                     String portNumber, String accelerator) {
        // Compares each new value with its cached applicationScope copy. For each one that differs
        // or has no cached copy, it stores the value with checkDBCacheParm and then updates the
        // cache. SSL and host name are compared ignoring case, port and accelerator exactly: a
        // cached host 'Server1' against a new 'server1' writes nothing, while a cached port '8000'
        // against '08000' is saved.
        String TAG = "loadHostPreferences";
        boolean savedChanges = false;
        AppLogger.logInfo(this.getClass(),TAG,"Entering...");
        AppLogger.logInfo(this.getClass(),TAG,"ssl: "+ssl+" hostName: "+hostName+" portNumber: "+portNumber+" accelerator: "+accelerator);
        // The cached values are those loaded by loadUserPreferencesFromDB or written by an earlier
        // save, so null here means the key was neither loaded nor saved in this application scope.
        String sslFromDB =
            (String)AdfmfJavaUtilities.getValueExpression("#{applicationScope.sslFromDB}",
                                                          String.class).getValue(AdfmfJavaUtilities.getELContext());
        String hostNameFromDB =
            (String)AdfmfJavaUtilities.getValueExpression("#{applicationScope.hostNameFromDB}",
                                                          String.class).getValue(AdfmfJavaUtilities.getELContext());
        String portNumberFromDB =
            (String)AdfmfJavaUtilities.getValueExpression("#{applicationScope.portNumberFromDB}",
                                                          String.class).getValue(AdfmfJavaUtilities.getELContext());
        String acceleratorFromDB = 
          (String)AdfmfJavaUtilities.getValueExpression("#{applicationScope.acceleratorFromDB}",
                                                        String.class).getValue(AdfmfJavaUtilities.getELContext());                                  
        
        AppLogger.logInfo(this.getClass(),TAG,"sslFromDB: "+sslFromDB+
                                              " hostNameFromDB: "+hostNameFromDB+
                                              " portNumberFromDB: "+portNumberFromDB+
                                              " acceleratorFromDB: "+acceleratorFromDB);                                            
        if (sslFromDB == null ||
            !sslFromDB.equalsIgnoreCase(ssl)) {
            checkDBCacheParm("SSL", ssl);
            AdfmfJavaUtilities.setELValue("#{applicationScope.sslFromDB}",
                                          ssl);
            // Unlike the loader, this applies the new SSL choice to the mwa.ssl.enable system
            // property as soon as it is saved: 'true' gives 'yes', any other text 'no'.
            if (Boolean.valueOf(ssl))
                System.setProperty("mwa.ssl.enable", "yes");
            else
                System.setProperty("mwa.ssl.enable", "no");
            savedChanges = true;
        }
        
        if (hostNameFromDB == null ||
            !hostNameFromDB.equalsIgnoreCase(hostName)) {
            checkDBCacheParm("HOST_NAME", hostName);
            AdfmfJavaUtilities.setELValue("#{applicationScope.hostNameFromDB}",
                                          hostName);
            savedChanges = true;
        }
        if (portNumberFromDB == null ||
            !portNumberFromDB.equals(portNumber)) {
            checkDBCacheParm("PORT_NUMBER", portNumber);
            AdfmfJavaUtilities.setELValue("#{applicationScope.portNumberFromDB}",
                                          portNumber);
            savedChanges = true;
        }
    
        if (acceleratorFromDB == null || !acceleratorFromDB.equals(accelerator)) {
            checkDBCacheParm("ACCELERATOR", accelerator);
            AdfmfJavaUtilities.setELValue("#{applicationScope.acceleratorFromDB}",
                                          accelerator);
            AppLogger.logInfo(this.getClass(),TAG,"accelerator value after checkDBCacheparm...   "+accelerator);
            savedChanges = true;
        }
        AppLogger.logInfo(this.getClass(),TAG,"Exiting...");
    }//end loadHostPreferences
    
    /**
     * this function will load host information into DB
     */
    public void loadHostPreferencesIntoDB(ActionEvent et) {
        // Handles the host settings save: reads the page fields from pageFlowScope, checks the
        // required ones, and passes the values to loadHostPreferences as strings.
        String TAG = "loadHostPreferencesIntoDB";
        boolean savedChanges = false;
        AppLogger.logInfo(this.getClass(),TAG,"Entering...");
        String hostName =
            (String)AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.hostName}",
                                                          String.class).getValue(AdfmfJavaUtilities.getELContext());
        String portNumber =
            (String)AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.portNumber}",
                                                          String.class).getValue(AdfmfJavaUtilities.getELContext());
        // The ssl and accelerator values are unboxed into booleans, so both EL variables must hold
        // non-null Booleans when this runs.
        boolean ssl =
            (Boolean)AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.ssl}",
                                                          Boolean.class).getValue(AdfmfJavaUtilities.getELContext());
        boolean accelerator =
            (Boolean)AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.accelerator}",
                                                          Boolean.class).getValue(AdfmfJavaUtilities.getELContext());
        
        AppLogger.logInfo(this.getClass(),TAG,"ssl: "+ssl+" hostName: "+hostName+" portNumber: "+portNumber+" accelerator: "+accelerator);

        // Host name is checked first, so when both fields are empty only index 0 is flagged; the
        // method then returns without saving anything. Both values must be non-null for these
        // equals calls.
        if (hostName.equals("") || portNumber.equals("")) {

            if (hostName.equals("")){
                setInlineMsgIndex(0);
                setInlineMessage(msgBundle.getString("REQUIRED_FIELD"));         
            }else if (portNumber.equals("")) {
                    setInlineMsgIndex(1);
                    setInlineMessage(msgBundle.getString("REQUIRED_FIELD"));
            }
            AppLogger.logInfo(this.getClass(),TAG,"Exiting 1...");
            return ;
        }
        // String.valueOf turns the booleans into 'true' or 'false', the same text that
        // Boolean.valueOf reads back when SSL is applied.
        loadHostPreferences(String.valueOf(ssl), hostName, portNumber, String.valueOf(accelerator));   
        AppLogger.logInfo(this.getClass(),TAG,"Exiting...");
    }//end loadHostPreferencesIntoDB

    
    /**
     * this function will load connection information into DB
     */
    public void loadConfigPreferencesIntoDB(ActionEvent et) {
        // Save path that takes its values from ConfigurationBean instead of the settings page; an
        // empty host or port ends it silently, with no inline message.
        String TAG = "loadConfigPreferencesIntoDB";
        boolean savedChanges = false;
        AppLogger.logInfo(this.getClass(),TAG,"Entering...");
        String mode =
            (String)AdfmfJavaUtilities.getValueExpression("#{ConfigurationBean.mode}",
                                                          String.class).getValue(AdfmfJavaUtilities.getELContext());
        String hostName =
            (String)AdfmfJavaUtilities.getValueExpression("#{ConfigurationBean.hostName}",
                                                          String.class).getValue(AdfmfJavaUtilities.getELContext());
        String portNumber =
            (String)AdfmfJavaUtilities.getValueExpression("#{ConfigurationBean.portNumber}",
                                                          String.class).getValue(AdfmfJavaUtilities.getELContext());     
        
        AppLogger.logInfo(this.getClass(),TAG,"mode: "+mode+" hostName: "+hostName+" portNumber: "+portNumber);
        if (hostName.equals("") || portNumber.equals("")) {
           return ;           
        }

        // Only the exact mode 'https' maps to SSL 'true'; 'HTTPS' and 'http' both give 'false'.
        // Accelerator is passed as an empty string, so a cached 'true' or 'false' differs from it
        // and ACCELERATOR is rewritten as an empty string.
        loadHostPreferences(mode.equals("https") ? "true" : "false", hostName, portNumber, "");       
        AppLogger.logInfo(this.getClass(),TAG,"Exiting...");
    } //end loadConfigPreferencesIntoDB
    
    
    /**
     * this function will load misc information into DB
     */
    public void loadMiscPreferencesIntoDB(ActionEvent et) {
        // Saves the touch-only flag and reports the outcome in the header message, which is then
        // shown as an info message through MessageHelper.
        String TAG = "loadMiscPreferencesIntoDB";
        setHdrMessage(" ");
        boolean savedChanges = false;
        AppLogger.logInfo(this.getClass(),TAG,"Entering...");
        boolean touchOnly =
            (Boolean)AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.touchOnly}",
                                                          Boolean.class).getValue(AdfmfJavaUtilities.getELContext());

        AppLogger.logInfo(this.getClass(),TAG,"touchOnly: "+touchOnly);
        String touchOnlyFromDB =
            (String)AdfmfJavaUtilities.getValueExpression("#{applicationScope.touchOnlyFromDB}",
                                                          String.class).getValue(AdfmfJavaUtilities.getELContext());
        AppLogger.logInfo(this.getClass(),TAG,"touchOnlyFromDB: "+touchOnlyFromDB);
        // The checkbox boolean is compared as the text 'true' or 'false'. A cached 'true' with the
        // box cleared gives 'false', which differs, so the value is stored and SAVE_SUCCESS is
        // shown. Equal text leaves the table alone and shows SAVE_NO_CHANGES.
        if (touchOnlyFromDB == null || !touchOnlyFromDB.equals(Boolean.toString(touchOnly))) {
            checkDBCacheParm("TOUCH_ONLY", Boolean.toString(touchOnly));
            AdfmfJavaUtilities.setELValue("#{applicationScope.touchOnlyFromDB}",
                                          Boolean.toString(touchOnly));
            savedChanges = true;
        }
    
        if (savedChanges) {
            setHdrMessage(msgBundle.getString("SAVE_SUCCESS"));
        } else {
            setHdrMessage(msgBundle.getString("SAVE_NO_CHANGES"));
        }

        // hdrMessage was set just above, so the displayed text is whichever of the two bundle
        // messages was chosen.
        new MessageHelper().displayMessage("info",hdrMessage);
        AppLogger.logInfo(this.getClass(),TAG,"Exiting...");
    }//end loadMiscPreferencesIntoDB

    
    
    //load initial values into fields on Settings page
    public void initializeSettings() {
        // Loads the table into the applicationScope cache first, then copies each cached value
        // into the pageFlowScope variable that the page fields read. The loader's return value is
        // ignored, so after a failed query the page shows whatever the cache already held for the
        // keys not reached.
        AppLogger.logInfo(this.getClass(),"initializeSettings","entering initializeSettings ..... ");
        loadUserPreferencesFromDB();
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.hostName}",
                                      AdfmfJavaUtilities.getValueExpression("#{applicationScope.hostNameFromDB}",
                                                                            String.class).getValue(AdfmfJavaUtilities.getELContext()));
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.portNumber}",
                                      AdfmfJavaUtilities.getValueExpression("#{applicationScope.portNumberFromDB}",
                                                                            String.class).getValue(AdfmfJavaUtilities.getELContext()));
        // The ssl, touchOnly and accelerator page variables receive the cached strings, such as
        // 'true', because each value expression is read as String.
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.ssl}",
                                      AdfmfJavaUtilities.getValueExpression("#{applicationScope.sslFromDB}",
                                                                            String.class).getValue(AdfmfJavaUtilities.getELContext()));
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.touchOnly}",
                                      AdfmfJavaUtilities.getValueExpression("#{applicationScope.touchOnlyFromDB}",
                                                                            String.class).getValue(AdfmfJavaUtilities.getELContext()));
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.accelerator}",
                                      AdfmfJavaUtilities.getValueExpression("#{applicationScope.acceleratorFromDB}",
                                                                            String.class).getValue(AdfmfJavaUtilities.getELContext()));
        
    }//end initializeSettings

    
    public void setLeftColWidth(String leftColWidth) {
        this.leftColWidth = leftColWidth;
    }

    public String getLeftColWidth() {
        return leftColWidth;
    }

    public void setRightColWidth(String rightColWidth) {
        this.rightColWidth = rightColWidth;
    }

    public String getRightColWidth() {
        return rightColWidth;
    }

    public void setLabelWidth(String labelWidth) {
        this.labelWidth = labelWidth;
    }

    public String getLabelWidth() {
        return labelWidth;
    }
    
    public void setFieldWidth(String fieldWidth) {
        this.fieldWidth = fieldWidth;
    }

    public String getFieldWidth() {
        return fieldWidth;
    }

    /**
     * Bound setter: records the previous array before assigning, so the change event carries both
     * the old and the new list; setInlineMessage, setInlineMsgIndex and setHdrMessage follow the
     * same pattern.
     */
    public void setLogLevelList(SelectItem[] logLevelList) {
        SelectItem[] oldLogLevelList = this.logLevelList;
        this.logLevelList = logLevelList;
        propertyChangeSupport.firePropertyChange("logLevelList", oldLogLevelList,
                                                 logLevelList);
    }

    public SelectItem[] getLogLevelList() {
        return logLevelList;
    }
    
    public void setInlineMessage(String inlineMessage) {
        String oldInlineMessage = this.inlineMessage;
        this.inlineMessage = inlineMessage;
        propertyChangeSupport.firePropertyChange("inlineMessage", oldInlineMessage,
                                                 inlineMessage);
    }

    public String getInlineMessage() {
        return inlineMessage;
    }

    public void setInlineMsgIndex(int inlineMsgIndex) {
        int oldInlineMsgIndex = this.inlineMsgIndex;
        this.inlineMsgIndex = inlineMsgIndex;
        propertyChangeSupport.firePropertyChange("inlineMsgIndex", oldInlineMsgIndex,
                                                 inlineMsgIndex);
    }

    public int getInlineMsgIndex() {
        return inlineMsgIndex;
    }

    
    /**
     * Listeners added here receive the events fired by setLogLevelList, setInlineMessage,
     * setInlineMsgIndex and setHdrMessage.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
    

    /**
     * A value-change hook that does nothing, so fields bound to it change without side effects.
     */
    public void onInputTextDummy(ValueChangeEvent valueChangeEvent) {
        String TAG = "onInputTextDummy";
    }
    

    /**
     * Validates the host name field on each change. It clears the header and
     * applicationScope.settingsMessage, then flags index 0 with REQUIRED_FIELD when the new value
     * is empty, or clears the flag otherwise. The new value must be non-null for the equals call.
     */
    public void onHostName(ValueChangeEvent valueChangeEvent) {
        String TAG = "onHostName";
        setHdrMessage(" ");
        AdfmfJavaUtilities.setELValue("#{applicationScope.settingsMessage}",
        "");
        if (!valueChangeEvent.getNewValue().equals("")) {
            setInlineMsgIndex(-1);
            setInlineMessage("");
        } else {
            setInlineMsgIndex(0);
            setInlineMessage(msgBundle.getString("REQUIRED_FIELD"));
        }
    }//end onHostName
    
    
    
    /**
     * Works like onHostName for the port number field, which uses index 1. A non-empty port resets
     * the index to -1 and clears the message even when they were set for the host field.
     */
    public void onPortNumber(ValueChangeEvent valueChangeEvent) {
        String TAG = "onPortNumber";
        setHdrMessage(" ");
        AdfmfJavaUtilities.setELValue("#{applicationScope.settingsMessage}",
                                      "");
        if (!valueChangeEvent.getNewValue().equals("")) {
            setInlineMsgIndex(-1);
            setInlineMessage("");
        } else {
            setInlineMsgIndex(1);
            setInlineMessage(msgBundle.getString("REQUIRED_FIELD"));
        }
    }//end onPortNumber
    
    /**
     * Calls the JavaScript function onExit in the container feature with id feature1, passing no
     * arguments.
     */
    public void onExit(ActionEvent actionEvent) {
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction("feature1", 
                                                                  "onExit", 
                                                                  new Object[]{});
    }//end onExit

    /**
     * Sets the logger's level. With applicationScope.diagnostics true, the stored logLevel picks
     * the code: 0 gives 'E', 1 'D' and 2 'T', matching the three choices built in the constructor,
     * and any other number gives 'N'. If diagnostics is false or unset, the level is 'N'.
     */
    public void onDiagBack(ActionEvent actionEvent) {
        String TAG = "onDiagBack";
        Boolean debug = (Boolean)AdfmfJavaUtilities.getELValue("#{applicationScope.diagnostics}");
        if (debug != null && debug) {
          int logLevel = 0;
          try {
            // A missing or non-Integer logLevel makes the cast or unboxing throw, and the level
            // falls back to 0; for example, a null value ends as 'E'.
            logLevel = (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.logLevel}");
          } catch (Exception e) {
            logLevel = 0;
          } 
                
          switch(logLevel) {
            
            case 0:
              AppLogger.debugLevel = "E";
              break;
            case 1:
              AppLogger.debugLevel = "D";
              break;
            case 2:
              AppLogger.debugLevel = "T";
              break;
            default:
              AppLogger.debugLevel = "N";            
          } //end switch                  
        } else {
            AppLogger.debugLevel = "N";          
        }
        AppLogger.logInfo(this.getClass(),TAG,"Debug Level is "+ AppLogger.debugLevel);
  }//end onDiagBack

    public void setHdrMessage(String hdrMessage) {
        String oldHdrMessage = this.hdrMessage;
        this.hdrMessage = hdrMessage;
        propertyChangeSupport.firePropertyChange("hdrMessage", oldHdrMessage,
                                                 hdrMessage);
    }

    public String getHdrMessage() {
        return hdrMessage;
    }
}//end class SettingsBean
