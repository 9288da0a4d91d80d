/*
 * Connects to a telnet-style screen server and, on its own thread, turns the server's character
 * stream into pooled UI beans for the Render engine. readNextChar fills a character buffer from
 * the socket, decoding UTF-8 and copying telnet IAC sequences through handleIAC. run walks that
 * buffer with an escape-sequence state machine, while getSpecialChar, the bean builders and
 * addBean turn each line into the title, the status bar or an entry of m_pagefields. The
 * constructor must open the socket before run starts. run takes the LockUtil write lock at a
 * screen's first character and releases it once the buffer is drained and checkForResponse accepts
 * the screen.
 */
package oracle.apps.mwa.awt.client;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.util.PropertiesDefinition;
import oracle.apps.mwa.awt.MWAConstants;
import oracle.apps.mwa.awt.beans.BaseBean;
import oracle.apps.mwa.awt.beans.ButtonBean;
import oracle.apps.mwa.awt.beans.ChoiceBean;
import oracle.apps.mwa.awt.beans.HorizontalLineBean;
import oracle.apps.mwa.awt.beans.ListBean;
import oracle.apps.mwa.awt.beans.ReverseTextBean;
import oracle.apps.mwa.awt.beans.TextInputBean;
import oracle.apps.mwa.awt.utils.AppLogger;
import oracle.apps.mwa.awt.utils.LockUtil;

/**
 * Extends Thread so that run is the reading loop, and implements MWAConstants for the control and
 * telnet constants used unqualified below, such as ESC, CR, LF, BEL, IAC and SETCURSOR.
 */
public class MWAClient extends Thread implements MWAConstants {

  public static boolean COLOR_MODE = false;
  /**
   * Number of screen rows: row 1 holds the title and row m_height holds the status bar. It starts
   * at 50 and is replaced by the TelnetHeight property in initParameters and after any refill of
   * exactly one character.
   */
  public static int m_height = 50;
  /**
   * Body beans in screen order. Row 1 is the title and is never stored, so row r maps to index r -
   * 2 when addBean places a bean at a cursor position. clearScreen returns every entry to the bean
   * pool and empties the list.
   */
  public static ArrayList m_pagefields = new ArrayList(m_height);
  /**
   * Shared socket: initParameters sets its read timeout, and run closes it at end of stream.
   */
  public static Socket s;
  public static BufferedWriter m_output;
  public static OutputStream m_output_stream;
  /**
   * Wraps mInputStream with UTF-8 decoding; readNextChar reads mInputStream directly and decodes
   * the bytes itself.
   */
  public static BufferedReader m_input;
  public static BufferedInputStream mInputStream;
  // contains title bar text
  public static ReverseTextBean mTitle = new ReverseTextBean("No Title");
  // contains status bar text
  public static ReverseTextBean mStatusBar =
          new ReverseTextBean("No Status Message");
  // Current progress in reading the byte stream from MWA
  public static int curProg = 0;
  // Rendering engine
  public static Render mRender;
  //Hold the status for parameter status
  public static boolean isParametersChanged = false;
  //host
  private String mHost = null;
  //port
  private int mPort = -1;
  // bean index pointer
  private int m_beanIndex = 0;
  // current row
  private int m_x = 1;
  // column 
  private int m_y = 1;
  // current character
  private char c;
  // current char as integer
  private int i;
  // column index in the current line
  private int columnIndex = 0;
  // set cursor flag
  boolean setCursor = false;
  // is this a list page
  private boolean isListPage = false;
  // used to set current mode
  private int mCurrentMode = 0;
  // to indicate that buttons are added
  private boolean hasButtons = false;
  // Lock utility to ensure read and write do not interfere
  private LockUtil lockUtil;

  //   Special Characters
  private final int CLEARSCREEN = 1;
  /**
   * Codes that getSpecialChar returns for each recognised sequence after ESC [. It returns -1 for
   * an unrecognised one, and SETCURSOR comes from MWAConstants.
   */
  private final int REVERSE = 2;
  private final int NORMAL = 3;
  private final int PARAMETERS = 4;
  private final int SNOOPSTART = 5;
  private final int SNOOPEND = 6;
  private final int MULTITEXT = 7;
  /**
   * Names that may appear between @{$ and the next $ and select MULTITEXT, PARAMETERS, SNOOPSTART
   * or SNOOPEND; STRING_LIST instead marks choice text of the form {$LIST$...}.
   */
  private final String STRING_PARAMS = "PARAMS";
  private final String STRING_SNOOPSTART = "SNOOPSTART";
  private final String STRING_SNOOPEND = "SNOOPEND";
  private final String STRING_LIST = "LIST";
  private final String STRING_MLT = "MLT";
  /**
   * Characters matched while classifying sequences. Digits and ';' form a cursor position ending
   * in H, 7m and 0m switch between reverse and normal, and 2J clears the screen.
   */
  private final char CHAR_AT = '@';
  private final char CHAR_LCB = '{';
  private final char CHAR_$ = '$';
  private final char CHAR_0 = '0';
  private final char CHAR_2 = '2';
  private final char CHAR_7 = '7';
  private final char CHAR_9 = '9';
  private final char CHAR_m = 'm';
  private final char CHAR_J = 'J';
  private final char CHAR_H = 'H';
  private final char CHAR_SEMICOLON = ';';
 
  /**
   * Parser states in run: IS for plain text and MODE just after ESC. The literal 2 is the state
   * after ESC [, where getSpecialChar reads the rest of the sequence.
   */
  private final static int MODE = 1;
  private final static int IS = 0;
 
  //   Socket Timeout characteristics
  private static final int SOCKET_TIMEOUT = 300000;
 
  /**
   * Counts BEL characters, which run drops instead of rendering.
   */
  public static int beepCounter = 0;
  /**
   * Decoded characters of the latest refill. readNextChar hands them out one at a time, with
   * curChar as the next index and cSize as the count. The burst mode replaces the array with one
   * of the decoded length, so its size follows the latest refill.
   */
  char[] cArray = new char[4000];
  /**
   * Starts at -1 so that run's curChar == cSize test cannot fire before any data has arrived.
   */
  int cSize = -1; // size of the array
  int curChar;
  /**
   * Selects how readNextChar refills: true reads every available byte in bursts and decodes UTF-8,
   * false reads single bytes up to the next ESC. clearScreen sets it back to true.
   */
  boolean startUIRead = true;
  
  /**
   * Opens the connection and sets up shared state before the thread starts; run and readNextChar
   * use s and mInputStream, so this must succeed first. TLS is used only when the system property
   * mwa.ssl.enable is exactly "yes". A connection failure counts down the Render latch, so a
   * thread waiting on it is released, and then rethrows.
   */
  public MWAClient(LockUtil lock, Render render, String host,
                   int port) throws Exception {
    String TAG = "MWAClient";
    // Clears the flags that readNextChar and run set on failures, so a new connection starts
    // without a pending exit or drop.
    Render.exitApp = false;
    Render.dropConnection = false;
    try {
      mHost = host;
      mPort = port;
      lockUtil = lock;
      mRender = render;
      MWAProperties.getProperties();

      AppLogger.logInfo(getClass(), TAG, "Telnet Host: " + host);
      AppLogger.logInfo(getClass(), TAG, "Telnet Port: " + port);

      try {
         String encoding;
         String sslEnable = System.getProperty("mwa.ssl.enable", "no");
         AppLogger.logInfo(getClass(), TAG, "sslEnable: " + sslEnable);
          if ("yes".equals(sslEnable)) {
              s = getSSLSocket(host, port);    
          } else {
          s = new Socket(host, port);
          }
        // Encoding scheme is not a Parameter for connection in ADFmf framework.
        // Changing to internal encoding scheme, which is UTF8 by default
        encoding = System.getProperty("file.encoding", "UTF-8");
        AppLogger.logInfo(getClass(), TAG, "Encoding Used = " + encoding);
        // The file.encoding value above is only logged; the reader and writer are always built
        // with UTF-8.
        encoding = "UTF8";
        // Reader
          mInputStream = new BufferedInputStream(s.getInputStream());
        m_input = new BufferedReader(new InputStreamReader(mInputStream, encoding), 4000);
        // Writer
        m_output_stream = s.getOutputStream();
          m_output = new BufferedWriter(new OutputStreamWriter(m_output_stream, encoding));
      } catch (Exception e) {
        AppLogger.logInfo(getClass(), TAG,
                          "Error connecting to MWA Telnet host:" + host + ":" +
                          port);
        AppLogger.logInfo(getClass(), TAG,
                          "Make sure the MWA Telnet Server is up and running on " +
                          host + ":" + port);
        AppLogger.logException(getClass(), TAG, e);
        Render.getInstance().latch.countDown();
         throw e;
      }
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Collects the text of a multi-line prompt. It stops after appending an '@', or on a '}' that is
   * not appended; last starts as 'm' only so the first test passes. run drops the final character,
   * so "Scan item@" becomes "Scan item".
   */
  private String readPromptText() throws Exception {
    String value = "";
    char last = CHAR_m;
    while (last != CHAR_AT && readNextChar() != '}')
      value += last = c;
    return value;
  }

  /**
   * Reads the parameter block of an @{$PARAMS$ sequence up to its '}' and hands it to
   * MWAProperties. It then applies what that block configures: the screen height (also published
   * as an EL value for the page), the renderer's parameters-received flag, the telnet mode flags
   * and the socket read timeout.
   */
  private void initParameters() throws Exception {
    String TAG = "initParameters";
    AppLogger.logInfo(getClass(), TAG, "Entering...");
    String value = "";
    // collect the parameters till we receive '}'
    while (readNextChar() != '}') {
      value += c;
    }
    isParametersChanged = true;
    
    MWAProperties.setClientProperties(value);
    
    //Set the MWA Application Bean height
      m_height =  Integer.parseInt(MWAProperties.getProperties().getProperty("TelnetHeight"));
      AdfmfJavaUtilities.setELValue("#{connectBean.noOfLines}", m_height); 
      
    mRender.m_InitParameters = true;
    if (!Telnet.m_gui || !Telnet.m_started) {
      AppLogger.logInfo(getClass(), TAG,
                        "Warning: Got MWA GUI Parameter with no Telnet Negotiation!!!");
    }
    // Both telnet flags are forced on even when no negotiation came first; the warning above is
    // the only record of that case.
    Telnet.m_gui = true;
    Telnet.m_started = true;
     AppLogger.logInfo(getClass(), TAG,"MWAProperties.getProperties().getProperty(MWA_GUI_FRAME_TITLE)"+ MWAProperties.getProperties().getProperty("MWA_GUI_FRAME_TITLE")); 
     // socket timeout from the StaleSessionTimeout parameter (minutes), 5 minutes if not configured
     int m_SessionTimeout = 300000;
     if (MWAProperties.getProperties().getProperty("mwa.StaleSessionTimeout") != null) {
           // For example, a value of "10" gives 60000 * 10 = 600000 ms.
           m_SessionTimeout = 60000 * Integer.parseInt(MWAProperties.getProperties().getProperty("mwa.StaleSessionTimeout")); 
     }      
     AppLogger.logInfo(getClass(), TAG,
                         "Changes for 24363355 >>> StaleSessionTimeout: initParameters()" +  m_SessionTimeout + " Minutes");         
     // Once this timeout is set, a read that waits longer throws SocketTimeoutException, and
     // readNextChar handles that like any other read failure.
     s.setSoTimeout(m_SessionTimeout);     
     
    AppLogger.logInfo(getClass(), TAG, "Exiting...");
    }

 
  /**
   * Builds the bean for a line that began with ESC[7m (reverse video). A leading '<' means a
   * button, and an immediate ESC means an empty run, which yields null. Otherwise text is gathered
   * up to the next ESC. The characters checked after that ESC decide whether it was ESC[2J, which
   * clears the screen and yields null. Because of short-circuiting, only the characters up to the
   * first mismatch are consumed.
   */
  private BaseBean getReverseLineBean() throws Exception {
    String TAG = "getReverseLineBean";
    String value = "";

    readNextChar();
    if (c == '<')
      return getButtonBean();

    if (i == ESC)
      return null;
    value += c;

    while (readNextChar() != ESC)
      value += c;

    if (readNextChar() == '[' && readNextChar() == '2' && readNextChar() == 'J') {
      clearScreen();
      return null;
    }

    if (value.trim().length() != 0) {
      // A '<' at index 1 to 5 marks a numbered list item. "1 <Ship>" has its '<' at index 2 and
      // gives the list label "Ship ", with the '>' turned into a space.
      if (value.indexOf('<') > 0 && value.indexOf('<') <= 5) {
        value = value.substring(value.indexOf("<") + 1);
        value = value.replace('>', ' ');
        BaseBean bean = mRender.mBeanPool.getBean("MWA_List");
        bean.setLabel(value);
        return bean;
      }
      // The bare $LIST$ marker yields no bean.
      if ("$LIST$".equals(value)) {
        return null;
      }
      BaseBean bean = mRender.mBeanPool.getBean("MWA_Reverse");
      bean.setLabel(value);
      return bean;
    } else {
      // blank reverse text box
      AppLogger.logInfo(getClass(), TAG, "Creating BLANK ReverseTextBean");
      // Blank runs are still returned as beans, so addBean counts their row and can use them as
      // the title or the status bar.
      BaseBean bean = mRender.mBeanPool.getBean("MWA_Reverse");
        bean.setLabel(value);
      return bean;
    }
  }

  /**
   * Builds a list item from a line that starts with a digit; c already holds that digit, and the
   * rest is read up to the CR. Text after the first '<' becomes the label, so "3 <Putaway>" gives
   * "Putaway ". With no '<', indexOf gives -1 and the whole line is kept. The page is also marked
   * as a list page.
   */
  private ListBean getListBean() throws Exception {
    String value = "";
    value += c;
    while (readNextChar() != '\r')
      value += c;
    if (value.trim().length() != 0) {
      value = value.substring(value.indexOf("<") + 1);
      value = value.replace('>', ' ');
      isListPage = true;
      ListBean bean = (ListBean)mRender.mBeanPool.getBean("MWA_List");
      bean.setLabel(value);
      return bean;
    } else
      return null;
  }

  /**
   * Called with c == '<', and reads up to the closing '>' into the label. An ESC[7m inside marks
   * the next character as the hot key, and the four characters after it are skipped. An ESC[0m
   * without a hot key means the label was cut, so reading stops there.
   */
  private ButtonBean getButtonBean() throws Exception {
    String TAG = "getButtonBean";
    String value = "";
    value += c;
    ButtonBean bb = (ButtonBean)mRender.mBeanPool.getBean("MWA_Button");
    while (readNextChar() != '>') {
      if (c == ESC && readNextChar() == '[') {
        readNextChar();
        // For "<" ESC[7m "D" ESC[0m "one>", the value becomes "<Done". After replacing '<' it is "
        // Done", and " (D)" is added when the bean reports its hot key enabled.
        if (c == CHAR_7 && readNextChar() == CHAR_m) {
          readNextChar();
          bb.setHotKey(c);
          value += c;
          // skip the trailing escape sequence
          readNextChar();
          readNextChar();
          readNextChar();
          readNextChar();
        } else if (c == CHAR_0 && readNextChar() == CHAR_m) {
          AppLogger.logError(getClass(), TAG,
                             "+++ Note: Button text is too big to fit.");
          AppLogger.logError(getClass(), TAG,
                             "+++ Note: Please increase the MWA telnet server's screen width specified in the device.ini file at $MWA_TOP/secure directory.");
          break;
        }
      } else {
        value += c;
      }
    }
    if (value.trim().length() != 0) {
      value = value.replace('<', ' ');
      value = value.replace('>', ' ');
      if (bb.isHotKeyEnabled()) {
        value += " (" + bb.getHotKey() + ")";
      }
      bb.setLabel(value);
      hasButtons = true;
      return bb;
    } else {
      return null;
    }
  }

    /**
     * Parses a plain line whose first printable character is in c, and returns null for an empty
     * line. Checks run in order: '<' starts a button and '1' to '9' a list item. Then an optional
     * '*' and one leading delimiter become part of the prompt. The prompt runs to the first ':',
     * '>', ']' or '[', a line end, or a "~&" field-type marker.
     */
    private BaseBean getNormalLineBean() throws Exception {
        String prompt = "";
        if (i == CR) {
            return null;
        } else if (c == '<') {
      return getButtonBean();
        } else if (i >= '1' && i <= '9') {
      return getListBean();
    }

    if (c == '*') {
      prompt += c;
      readNextChar();
    }

    if (c == ':' || c == '>' || c == ']' || c == '[') {
      prompt += c;
      readNextChar();
    }

        boolean isNumberField = false;         
        boolean tilde = false;
        // A '~' is held back until the next character: "~&" ends the prompt, and any other pair is
        // kept whole, so "A~B" stays "A~B".
        while (c != ':' && c != '>' && c != ']' && c != '[' && i != CR && i != LF && !(tilde && c == '&')) {
        if (c == '~') {
            tilde = true;
        } else {
            prompt += (tilde ? "~" : "") + c;
            tilde = false;
        }
      readNextChar();
    }

        // After "~&", the next letter gives the field type, with N meaning numeric; the three
        // characters after that letter are consumed without checks.
        if (c == '&' && tilde) {
            readNextChar(); //c == N
            AppLogger.logInfo(getClass(), "getNormalLineBean", " Field Type section #### c " + c + " prompt ## " + prompt);
            if (c == 'N') {
                isNumberField = true;
            }
            readNextChar(); //hard code read (                      
            readNextChar(); //hard code read &
            readNextChar(); //hard code read 3                                    
        }       

    // Handle summary bean
    if (c != ':' && c != '>' && c != ']' && c != '[') {
        if (prompt.indexOf("---") == 0) {
            HorizontalLineBean line =
                            (HorizontalLineBean)mRender.mBeanPool.getBean("MWA_Line");
            line.setLabel("-");
            return line;
        } else if (prompt.trim().length() > 1) {
            ReverseTextBean summary =
                            (ReverseTextBean)mRender.mBeanPool.getBean("MWA_Reverse");
            summary.setLabel(prompt);
            return summary;
        } else
            return null;

    }

    // The delimiter picks the field kind used below: ':' for plain text or a choice, '>' for LOV,
    // ']' for flex and '[' for DFF.
    char delimiter = c;
    boolean readonly = false;

    readNextChar(); // eat delimiter
    String text = "";

    // editable text is sent in reverse mode: [7m...[0m
    if (i == ESC && readNextChar() == '[' && readNextChar() == CHAR_7 &&
        getSpecialChar() == REVERSE) {
      // Editable text is gathered up to the next ESC, and the three characters of its closing
      // sequence are then skipped. Text in any other form runs to the CR and is read-only.
      while (readNextChar() != ESC) {
        text += c;
      }
      // skip [0m
      readNextChar();
      readNextChar();
      readNextChar();
    } else {
        // Read-only text starts with the character already in c, unless the line ends right after
        // the delimiter.
        if (i != CR) {
      text += c;
      while (readNextChar() != '\r') {

        text += c;
      }
        }
      // it is read only text
      readonly = true;
    }

        AppLogger.logInfo(getClass(), "getNormalLineBean", " prompt at start = " + prompt);
        AppLogger.logInfo(getClass(), "getNormalLineBean", " text at start = " + text);

    BaseBean bean;
    // Text of the form {$LIST$...} becomes a choice. The 7-character prefix and the last character
    // are cut, commas split the options, and a $SELECTED$ prefix picks the selected index.
    // "{$LIST$Red,$SELECTED$Blue}" gives the options Red and Blue, with index 1 selected.
    if (delimiter == ':' && text != null &&
        text.startsWith("{" + "$" + STRING_LIST + "$")) {
        text = text.substring(STRING_LIST.length() + 3, text.length() - 1);
        
        
        // StringTokenizer skips empty tokens, so a leading comma would lose the empty first
        // option; the added space keeps it as option 0.
        if (text.startsWith(",")) {
            text = " " + text;
        }
       
      bean = mRender.mBeanPool.getBean("MWA_Choice");
        
        StringTokenizer token = new StringTokenizer(text, ",");
      String[] options = new String[token.countTokens()];
        
      int i = 0;
      while (token.hasMoreTokens()) {
        String value = token.nextToken();
        if (value.startsWith("$SELECTED$")) {
          value = value.substring("$SELECTED$".length());
          ((ChoiceBean)bean).setSelectedOption(i);
        }
          if (value.equals("")) {
              value = " ";
          }
        options[i++] = value;
      }
      ((ChoiceBean)bean).setOptions(options);
    } else {
      bean = mRender.mBeanPool.getBean("MWA_Text");
      // A $SECRET$ prefix, which is removed from the label, makes the field masked. So does a
      // prompt whose text after its first character matches the PASSWORD_PROMPT property, ignoring
      // case.
      if (prompt.startsWith("$SECRET$")) {
        prompt = prompt.substring("$SECRET$".length());
        ((TextInputBean)bean).setPassword(true);
      }
      else if ( prompt.substring(1).equalsIgnoreCase( MWAProperties.getProperties().getProperty("PASSWORD_PROMPT")) ) {
        ((TextInputBean)bean).setPassword(true);
      } else {
        ((TextInputBean)bean).setPassword(false);
      }
          
          
      //  Set the type of the textfield -- > eg FND_LOV or FLEX or DFF    
      if (delimiter =='>' ) {
        ((TextInputBean)bean).setType(TextInputBean.TYPE_LOV);
      } else if (delimiter == ']') {
         ((TextInputBean)bean).setType(TextInputBean.TYPE_FLEX);
      }  else  if (delimiter == '[') {
         ((TextInputBean)bean).setType(TextInputBean.TYPE_DFF);
         // For DFF fields the '[' is put back in front of the text, and the field stays editable
         // even when its text was read as read-only.
         text = delimiter + text; 
         readonly = false;
      }  else if (isNumberField) {
        // The input type is set only for ':' fields, because the other delimiters are matched
        // earlier in this chain.
        AppLogger.logInfo(getClass(), "getNormalLineBean"," in isNumberField else if condition " );
          ((TextInputBean)bean).setInputType("number");
      } else if (!isNumberField) {
          ((TextInputBean)bean).setInputType("text");
      }
      
      ((TextInputBean)bean).setReadOnly(readonly);
      // A blank value does not call setText.
      if (text.trim().length() != 0) {
        ((TextInputBean)bean).setText(text);
      }
     
    }

    // The label keeps any '*' marker and leading delimiter gathered at the start.
    bean.setLabel(prompt);
        AppLogger.logInfo(getClass(), "getNormalLineBean", " prompt ending = " + prompt);
        AppLogger.logInfo(getClass(), "getNormalLineBean", " text ending = " + text);
    return bean;
  }

  /**
   * Places a finished bean according to its position. Reverse text at row 1, column 1 becomes the
   * title, and reverse text at row m_height, column 1 becomes the status bar. Both copy the text
   * into the shared beans and return the parsed bean to the pool. Every other bean is handled as a
   * body bean and advances m_x and m_beanIndex.
   */
  private void addBean(BaseBean bean) {
    String TAG = "addBean";
    if (m_x == 1 && m_y == 1 && bean instanceof ReverseTextBean) {
        String text = bean.getLabel();
        // "{$TYPE$MENU}Main Menu" gives the title key "MENU" and the label "Main Menu"; the "* "
        // form keeps "* " in front of the label.
        if (text.startsWith("{$TYPE$") || text.startsWith("* {$TYPE$")) {
            int indx = text.indexOf("}");
            String key = "";
            if (text.startsWith("{$TYPE$")) {
                key = text.substring("{$TYPE$".length(), indx);
            } else {
                key = text.substring("* {$TYPE$".length(), indx);
            }
            mTitle.setKey(key);
            String label = text.substring(indx + 1, text.length());

            if (text.startsWith("* {$TYPE$")) {
                mTitle.setLabel("* " + label);
            } else {
                mTitle.setLabel(label);
            }
        } else {
            mTitle.setLabel(bean.getLabel());
        }
        // first line is the title
      mRender.mBeanPool.releaseBean("MWA_Reverse", bean);
    } else if (m_x == m_height && m_y == 1 && bean instanceof ReverseTextBean) {

      String text = bean.getLabel();
        // "{$KEY$E1$VALUE$Bad qty}" gives the key "E1" and the label "Bad qty".
        if (text.startsWith("{$KEY$") ) {
            int indx = text.indexOf("$VALUE$");
            String key = text.substring("{$KEY$".length(), indx);
            String label =
                    text.substring(indx + "$VALUE$".length(), text.indexOf('}'));
            mStatusBar.setKey(key);
            mStatusBar.setLabel(label);
        } else if (text.startsWith("{$TYPE$") || text.startsWith("* {$TYPE$")) {
            int indx = text.indexOf("$VALUE$");
            String key = "";
            String label = "";
            
            if (text.startsWith("{$TYPE$")) {
                key = text.substring("{$TYPE$".length(), indx);
                label =
                        text.substring(indx + "$VALUE$".length(), text.indexOf('}'));
            } else {
                key = text.substring("* {$TYPE$".length(), indx);
                // In the "* " form the label starts two characters later than in the plain form.
                label = text.substring(indx + "$VALUE$".length() + 2, text.indexOf('}'));
            }
            mStatusBar.setKey(key);
            mStatusBar.setLabel(label);
        }
        // last line is the status bar
      else {
          // Plain status text gets a blank key.
          mStatusBar.setKey(" ");
            mStatusBar.setLabel(text);
        }

      mRender.mBeanPool.releaseBean("MWA_Reverse", bean);
      mRender.m_HasStatusMessage = true;

    } else {
        
      // A cursor move targets row m_x, which is stored at index m_x - 2, and the bean is placed
      // only when that index exists. A bean of the same class and label is a repeat and goes back
      // to the pool. Otherwise the new bean is inserted before the old one, replaces a horizontal
      // line if it is a list item or button, or becomes the text of a field that it continues past
      // column 2.
      if (setCursor) {
        if (m_pagefields.size() > m_x - 2) {
          BaseBean oldBean = (BaseBean)m_pagefields.get(m_x - 2);
          AppLogger.logInfo(getClass(), TAG,
                            "Old Bean = " + oldBean.getLabel());

          if (oldBean.getClass().getName().equals(bean.getClass().getName())) {
            if (oldBean.getLabel().equals(bean.getLabel())) {
              AppLogger.logInfo(getClass(), TAG,
                                "Old Bean & New Bean are same.... hence doing nothing");
              releaseBean(bean);

            } else {
                AppLogger.logInfo(getClass(), TAG, "Old Bean & New Bean are of same type with different label.... hence adding...");
             m_pagefields.add(m_x - 2, bean);
            }
                
          } else if (oldBean instanceof HorizontalLineBean &&
                     (bean instanceof ListBean ||
                      bean instanceof ButtonBean)) {
              // The removed line goes back to its pool before the new bean takes its index, so the
              // list length does not change.
              m_pagefields.remove(m_x - 2);
              mRender.mBeanPool.releaseBean("MWA_Line", oldBean);

              m_pagefields.add(m_x - 2, bean);
              AppLogger.logInfo(getClass(), TAG,
                                "NOTE: ++++++ Replacing HorizontalLineBean " +
                                oldBean.getLabel() + " with " +
                                bean.getLabel() + "++++++++++");
          }
          // reverse text continuing a text field on the same row becomes its text
          else if (oldBean instanceof TextInputBean &&
                   bean instanceof ReverseTextBean &&
                   m_y > 2) {
              // if reverse pre-pend [
              if ("[".equals(((TextInputBean)oldBean).getText())) {
                  ((TextInputBean)oldBean).setText("[" + bean.getLabel());

              } else {
                ((TextInputBean)oldBean).setText(bean.getLabel());
            }
            AppLogger.logInfo(getClass(), TAG,
                              "NOTE: ++++++ Setting text " +
                              bean.getLabel() + " to " +
                              oldBean.getLabel() + "++++++++++");
              mRender.mBeanPool.releaseBean("MWA_Reverse", bean);
          } else {
            AppLogger.logInfo(getClass(), TAG,
                              "Old Bean & New Bean are different types.... hence adding...");
            m_pagefields.add(m_x - 2, bean);
          }

        }
        // One cursor move places one bean: the flag resets here, and the renderer is told to move
        // its cursor.
        setCursor = false;
        mRender.m_MoveCursor = true;
      } 
      else {
        AppLogger.logInfo(getClass(), TAG, "In Else bean.getLabel(): "  + bean.getLabel() + " mTitle.getLabel(): "  + mTitle.getLabel());
        // avoid repeating the title as a field
        if( bean.getLabel().equals("") || (!(bean.getLabel().equals(mTitle.getLabel())))  ) {
            m_pagefields.add(bean);
        }  
      }
       // m_x advances for every body bean, including ones dropped or returned to the pool above.
       m_x++;
      m_beanIndex++;
    }
  }

  /**
   * Returns a bean to the pool under its type's key. The first matching instanceof test decides
   * the key, and a bean matching none is left where it is.
   */
  private void releaseBean(BaseBean bean) {
    if (bean instanceof ButtonBean)
      mRender.mBeanPool.releaseBean("MWA_Button", bean);
    else if (bean instanceof HorizontalLineBean)
      mRender.mBeanPool.releaseBean("MWA_Line", bean);
    else if (bean instanceof ListBean)
      mRender.mBeanPool.releaseBean("MWA_List", bean);
    else if (bean instanceof ChoiceBean)
      mRender.mBeanPool.releaseBean("MWA_Choice", bean);
    else if (bean instanceof ReverseTextBean)
      mRender.mBeanPool.releaseBean("MWA_Reverse", bean);
    else if (bean instanceof TextInputBean)
      mRender.mBeanPool.releaseBean("MWA_Text", bean);
  }

  /**
   * Resets the client for a new screen. All body beans go back to the pool, and the position
   * returns to row 1, column 1. The cursor, button and list flags are cleared, and the title and
   * status are blanked. checkForResponse reads the empty title label as a missing header until the
   * next title line arrives.
   */
  private void clearScreen() {
    String TAG = "clearScreen";
    startUIRead = true;
    AppLogger.logInfo(getClass(), TAG, "Begin CLEARSCREEN");
    // Return Component to bean pool
    for (int i = 0; i < m_pagefields.size(); i++) {
      Object obj = m_pagefields.get(i);
      releaseBean((BaseBean)obj);
    }
    m_pagefields.clear();
    // reset the screen state
    m_beanIndex = 0;
    m_x = 1;
    m_y = 1;
    setCursor = false;
    mRender.m_MoveCursor = false;
    hasButtons = false;
    isListPage = false;
     
    mStatusBar.setLabel(" ");
    mStatusBar.setKey(" ");
    mRender.m_HasStatusMessage = false; 
    mRender.m_ClearScreen = true;
    mTitle.setLabel("");
    mTitle.setKey("");
    AppLogger.logInfo(getClass(), TAG, "End CLEARSCREEN");
  }
  
  /**
   * Reads characters until end of stream or an exception. CR and LF reset the column, so the next
   * printable character starts a line parse. ESC sequences drive the IS, MODE and 2 states, and
   * IAC goes to Telnet. Any other character at column 0 goes to getNormalLineBean, whose own reads
   * consume the rest of the line.
   */
  @Override
  public void run() {

  /*
     * Thread run method for MWAClient.
     * Parses implicit and explicit control characters and renders components to the UI component
     */
      String TAG = "run";
    AppLogger.logInfo(getClass(), TAG, " ] Starting BackGround Thread");
      Thread.currentThread().setName("BG");
    try {
      Telnet telnet = new Telnet(this);
        int oldChar = -1, // previous character
         state = IS;
        int[] prog = new int[1]; // current progress
        boolean loop = true, gotLock = false;
        while (loop) {
             // Every buffered character has been used, so the next readNextChar blocks on the
             // socket. If the screen passes checkForResponse, it is handed to the renderer and the
             // lock is released; a rejected screen keeps the lock and reading goes on.
             if(curChar == cSize) {
                 if(checkForResponse()) {
        mRender.m_StartRendering = true;
                      AppLogger.logInfo(getClass(), TAG,"[" + new Date() + "] Done MWAClient");
        // Reset progress
        curProg = 0;
        // Release lock as we are done with read and rendering
        if (gotLock)
          lockUtil.releaseLock();
        gotLock = false;
          mRender.wakeUI();
                 }
        }
        readNextChar();
        // If the write lock is not owned, get it.
        if (!gotLock)
          lockUtil.getWriteLock();
        // Once we get initial lock, never release since
        // we don't want UI thread to get lock till we complete
        // screen read
          gotLock = true;
          prog[0] = curProg++;
        if (i == -1) {
          m_output = null;
          m_input = null;
          if (!s.isClosed()) {
            s.close();
          }
          mRender.wakeUI();
          loop = false;
          AppLogger.logInfo(getClass(), TAG, "  Read -1 and hence quiting.");
          continue;
        }

        // A line end sets columnIndex to -1, so the next non-control character counts as column 0.
        // LF followed by CR stands for an empty line and adds a blank horizontal line. CR followed
        // by LF moves to the next row at column 1.
        if (i == LF || i == CR) {
          columnIndex = -1;
          if (i == CR && oldChar == LF) {
            HorizontalLineBean obj =
              (HorizontalLineBean)mRender.mBeanPool.getBean("MWA_Line");
            obj.setLabel(" ");
            addBean(obj);
          }
          if (i == LF && oldChar == CR) {
                m_x++;
                // Update new row column index to 1
                  m_y = 1;
          }
            oldChar = i;
          continue;
        }

        oldChar = i;
        columnIndex++;

        // Telnet commands are processed where they appear in the buffer, because readNextChar
        // copies IAC sequences through unchanged.
        if (i == IAC || i == IAC_JUNK) {
          state = IS;
          telnet.process_cmd(i);
        }
            // the BEEP character is not displayed on the screen
        if (i == BEL){
        beepCounter++;
            continue;
        }
        // After ESC, only '[' (91) leads into a sequence; any other character returns the parser
        // to plain text.
        if (state == MODE) {
          if (i == 91)
            state = 2;
          else
            state = IS;
                continue;
        } else if (state == 2) {
          if (i == ESC) {
            state = MODE;
                continue;
          }
          // getSpecialChar reads the rest of the sequence. On -1 the state stays 2, so the
          // following characters are still treated as sequence text.
          int sc = getSpecialChar();
                AppLogger.logInfo(getClass(), TAG, "sc value : " + sc);
          if (sc != -1)
            state = 0;
          if (sc == REVERSE) {
            // put the current line
            mCurrentMode = MODE;
            BaseBean obj = getReverseLineBean();
            if (obj != null)
              addBean(obj);
          } else if (sc == MULTITEXT) {
            // readPromptText's result ends with the '@' it stopped on, and the substring below
            // drops it.
            String value = readPromptText();
            BaseBean bean =
              mRender.mBeanPool.getBean("MWA_MultiText");
            bean.setLabel(value.substring(0, value.length() - 1));
            if (bean != null)
              addBean(bean);
          } else if (sc == PARAMETERS) {
            initParameters();
          } else if (sc == SNOOPSTART) {
            mRender.inSnoopMode = true;
          } else if (sc == SNOOPEND) {
            mRender.inSnoopMode = false;
          } else if (sc == NORMAL) {
            // put the current line
            mCurrentMode = IS;
          } else if (sc == CLEARSCREEN) {
            // clear screen
            clearScreen();
          } else if (sc == SETCURSOR) {
                AppLogger.logInfo(getClass(), TAG,
                                  "Setting cursor to [" + m_x + "," + m_y +
                                  "]");
                // Moves to the title row, to the status row or to a column below 1 are not
                // recorded. Any other move sets the target that addBean uses for the next bean and
                // that the renderer reads through Render.x and Render.y. A move to the status row
                // marks that a status message follows.
                if(m_x == 1 || m_x == m_height || m_y < 1 )
                {
                }
                else
                 {
                        Render.x = m_x;
                        Render.y = m_y;
                        setCursor = true;
                        mRender.m_MoveCursor = true;
                 }
              if (m_x == m_height) {
              if (hasButtons && !setCursor) {
              }
              mRender.m_HasStatusMessage = true;
            }
          }
          // ESC starts a new escape sequence
          if (i == ESC) {
            state = MODE;
          }
          continue;
        } else if (i == ESC) {
          state = MODE;
          continue;
        }     
        
        // ignore stuff correctly rendered by the component
        if (columnIndex != 0) {
          continue;
        }      
        
        // handle special case
        if (c < ' ') {
          // Control characters not handled above never start a line.
          continue;
        } else {
          mCurrentMode = IS;
          BaseBean obj = getNormalLineBean();
          if (obj != null)
            addBean(obj);
        }
      }
    } catch (InterruptedException e) {
      AppLogger.logInfo(getClass(), TAG, "Received interrupt for MWAClient");
      AppLogger.logException(getClass(), TAG, e);
      } catch (Exception e) {
      AppLogger.logException(getClass(), TAG, e);
        // After a dropped connection, the latch is released here if nothing has released it yet.
        if (Render.dropConnection && Render.getInstance().latch.getCount ()>0) {
        AppLogger.logInfo(getClass(), TAG, "Releasing Latch");
        Render.getInstance().latch.countDown();
      }

    }
  }
    // signals an incomplete screen, e.g. when the server response has no header
    private Boolean checkForResponse(){
        String TAG = "checkForResponse";
        try {
    
            // An empty title means the header line has not arrived yet. After a one-second pause
            // the screen is rejected, so reading continues.
            if(mTitle.getLabel().equalsIgnoreCase("")){
                AppLogger.logInfo(getClass(), TAG,"Debug SSP ,issue in Server Response read by Client-no Header Info**");
                sleep(1000);
                return false;
            }
      
      // On MENU, RESP and LOV screens every body bean must be a list item; a button among them,
      // for example, rejects the screen.
      if( mTitle.getKey().equalsIgnoreCase("MENU") || mTitle.getKey().equalsIgnoreCase("RESP") || mTitle.getKey().equalsIgnoreCase("LOV") ){
          for(int i=0; i < m_pagefields.size(); i++) {
              BaseBean bean = (BaseBean)m_pagefields.get(i);
              if(!(bean instanceof ListBean)){
                  AppLogger.logInfo(getClass(), TAG,"Issue with Page List at Index ->"+i + "Print Bean Type-->"+m_pagefields.get(i));
                  return false;
              }
            }
         }
        } catch (Exception e) {
            // Any exception here is logged, and the screen is then accepted.
            AppLogger.logInfo(getClass(), TAG,"Debug SSP Exception "+e.getMessage());
          }
        return true;
      }

  
  /**
   * Works like readNextChar but returns the value as an int, which is -1 after a read failure.
   */
  public int readNextInt() {
    readNextChar();
    return i;
  }

  private char readNextChar() {
    String TAG = "readNextChar";
    // Buffered characters are handed out without touching the socket. A curChar of 0 also forces a
    // refill, which happens before the first read and after a failed one.
    if(curChar != 0 && curChar != cSize) {
     // The local i is only an index; this.i receives the character.
     int i =  curChar++;
        c = cArray[i];
        this.i = c;
     return c;
    }
    try {
     curChar = 0;
     if(!startUIRead) {
     AppLogger.logInfo(getClass(), TAG,
              "In !startUIRead");
      cSize = 0;
      char c = ' ';

      // Byte mode turns each byte into one char without decoding, up to and including the next
      // ESC.
      while(c != ESC) {
        cArray[cSize++] =  c = (char)mInputStream.read();
      }
     }
     else
        {
            AppLogger.logInfo(getClass(), TAG,
                    "In !startUIRead Else");
        // Burst mode reads up to 12000 bytes at a time and keeps reading while more bytes are
        // already available, so one refill holds everything the server has sent by then.
        byte[] bArray = new byte[12000];
        StringBuffer sb = new StringBuffer();
        do {    
        int bSize = mInputStream.read(bArray, 0, bArray.length);
        AppLogger.logInfo(getClass(), TAG,
              "1-  Read [" + bSize + "] bytes from the server.");
        AppLogger.logInfo(getClass(), TAG,
              "[" + mInputStream.available() + "] more bytes available.");
      
            ByteArrayInputStream bais = new ByteArrayInputStream(bArray, 0, bSize);
            
            int j;
            while( (j=bais.read())!=-1) {
                // IAC sequences are copied raw, outside the UTF-8 decoding, so run can pass them
                // to Telnet.
                if(j==IAC) {
                    sb.append((char)j);
                    handleIAC(bais, sb);
                    continue;
                }
                
                /**
                 * according to RFC2279
                 * encoding:
                 * UCS-4 range (hex.)           UTF-8 octet sequence (binary)
                 * 0000 0000-0000 007F   0xxxxxxx
                 * 0000 0080-0000 07FF   110xxxxx 10xxxxxx
                 * 0000 0800-0000 FFFF   1110xxxx 10xxxxxx 10xxxxxx
                 **/
                
                int codePoint =j;
                int firstByte = j;
                int flag =firstByte >>> 4;
                
                // A lead byte is decoded only when enough bytes remain in this read; otherwise the
                // lead byte itself is appended.
                if (flag == 0xF) {// 1111
                    if(bais.available()>2) {
                        int secondByte = bais.read();
                        int thirdByte = bais.read();
                        int forthByte = bais.read();
                        codePoint = (((firstByte << 2) & 0x1C) | ((secondByte >> 4) & 0x3)) << 16 |
                            (((secondByte << 4) &0xF0) | ((thirdByte >> 2) & 0xF)) << 8 |
                                (((thirdByte << 6) & 0xC0) | (forthByte & 0x3F));
                    }
                }else if (flag == 0xE) { // 1110
                    if (bais.available() > 1) {
                        int secondByte = bais.read();
                        int thirdByte = bais.read();
                        // E2 82 AC gives a high byte of 0x20 | 0 = 0x20 and a low byte of 0x80 |
                        // 0x2C = 0xAC, so codePoint is 0x20AC.
                        codePoint = (((firstByte << 4) & 0xF0) | ((secondByte >> 2) & 0xF)) << 8 |
                            (((secondByte << 6) & 0xC0) | (thirdByte & 0x3F));}
                } else if (flag ==0xC || flag==0xD) { // 110X
                    if (bais.available() > 0) {
                        int secondByte = bais.read();
                        // C3 A9 gives (0xC3 >> 2) & 7 = 0, (0xC3 << 6) & 0xC0 = 0xC0 and 0xA9 &
                        // 0x3F = 0x29, so codePoint is 0xE9, which is 'é'.
                        codePoint = (((firstByte >> 2) & 0x7)) << 8 |
                            (((firstByte << 6) & 0xC0) | (secondByte & 0x3F));
                    }
                }
                
                sb.append((char)codePoint);
            }
            bais.close();
        
        } while(mInputStream.available() > 0);
      
        // The decoded text replaces cArray wholesale, so its length, not 4000, bounds this mode.
        cArray = sb.toString().toCharArray();
        cSize = cArray.length;
      }
      if (cSize == -1) {
        AppLogger.logInfo(getClass(), TAG,
                          "2-  Read [" + cSize + "] characters from the server.");
        i = -1;
        c = (char)i;
        return c;
      }
      if (cSize >= 0){
        char[] ac = new char[cSize];
        System.arraycopy(cArray, 0, ac, 0, cSize);
        AppLogger.logInfo(getClass(), TAG,
                          "3-  Read [" + cSize + "] characters from the server.");
        AppLogger.logInfo(getClass(), TAG, new String(ac));
         // A refill of exactly one character re-reads the screen height, and a lone ESC also sets
         // the renderer's mirror mode.
         if (cSize==1){
             AppLogger.logInfo(getClass(), TAG,"single Char returned from Server->"+cArray[0]);
                if (cArray[0] == ESC) {
                    Render.inMirrorMode = 1;
                }
          m_height =  Integer.parseInt(MWAProperties.getProperties().getProperty("TelnetHeight"));
         
         }
         else if (cSize==0)
         {
            // An empty refill is treated as a dropped connection; the thrown exception sends it
            // through the failure handling below.
            Render.dropConnection = true;
            throw new Exception();
         }
         }
    } catch (Exception e) {
      AppLogger.logException(getClass(), TAG, e);
       
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        AppLogger.logError(getClass(), TAG, "ReadNext Char Exception Stack Trace **"+ sw.toString());
        
      AppLogger.logError(getClass(), TAG,
                         " Error reading from server. Exiting the application.");
      i = -1;
      c = (char)i;
        if(!Render.dropConnection)
            Render.exitApp = true;
        // If the latch was already released and "feature2" is the current feature, that feature is
        // reset. Otherwise the latch is counted down, so whatever waits on it can proceed.
        if (Render.getInstance().latch.getCount ()<=0) {
            String currentFeature = (String)AdfmfJavaUtilities.getELValue("#{applicationScope.connectBean.currentFeature}");
            AppLogger.logInfo(getClass(), TAG, "currentFeature: " + currentFeature);
            if (currentFeature.equals("feature2")) {
                AppLogger.logInfo(getClass(), TAG, "Resetting feature2");
                AdfmfContainerUtilities.resetFeature("feature2", true);
            }
        } else {
            AppLogger.logInfo(getClass(), TAG, "Releasing Latch");
            Render.getInstance().latch.countDown();
        }
      return c;
    }
    c = cArray[curChar++];
    i = c;
    return c;
  }

  /**
   * Classifies the escape sequence whose first character after ESC [ is in c, reading more
   * characters as needed. "@{$NAME$" selects by name, and "7m", "0m" and "2J" mean reverse, normal
   * and clear screen. Digits and ';' up to 'H' set m_x and m_y and return SETCURSOR, so "12;3H"
   * sets row 12, column 3. Anything else returns -1, and the characters read stay consumed.
   */
  int getSpecialChar() throws IOException {
    char first = c;
    readNextChar();
    // A name not in the list falls through with c holding '$', so the method returns -1.
    if (first == CHAR_AT && c == CHAR_LCB && readNextChar() == CHAR_$) {
      String str = "";
      while (readNextChar() != CHAR_$) {
        str += c;
      }
      if (STRING_MLT.equals(str))
        return MULTITEXT;
      if (STRING_PARAMS.equals(str))
        return PARAMETERS;

      if (STRING_SNOOPSTART.equals(str))
        return SNOOPSTART;

      if (STRING_SNOOPEND.equals(str))
        return SNOOPEND;
    }
    // reverse mode
    if (first == CHAR_7 && c == CHAR_m) {
      return REVERSE;
    }
    // normal mode
    if (first == CHAR_0 && c == CHAR_m) {
      return NORMAL;
    }
    // Check for clear screen
    if (first == CHAR_2 && c == CHAR_J) {
      return CLEARSCREEN;
    }

    String str = String.valueOf(first) + String.valueOf(c);

    if (c == CHAR_SEMICOLON || (c >= CHAR_0 && c <= CHAR_9)) {

      // Any character other than a digit or ';' before the 'H' aborts with -1.
      while (readNextChar() != CHAR_H) {
        if (!(c == CHAR_SEMICOLON || (c >= CHAR_0 && c <= CHAR_9)))
          return -1;
        str += c;
      }
    } else {
      return -1;
    }
    // cursor position: row;column
    int j = str.indexOf(CHAR_SEMICOLON);
    m_x = Integer.parseInt(str.substring(0, j));
    m_y = Integer.parseInt(str.substring(j + 1));
    return SETCURSOR;
  }

  /**
   * Reads the byte after an IAC and the bytes of its command, appending each to sb so the whole
   * sequence stays in the character stream. It returns SE for the end of a subnegotiation and 0
   * otherwise, and throws IOException at end of stream. SB dispatches the terminal type, window
   * size and linemode subnegotiations; WILL, WONT, DO and DONT each read one option byte.
   */
  public int handleIAC(InputStream is, StringBuffer sb) throws IOException
  {
    int i = is.read();
    if(i!=-1) {
      char b = (char)i;
        sb.append(b);
      switch(b) {
        // IAC SE: Subcommand End
          case SE:
          return SE;
        // IAC SB: Subcommand Begin
          case SB: {
            // The option byte of the subnegotiation. For options not listed below, the data bytes
            // are not read here, so they reach the text as ordinary characters.
            i = is.read();
            if(i==-1)
            throw new IOException("connection closed");
              b = (char)i;
        sb.append(b);
            switch(i){
              case TELOPT_TTYPE: handleTERM(is,sb); break;
            case TELOPT_NAWS: handleNAWS(is,sb); break;
              case TELOPT_LINEMODE: {
                // option data runs up to the next IAC; 0x01 escapes the following byte
                int x;
                do {
                  x = is.read();
                  if(x==-1)
                    throw new IOException("connection closed");
                  sb.append((char)x);
                  switch((char)x) {
                      case '\01': {
                      x = is.read();
                      if(x==-1)
                        throw new IOException("connection closed");
                      // this is an escaped char
                  sb.append((char)x);
                      break;
                    }
                    default:
                      break;
                  }
                } while(x != IAC);
                // the IAC ends the loop above and is processed here
                handleIAC(is,sb);
                break;
              }
              default:
                break;
            } 
          break;
        }
        // WILL
        case WILL: {
          int oc = is.read();
          if(oc==-1)
            throw new IOException("connection closed");
            sb.append((char)oc);
          switch(oc){
          }
          break;
        }
        // WONT
        case WONT: {
          int oc = is.read();
          if(oc==-1)
            throw new IOException("connection closed");
            sb.append((char)oc);
          switch(oc){
          }
          break;
        }
        // DO
        case DO: {
          int oc = is.read();
          if(oc==-1)
            throw new IOException("connection closed");
            sb.append((char)oc);
          switch(oc) {
          }
          break;
        }
        // DONT
        case DONT: {
          int oc = is.read();
          if(oc==-1)
            throw new IOException("connection closed");
            sb.append((char)oc);
          switch(oc){
          }
          break;
        }
          case IAC:
            // This is an escape of IAC
          return 0;
        default :
          break;
      }
      return 0;
    }
    else throw new IOException("connection closed");
  }

  /**
   * Reads a window-size subnegotiation: the width and then the height as 16-bit values, followed
   * by the closing IAC SE. The sizes are appended to sb but not stored.
   */
  public void handleNAWS(InputStream is, StringBuffer sb) throws IOException
  {
    // IAC SB NAWS width height IAC SE
    read16Int(is, sb);
    read16Int(is, sb);
    // IAC SE
    int i = is.read();
    if(i==-1)
      throw new IOException("connection closed");
    sb.append((char)i);
    if(i==IAC){
      switch(handleIAC(is, sb)) {
              case SE: break;
        default: {
        }
      }
    }
  }

  /**
   * Reads the first data byte of a terminal-type subnegotiation; a 0 (IS) means a terminal name
   * follows, which is read up to IAC SE. The helper returns the name but it is not kept; all bytes
   * still go to sb.
   */
  public void handleTERM(InputStream is, StringBuffer sb) throws IOException
  {
    int i = is.read();
    if(i==-1)
      throw new IOException("connection closed");
 
    sb.append((char)i);
 
    if(i==0)
      readIACSETerminatedString(is, sb);
  }
  
  /**
   * Reads a two-byte big-endian value in which a doubled IAC stands for one 255 byte, so the bytes
   * 0x00 0x50 give 80. An IAC followed by any other byte adds nothing to the value.
   */
  public int read16Int(InputStream is, StringBuffer sb) throws IOException
  {
    int j = 0;
    // read 16 bits
    for(int k=0; k<2; k++) {
      int i = is.read();
      if(i==-1)
        throw new IOException("connection closed");
      sb.append((char)i);
      if(i==IAC){
        int x = is.read();
        if(x==-1)
          throw new IOException("connection closed");
          sb.append((char)x);
        if(x == IAC){
          j <<=8;
          j += x;
        }
      } else {
        j <<=8;
        j += i;
      }
    }
    return j;
  }

  /**
   * Collects characters until IAC SE, CR or LF, none of which are returned, and doubles the
   * 40-character buffer whenever it fills. For example, "xterm" followed by IAC SE returns
   * "xterm". An IAC followed by anything but SE is skipped and collection continues.
   */
  public String readIACSETerminatedString(InputStream is, StringBuffer sb) throws IOException
  {
    int where = 0;
    char[] buffer = new char[40];
    char b=' ';
 
    boolean cont = true;
    do{
      int i = is.read();
 
      if(i==-1)
        throw new IOException("connection closed");
 
      b = (char)i;
      sb.append((char)i);
      switch(b){
        case IAC: {
          switch(handleIAC(is, sb)) {
            case SE:
            cont = false;
            break;
            default: {}
          }
          break;
        }
        case '\n': 
        case '\r': {
          // a line end also terminates the string
          cont = false;
          break;
        }
        default: {
          if (where == buffer.length) {
            buffer = Arrays.copyOf(buffer, buffer.length * 2);
          }
          buffer[where++] = b;
          break;
        }
      }
    } while(cont);
    return new String(buffer,0, where );
  }

    /**
     * Creates a TLS socket from the default factory. When they are not blank, it restricts the
     * socket with the comma-separated SECURITY_PROTOCOLS and SECURITY_CIPHER_SUITES lists. If
     * applying a list throws, for instance for a name the platform does not support, the error is
     * logged and the socket keeps its defaults for whatever was not yet applied.
     */
    private SSLSocket getSSLSocket(String hostName, int port) throws Exception{
        String TAG="getSSLSocket";
               
        SSLSocketFactory socketFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
        SSLSocket sslSocket = (SSLSocket)socketFactory.createSocket(hostName, port);
        // the server's certificate must be issued for the host connected to
        SSLParameters hostCheck = sslSocket.getSSLParameters();
        hostCheck.setEndpointIdentificationAlgorithm("HTTPS");
        sslSocket.setSSLParameters(hostCheck);
        // These settings take effect because they are applied before the first read or write,
        // which is what starts the handshake.
        try {
            String protocols = PropertiesDefinition.SECURITY_PROTOCOLS;
            if(null != protocols && !protocols.trim().equals("")){
                String[] protocolsArr = protocols != null ? protocols.split(",") : null;
                sslSocket.setEnabledProtocols(protocolsArr);
            }
            String cipherSuites = PropertiesDefinition.SECURITY_CIPHER_SUITES;
            if(null != cipherSuites && !cipherSuites.trim().equals("")){
                String[] cipherSuitesArr = cipherSuites != null ? cipherSuites.split(",") : null;
                sslSocket.setEnabledCipherSuites(cipherSuitesArr) ;
            }
        } catch (Exception se) {
            AppLogger.logInfo(getClass(), TAG, "Exception while setting Security Protoocols or Ciphers:" + se.getMessage());
            AppLogger.logInfo(getClass(), TAG, "Setting Default Security Protoocols or Ciphers:");
            //ignore setting
        }
        return sslSocket;
    }

}
