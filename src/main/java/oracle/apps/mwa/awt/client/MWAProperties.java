/*
 * Holds the mobile client's configuration as one lazily built Properties instance, plus a set of
 * static integer codes and an SSL flag that other code reads directly. getProperties builds the
 * instance from a config file whose directory and name come from system properties. That file is
 * parsed twice: once to group keys under their preceding '#' comment blocks, and once through the
 * standard Properties loader, after which values are trimmed. initProperties applies built-in
 * message texts and code defaults when no file was loaded, and setClientProperties later overrides
 * codes or adds entries from a comma-separated server string. Both push selected codes into the
 * application-scope EL context, and printParameters logs everything once.
 */
package oracle.apps.mwa.awt.client;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.mwa.awt.utils.AppLogger;

/**
 * Extends Properties so that loaded entries, defaults and server parameters all live in the one
 * table reached through the static instance.
 */
public class MWAProperties extends Properties {
    /**
     * Shared instance; it stays null if construction throws, so the next getProperties or
     * setClientProperties call tries to load again.
     */
    static private MWAProperties prop = null;
    /**
     * Comment blocks recorded by load, one String[] per group in file order; each array may end
     * with null slots because it grows by doubling from five.
     */
    private Vector m_comment = null;
    /**
     * Keys grouped under those comment blocks: entry i is a comma-joined list of the keys that
     * follow block i, in the same order as m_comment.
     */
    private Vector m_key = new Vector(20);

    // Properties Environment.
    public static String MWAPropertyEnv =
        AdfmfJavaUtilities.getDirectoryPathRoot(1);

    // Name of MWA configuration file.
    public static String MWACFGFile = "mwa.cfg";

    /**
     * Starts true and turns false when either lookup in the constructor is null or loading the
     * file fails; initProperties applies its defaults only while it is false.
     */
    public static boolean clientHaveParameterFile = true;

    // Constants to replace those from the resource properties.
    public static int MWA_CLEAR_FIELD = 11;
    public static int DATASTREAMINDICATOR = 28;
    public static int MWA_LOVSUBMIT = 12;
    public static int MWA_FLEX_POPUP = 6;
    public static int MWA_MESSAGE_DETAIL = 2;
    public static int MWA_PAGE_UP = 4;
    public static int MWA_PAGE_DOWN = 3;
    public static int ENDDATASTREAM = 13;
    public static int INV_GENERATE = 7;
    public static int MWA_MAIN_MENU = 14;
    public static int MWA_ABOUT_PAGE = 24;
    public static int MWA_MENU = 29;
    public static int MWA_BACK = 30;
    public static int MWA_FORWARD = 31;
    public static int WMS_INVOKE_DEVICE = 16;
    public static int VISIBLE_TEXT_WIDTH = 10;
    public static int MWA_DROP_CONNECTION = 26;
    public static int END_OF_SSL_STREAM = 33;
    /**
     * Holds "TRUE" or "FALSE" when set by initProperties, but setClientProperties stores the
     * server's mwa.sslSocket value exactly as received.
     */
    public static String SSL_SOCKET = "TRUE";
    /**
     * Set only after printParameters finishes without an exception, so it logs at most once per
     * process after a success.
     */
    static boolean printed = false;


    /**
     * Static method to get the single instance of MWAProperties.
     *
     */
    public static java.util.Properties getProperties() throws Exception {
        // Lazily creates the instance; a constructor exception reaches the caller and prop stays
        // null.
        if (prop == null)
            prop = new MWAProperties();
        return prop;
    }

    private MWAProperties() throws Exception {
        // The values of MWAPropertyEnv and MWACFGFile are used as system property names; the
        // values found under them are the directory and the file name.
        this(System.getProperties().getProperty(MWAPropertyEnv),
             System.getProperties().getProperty(MWACFGFile));
    }

    private MWAProperties(String mwaTop,
                          String mwadbc) throws Exception {
        String mwaPropertiesFile = null;
        // If either lookup is missing, no file is read, the instance stays empty and construction
        // still succeeds.
        if (mwaTop != null && mwadbc != null) {
            mwaPropertiesFile = mwaTop + File.separator + "/" + File.separator + mwadbc;

            // The stream is closed here after load returns; load opens the same file again by path
            // for its second pass.
            try (FileInputStream is = new FileInputStream(new File(mwaPropertiesFile))) {
                load(is, mwaPropertiesFile);
            } catch (Exception e) {
                // Any failure marks the file as absent and is rethrown, so getProperties fails and
                // no instance is kept.
                clientHaveParameterFile = false; // file not found.
                throw e;
            }
        } else {
            clientHaveParameterFile = false;
        }
    }

    /**
     * load the resource file.
     *
     * @param in
     * @param mwaPropertiesFile
     * @throws IOException
     */
    public void load(InputStream in,
                     String mwaPropertiesFile) throws IOException {
        // Works in two passes: the loop reads the stream as UTF-8 only to record comment blocks
        // and key groups in m_comment and m_key, then the file at mwaPropertiesFile is reopened
        // and given to Properties.load for the actual key/value pairs; errors in that second pass
        // are logged, not thrown.
        String TAG = "load";
        m_comment = new Vector();
        InputStreamReader insreader = new InputStreamReader(in, "UTF8");
        BufferedReader ins = new BufferedReader(insreader);
        // strarray collects the lines of the current comment block, aindex counts them, and index
        // is the number of groups recorded so far.
        int buflen = 5;
        String[] strarray = new String[buflen];
        int aindex = 0;
        int index = 0;
        String str;
        String[] temp;
        while ((str = ins.readLine()) != null) {
            int ch = 0;
            if (!str.equals("")) {
                ch = str.charAt(0);
                // Only a '#' in the first column starts a comment line here; any other non-blank
                // line is taken as an entry.
                if (ch == ('#')) {
                    if (aindex < buflen)
                        strarray[aindex] = str;
                    else {
                        // When the array is full it is doubled and copied, e.g. the sixth comment
                        // line grows it from 5 to 10 slots.
                        buflen = buflen * 2;
                        temp = new String[buflen];
                        System.arraycopy(strarray, 0, temp, 0, strarray.length);
                        strarray = temp;
                        strarray[aindex] = str;
                    }

                    aindex++;
                } else {
                    // A pending comment block opens a new group at index; the array itself is
                    // stored, which is why a fresh one is allocated after each entry line.
                    if (aindex > 0)
                        m_comment.insertElementAt(strarray, index);
                    // The key is the text before the first '='; a line with no '=' yields the
                    // whole line, and a line made only of '=' yields no key.
                    StringTokenizer token = new StringTokenizer(str, "=");
                    String key = null;
                    if (token.hasMoreElements()) {
                        key = token.nextToken();
                        // Example: '# A', 'k1=v', 'k2=v', '# B', 'k3=v' gives m_key ["k1,k2",
                        // "k3"] and two comment blocks; k1 starts group 0 here and k2 is appended
                        // to it by the branch below.
                        if (m_key.size() == index && aindex > 0)
                            m_key.insertElementAt(key, index);
                        // entries above the first comment belong to no group
                        else if (index > 0)
                            m_key.setElementAt(m_key.elementAt(index - 1) + "," +
                                               key, index - 1);
                    }
                    // index advances only when this entry started a group, so later uncommented
                    // entries keep joining that same group.
                    if (aindex > 0) // If there is comments before that line
                        index++;
                    // Resets the buffer so the next comment block starts again at five slots.
                    buflen = 5;
                    strarray = new String[buflen];
                    aindex = 0;
                }
            } /*end of outer-most if blank line if clause.*/
            else if (aindex > 0) { //if there is only blank
                // Blank lines inside or after a comment block are kept as empty strings in that
                // block; blank lines with no pending comment are dropped.
                if (aindex < buflen)
                    strarray[aindex] = "";
                else {
                    buflen = buflen * 2;
                    temp = new String[buflen];
                    System.arraycopy(strarray, 0, temp, 0, strarray.length);
                    strarray = temp;
                    strarray[aindex] = "";
                }
                aindex++;
            }
        } /*end of while*/
        // Reopened by path because the caller's stream was consumed by the loop above; trimming
        // runs only if this load succeeds.
        try (FileInputStream is = new FileInputStream(new File(mwaPropertiesFile))) {
            super.load(is);
            removeWhiteSpace();
        } catch (Exception e) {
            AppLogger.logException(this.getClass(), TAG, e);
        }
    } /*end of load.*/

    /**
     * Replaces every value with its trimmed form; Properties.load already skips whitespace before
     * a value, so this mainly removes trailing spaces. The cast relies on every value being a
     * String, as Properties.load produces.
     */
    private void removeWhiteSpace() {
        Enumeration e = keys();
        while (e.hasMoreElements()) {
            String name = (String)e.nextElement();
            String value = (String)get(name);
            // Removing and then putting the same key leaves the key set unchanged while replacing
            // the value.
            remove(name);
            put(name, value.trim());
        }
    }

    /*Override put method*/
    @Override
    public Object put(Object name,
                      Object value) {
        // Plain delegation to Hashtable.put; no trimming or conversion is applied to entries added
        // later.
        return super.put(name, value);
    }

    /**
     * MWA Mobile app: set client parameters within the application scope.
     * @param parameters
     */
    public static void setClientProperties(String parameters) throws Exception {
        // Tokens are split on ',' only, so a value cannot contain a comma; StringTokenizer skips
        // empty tokens between adjacent commas.
        StringTokenizer token = new StringTokenizer(parameters, ",");
        // Creates the instance if needed, which loads the config file first; a load failure
        // propagates before any parameter is applied.
        if (prop == null) {
            prop = new MWAProperties();
        }
        String parameter = "";
        String name = "";
        String value = "";

        AppLogger.logInfo(MWAProperties.class, "setClientProperties", "Received the following parameters from the server...");
        while (token.hasMoreTokens()) {
            parameter = token.nextToken();
            if (parameter == null && parameter.equals(""))
                continue; //anything happens we dun want crash it.
            // The name is the text before the first '=' and the value is the rest, so 'a=b=c'
            // gives name a and value b=c. A token without '=' makes substring throw, which ends
            // the call with later tokens and the EL updates skipped.
            name = parameter.substring(0, parameter.indexOf("="));
            value =
                    parameter.substring(name.length() + 1, parameter.length());
            // Special processing for some preset variables.
            if (name != null && value != null && !value.equals("") &&
                name.equals("MWA_CLEAR_FIELD")) {
                MWA_CLEAR_FIELD = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("DATASTREAMINDICATOR")) {
                DATASTREAMINDICATOR = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equalsIgnoreCase("mwa.gui.EndDataStream")) {
                // Unlike the other names, this one is matched ignoring case.
                ENDDATASTREAM = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("MWA_LOVSUBMIT")) {
                MWA_LOVSUBMIT = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("MWA_MESSAGE_DETAIL")) {
                MWA_MESSAGE_DETAIL = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("MWA_PAGE_DOWN")) {
                MWA_PAGE_DOWN = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("MWA_PAGE_UP")) {
                MWA_PAGE_UP = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("INV_GENERATE")) {
                INV_GENERATE = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("MWA_MAIN_MENU")) {
                MWA_MAIN_MENU = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("MWA_ABOUT_PAGE")) {
                MWA_ABOUT_PAGE = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("MWA_MENU")) {
                MWA_MENU = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("MWA_BACK")) {
                MWA_BACK = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("MWA_FORWARD")) {
                MWA_FORWARD = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("WMS_INVOKE_DEVICE")) {
                WMS_INVOKE_DEVICE = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("VISIBLE_TEXT_WIDTH")) {
                VISIBLE_TEXT_WIDTH = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("MWA_DROP_CONNECTION")) {
                MWA_DROP_CONNECTION = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("END_OF_SSL_STREAM")) {
                END_OF_SSL_STREAM = Integer.parseInt(value);
            } else if (name != null && value != null && !value.equals("") &&
                       name.equals("mwa.sslSocket")) {
                SSL_SOCKET = value;
            } else {
                // Put other parameters.
                prop.put(name, value);
            }
            // Logs every received pair, including those stored as ordinary properties.
            AppLogger.logInfo(MWAProperties.class, "setClientProperties", name + "=" + value);
        }
        // Only these seven codes are published to application scope, and only after all tokens are
        // processed; the others change only in the static fields. For example,
        // 'MWA_PAGE_UP=5,foo=bar' sets mwaPageUp to 5 and adds property foo=bar.
        AdfmfJavaUtilities.setELValue("#{applicationScope.mwaClearField}", MWA_CLEAR_FIELD);
        AdfmfJavaUtilities.setELValue("#{applicationScope.mwaLOVSubmit}", MWA_LOVSUBMIT);
        AdfmfJavaUtilities.setELValue("#{applicationScope.mwaMessageDetail}", MWA_MESSAGE_DETAIL);
        AdfmfJavaUtilities.setELValue("#{applicationScope.mwaPageUp}", MWA_PAGE_UP);
        AdfmfJavaUtilities.setELValue("#{applicationScope.mwaPageDown}", MWA_PAGE_DOWN);
        AdfmfJavaUtilities.setELValue("#{applicationScope.dataStreamIndicator}", DATASTREAMINDICATOR);
        AdfmfJavaUtilities.setELValue("#{applicationScope.endDataStream}", ENDDATASTREAM);
    }

    /**
     * Applies built-in defaults only when no config file was loaded. If the file was found but
     * failed to load, getProperties throws, the exception is logged here and nothing is set. When
     * a file was loaded this does nothing, so the codes keep their current values.
     */
    public static void initProperties() {
        String TAG = "initProperties";
        AppLogger.logInfo(MWAProperties.class, "initProperties", "Entered initProperties");
        try {
            Properties p = MWAProperties.getProperties();
            // When this branch runs it resets every code, so values set earlier by
            // setClientProperties are overwritten.
            if (!clientHaveParameterFile) {
                // Default resource values.
                p.put("FND_MESSAGE_TYPE_ERROR", "Error");
                p.put("FND_DIALOG_OK", "Ok");
                p.put("MWA_GUI_MESSAGE_DIALOG_TITLE", "Message");
                p.put("MWA_GUI_CONNECTION_CLOSED", "Connection closed.");
                p.put("MWA_GUI_NO_SERVER_SUPPORT",
                      "Server does not support GUI. Client will be terminated.");
                // The &CLIENT_VERSION and &SERVER_VERSION tokens are stored as literal text;
                // nothing here replaces them.
                p.put("MWA_GUI_CLIENT_VER_CONFLICT",
                      "Mobile App version (&CLIENT_VERSION) is older than the server version (&SERVER_VERSION). Please upgrade your Mobile App.");


                // Reset constants to their defaults.
                MWA_CLEAR_FIELD = 11;
                DATASTREAMINDICATOR = 28;
                MWA_LOVSUBMIT = 12;
                MWA_FLEX_POPUP = 6;
                MWA_MESSAGE_DETAIL = 2;
                MWA_PAGE_UP = 4;
                MWA_PAGE_DOWN = 3;
                ENDDATASTREAM = 13;
                INV_GENERATE = 7;
                MWA_MAIN_MENU = 14;
                MWA_ABOUT_PAGE = 24;
                MWA_MENU = 29;
                MWA_BACK = 30;
                MWA_FORWARD = 31;
                WMS_INVOKE_DEVICE = 16;
                VISIBLE_TEXT_WIDTH = 10;
                MWA_DROP_CONNECTION = 26;
                END_OF_SSL_STREAM = 33;
                // Any value other than 'yes' in any letter case, including an unset property,
                // gives "FALSE".
                String isClientSSL = System.getProperty("mwa.ssl.enable", "no");
                if (isClientSSL.equalsIgnoreCase("yes")) {
                    SSL_SOCKET = "TRUE";
                } else {
                    SSL_SOCKET = "FALSE";
                }
                AppLogger.logInfo(MWAProperties.class, "initProperties", "Initialized Parameters");
                AppLogger.logInfo(MWAProperties.class, "initProperties", "SSL_SOCKET:  " + SSL_SOCKET);
                AppLogger.logInfo(MWAProperties.class, "initProperties", "isClientSSL: " + isClientSSL);
                // This set differs from setClientProperties: it adds mwaMenu (from MWA_MAIN_MENU)
                // and endOfSslStream, and omits dataStreamIndicator and endDataStream.
                AdfmfJavaUtilities.setELValue("#{applicationScope.mwaClearField}", MWA_CLEAR_FIELD);
                AdfmfJavaUtilities.setELValue("#{applicationScope.mwaLOVSubmit}", MWA_LOVSUBMIT);
                AdfmfJavaUtilities.setELValue("#{applicationScope.mwaMessageDetail}", MWA_MESSAGE_DETAIL);
                AdfmfJavaUtilities.setELValue("#{applicationScope.mwaPageUp}", MWA_PAGE_UP);
                AdfmfJavaUtilities.setELValue("#{applicationScope.mwaPageDown}", MWA_PAGE_DOWN);
                AdfmfJavaUtilities.setELValue("#{applicationScope.mwaMenu}", MWA_MAIN_MENU);
                AdfmfJavaUtilities.setELValue("#{applicationScope.endOfSslStream}", END_OF_SSL_STREAM);
            }
        } catch (Exception e) {
            AppLogger.logException(MWAProperties.class, "initProperties", e);
        }

    }

    /**
     * Get a give length of string
     *
     * @param fill
     * @param len
     * @return
     */
    public static String getString(char fill,
                                   int len) {
        // A negative len throws NegativeArraySizeException; zero gives an empty string.
        char[] chars = new char[len];
        for (int i = 0; i < len; i++)
            chars[i] = fill;
        return new String(chars);
    }

    /**
     * Print server parameters
     */
    public static void printParameters() {
        String TAG = "printParameters";
        if (!printed) {
            try {
                Properties p = MWAProperties.getProperties();
                AppLogger.logInfo(MWAProperties.class, "printParameters", "=================================================================");
                AppLogger.logInfo(MWAProperties.class, "printParameters", "Printing MWA GUI properties....");
                Enumeration en = p.keys();

                while (en.hasMoreElements()) {
                    String key = (String)en.nextElement();
                    // Pads each key to 40 characters so the '=' signs line up, e.g. a 15-character
                    // key gets 25 spaces; a key longer than 40 characters makes getString throw.
                    String prop =
                        "  " + key + MWAProperties.getString(' ', 40 - key.length()) +
                        "= " + p.getProperty(key);
                    AppLogger.logInfo(MWAProperties.class, "printParameters", prop);
                }
                AppLogger.logInfo(MWAProperties.class, "printParameters", " MWA_CLEAR_FIELD = " + MWA_CLEAR_FIELD);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " DATASTREAMINDICATOR = " + DATASTREAMINDICATOR);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " MWA_LOVSUBMIT = " + MWA_LOVSUBMIT);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " MWA_FLEX_POPUP = " + MWA_FLEX_POPUP);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " MWA_MESSAGE_DETAIL = " + MWA_MESSAGE_DETAIL);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " MWA_PAGE_UP = " + MWA_PAGE_UP);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " MWA_PAGE_DOWN = " + MWA_PAGE_DOWN);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " ENDDATASTREAM = " + ENDDATASTREAM);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " INV_GENERATE = " + INV_GENERATE);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " MWA_MAIN_MENU = " + MWA_MAIN_MENU);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " MWA_ABOUT_PAGE = " + MWA_ABOUT_PAGE);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " MWA_MENU = " + MWA_MENU);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " MWA_BACK = " + MWA_BACK);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " MWA_FORWARD = " + MWA_FORWARD);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " VISIBLE_TEXT_WIDTH = " + VISIBLE_TEXT_WIDTH);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " MWA_DROP_CONNECTION = " + MWA_DROP_CONNECTION);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " END_OF_SSL_STREAM = " + END_OF_SSL_STREAM);
                AppLogger.logInfo(MWAProperties.class, "printParameters", " SSL_SOCKET = " + SSL_SOCKET);
                AppLogger.logInfo(MWAProperties.class, "printParameters", "End of printing MWA GUI properties....");
                AppLogger.logInfo(MWAProperties.class, "printParameters", "=================================================================");
                // Reached only if nothing above threw; the empty catch below swallows errors such
                // as an over-long key, leaving printed false so a later call tries again.
                printed = true;
            } catch (Exception e) {
            }
        }
    }
}
