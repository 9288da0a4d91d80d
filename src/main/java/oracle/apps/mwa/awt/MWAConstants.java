package oracle.apps.mwa.awt;

/**
 * Every field here is a compile-time constant, so classes that use or implement this interface
 * copy the values in when compiled; changing a value needs those classes recompiled too.
 */
public interface MWAConstants {
  // Misc
  public static final int LF = 10;  // linefeed
  /**
   * ENTER below has the same value, 13.
   */
  public static final int CR = 13;
  public static final int MODE_NORMAL   = 0;
  public static final int MODE_REVERSE  = 1;
  // Device Related
  public static final String DEVICE_MAKE_SYMBOL     = "SYMBOL";
  public static final String DEVICE_MAKE_INTERMEC   = "INTERMEC"; 
  public static final String DEVICE_MODEL_CK30      = "CK30";
  public static final String DEVICE_MODEL_MC9000    = "MC9000";
    
  // field types
  public static final String KEY_TYPE   = "type";
  
  public static final String KEY_GRID_DATA   = "gridData";
  public static final String KEY_LISTENERS   = "listeners";

  /**
   * Short field-type codes, kept apart from the "MWA_" bean type names further down.
   */
  public static final String TYPE_BUTTON = "btn";
  public static final String TYPE_BUTTON_BAR = "btnBar";
  public static final String TYPE_PROMPT = "pmt";
  public static final String TYPE_CHOICE = "choice";
  public static final String TYPE_CENTER_PROMPT = "cPmt";
  public static final String TYPE_READ_ONLY_TEXT = "readOnly";
  public static final String TYPE_SEPERATOR = "line";
  public static final String TYPE_BLANK_LINE = "bLine";
  public static final String TYPE_TEXT = "txt";
  public static final String TYPE_LOV = "lov";
  public static final String TYPE_LOV_IMAGE = "lovImg";
  public static final String TYPE_DFF_IMAGE = "dffImg"; 
  public static final String TYPE_TEXT_REQUIRED="txtReq";
  public static final String TYPE_LOV_REQUIRED="lovReq";
  public static final String TYPE_TEXT_PASSWORD="pwtxt";
  public static final String TYPE_MULTI_TEXT="multitxt";

  // Color Mode
  public static final boolean COLOR_MODE     = false;
  public static final String NONE = "NONE";
  public static final String ATTACHMENT = "ATTACHMENT";
  public static final String MWA_CHOICE_BEAN    = "MWA_Choice";
  // Bean type names
  public static final String MWA_BASE_BEAN    = "MWA_Base";
  public static final String MWA_BUTTON_BEAN  = "MWA_Button";
  public static final String MWA_LINE_BEAN    = "MWA_Line";
  public static final String MWA_LIST_BEAN    = "MWA_List";
  public static final String MWA_LOV_TEXT_BEAN1  = "MWA_Lov";
  public static final String MWA_REV_TEXT_BEAN = "MWA_Reverse";
  public static final String MWA_TEXT_BEAN     = "MWA_Text";
  public static final String MWA_MULTI_TEXT     = "MWA_MultiText";
  
  // TELNET protocol characters (don't change)

  // TELNET codes
  public static final int ZERO= (int) '0';
  public static final int NINE= (int) '9';
  public static final int ESC=27;
  public static final int BEL= 7; // beep
  public static final int ENTER=13; /* End of line char for ENTER key */
  public static final int BACKSPACE=8; /* Deletes last char entered */
  public static final int TAB= 9;
  public static final int DELETE=127; /* Deletes char at cursor location */
  /**
   * These equal ASCII 'O', 'A' to 'D' and 'P' to 'S'.
   */
  public static final int ARROW=79;
  public static final int UP=65;
  public static final int DOWN=66;
  public static final int RIGHT=67;
  public static final int LEFT=68;
  public static final int F1=80;
  public static final int F2=81;
  public static final int F3=82;
  public static final int F4=83;
  public static final int CONTROL_C=3; /* Control C */
  public static final int CONTROL_D=4; /* Control D */
  public static final int CONTROL_V=22; /* Control V */
  // TELNET codes - negotiation related
  public static final int IAC_JUNK =195;
  public static final int DO_JUNK  =189;
  public static final int WILL_JUNK=187;
  /**
   * Commands are numbered downward from 255, and telcmds depends on that order.
   */
  public static final int IAC =255; /* interpret as command: */
  public static final int DONT=254; /* you are not to use option */
  public static final int DO  =253; /* please, you use option */
  public static final int WONT=252; /* I won't use option */
  public static final int WILL=251; /* I will use option */
  public static final int SB  =250; /* interpret as subnegotiation */
  public static final int GA  =249; /* you may reverse the line */
  public static final int EL  =248; /* erase the current line */
  public static final int EC  =247; /* erase the current character */
  public static final int AYT =246; /* are you there */
  public static final int AO  =245; /* abort output--but let prog finish */
  public static final int IP  =244; /* interrupt process--permanently */
  public static final int BREAK =243; /* break */
  public static final int DM  =242; /* data mark--for connect. cleaning */
  public static final int NOP =241; /* nop */
  public static final int SE  =240; /* end sub negotiation */
  public static final int EOR =239; /* end of record (transparent mode) */
  public static final int ABORT =238; /* Abort process */
  public static final int SUSP =237; /* Suspend process */
  public static final int xEOF =236; /* End of file: EOF is already used... */

  /**
   * Same value as DM, 242.
   */
  public static final int SYNC =242;

  /**
   * telcmds is indexed by code minus TELCMD_FIRST. For example, WILL is 251, and 251 - 236 = 15,
   * which gives "WILL". Codes below 236 have no entry, so check the range before indexing.
   */
  public static final int TELCMD_FIRST= xEOF;
  public static final int TELCMD_LAST =IAC; 
  /**
   * 22 entries: 20 names for codes 236 to 255, then two nulls. New names must keep this order or
   * every later lookup shifts.
   */
  public static final String[] telcmds= {
    "EOF", "SUSP", "ABORT", "EOR", 
    "SE", "NOP", "DMARK", "BRK", 
    "IP", "AO", "AYT", "EC", 
    "EL", "GA", "SB", "WILL", 
    "WONT", "DO", "DONT", "IAC",
    null, null
  };
  
  // TELNET codes - telnet options

  public static final int TELOPT_BINARY =    0; // 8-bit data path
  public static final int TELOPT_ECHO =      1; // echo
  public static final int TELOPT_RCP =       2; // prepare to reconnect
  public static final int TELOPT_SGA =       3; // suppress go ahead
  public static final int TELOPT_NAMS =      4; // approximate message size
  public static final int TELOPT_STATUS =    5; // give status
  public static final int TELOPT_TM =        6; // timing mark
  public static final int TELOPT_RCTE =      7; // remote controlled transmission and echo
  public static final int TELOPT_NAOL =      8; // negotiate about output line width
  public static final int TELOPT_NAOP =      9; // negotiate about output page size
  public static final int TELOPT_NAOCRD =   10; // negotiate about output carriage-return disposition
  public static final int TELOPT_NAOHTS =   11; // negotiate about output horizontal tabstops
  public static final int TELOPT_NAOHTD =   12; // negotiate about output horizontal tab disposition
  public static final int TELOPT_NAOFFD =   13; // negotiate about output formfeed disposition
  public static final int TELOPT_NAOVTS =   14; // negotiate about vertical tab stops
  public static final int TELOPT_NAOVTD =   15; // negotiate about vertical tab disposition
  public static final int TELOPT_NAOLFD =   16; // negotiate about output linefeed disposition
  public static final int TELOPT_XASCII =   17; // extended ascii character set
  public static final int TELOPT_LOGOUT =   18; // force logout
  public static final int TELOPT_BM =       19; // byte macro
  public static final int TELOPT_DET =      20; // data entry terminal
  public static final int TELOPT_SUPDUP =   21; // supdup protocol
  public static final int TELOPT_SUPDUPOUTPUT=22;// supdup output
  public static final int TELOPT_SNDLOC =   23; // send location
  public static final int TELOPT_TTYPE =    24; // terminal type
  public static final int TELOPT_EOR =      25; // end or record
  public static final int TELOPT_TUID =     26; // tacacs user identification
  public static final int TELOPT_OUTMRK =   27; // output marking
  public static final int TELOPT_TTYLOC =   28; // terminal location number
  public static final int TELOPT_3270REGIME=29; // 3270 regime
  public static final int TELOPT_X3PAD =    30; // X.3 PAD
  public static final int TELOPT_NAWS =     31; // window size
  public static final int TELOPT_TSPEED =   32; // terminal speed
  public static final int TELOPT_LFLOW =    33; // remote flow control
  public static final int TELOPT_LINEMODE = 34; // Linemode option
  public static final int TELOPT_XDISPLOC = 35; // X Display Location
  public static final int TELOPT_OLD_ENVIRON= 36; // Old - Environment variables
  public static final int TELOPT_AUTHENTICATION= 37; // Authenticate
  public static final int TELOPT_ENCRYPT =  38; // Encryption option
  public static final int TELOPT_NEW_ENVIRON= 39; // New - Environment variables
  public static final int TELOPT_GUI = 		40; 
  public static final int TELOPT_MOBILE =		41;
  public static final int TELOPT_MOBILE_VERSION=	42; 			/* Mobile Interface Version */
  /**
   * Outside TELOPT_FIRST..TELOPT_LAST, so telopts and telopts_impl have no entry for it.
   */
  public static final int TELOPT_EXOPL=     255; // extended-options-list

  // For telopts array:
  public static final String[]    telopts= {
    "BINARY", "ECHO", "RCP", "SUPPRESS GO AHEAD",
    "NAME", "STATUS", "TIMING MARK", "RCTE",
    "NAOL", "NAOP", "NAOCRD", "NAOHTS", 
    "NAOHTD", "NAOFFD", "NAOVTS", "NAOVTD", 
    "NAOLFD", "EXTEND ASCII", "LOGOUT", "BYTE MACRO",
    "DATA ENTRY TERMINAL", "SUPDUP", "SUPDUP OUTPUT", "SEND LOCATION",
    "TERMINAL TYPE", "END OF RECORD", "TACACS UID", "OUTPUT MARKING",
    "TTYLOC", "3270 REGIME", "X.3 PAD", "NAWS", 
    "TSPEED", "LFLOW", "LINEMODE", "XDISPLOC",
    "OLD-ENVIRON", "AUTHENTICATION", "ENCRYPT", "NEW-ENVIRON", 
    "GUI", "MOBILE", "1.2.0"
  }; 
  /**
   * Parallel to telopts: the same index is the option code. Both arrays need 43 entries, for codes
   * 0 to 42. True only for STATUS (5), TTYPE (24), NAWS (31), GUI (40), MOBILE (41) and
   * MOBILE_VERSION (42). The entry at MOBILE_VERSION in telopts is "1.2.0", a version string
   * rather than a name.
   */
  public static final boolean[] telopts_impl= {
    false, false, false, false, 
    false, true, false, false, 
    false, false, false, false, 
    false, false, false, false, 
    false, false, false, false, 
    false, false, false, false, 
    true, false, false, false, 
    false, false, false, true, 
    false, false, false, false, 
    false, false, false, false, 
    true, true ,true 
  }; 

  /**
   * Valid option lookups run from 0 to 42 inclusive. A new option after 42 must move TELOPT_LAST
   * and extend both arrays.
   */
  public static final int TELOPT_FIRST =      TELOPT_BINARY;
  public static final int TELOPT_LAST  =      TELOPT_MOBILE_VERSION;

  /**
   * Same numeric values as BEL (7) and TAB (9).
   */
  public static final int LIST = 7;
  public static final int SETCURSOR = 9; 
  
  /* prefix strings for specific fields */
  public static final String NULL_STRING = "";
  public static final String SPACE_STRING = " ";
}
