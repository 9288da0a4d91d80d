/*
 * Runs a mobile client's screen thread: a singleton Thread that loads the properties, builds the
 * bean pool and then stays in startUI, a loop that makes one pass each time it is woken. Other
 * threads set the volatile request flags and call wakeUI. Each pass holds the LockUtil write lock
 * while it reloads and checks the version, draws the fields in MWAClient.m_pagefields and places
 * the cursor from x. It then replays pending Enter presses counted in sendEnter as ENTER keys or
 * touch events, and counts down the latch from getLatch so a waiting caller knows the page can be
 * shown. closeApplication and exitApplication end the session, one by showing an error and
 * clearing the connected flag, the other by interrupting the loop and closing the socket.
 */
package oracle.apps.mwa.awt.client;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.CountDownLatch;

import mobile.mb.MscaBean;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.util.MessageHelper;
import oracle.apps.mwa.awt.MWAConstants;
import oracle.apps.mwa.awt.beans.BaseBean;
import oracle.apps.mwa.awt.beans.BeanPool;
import oracle.apps.mwa.awt.beans.ButtonBean;
import oracle.apps.mwa.awt.beans.ListBean;
import oracle.apps.mwa.awt.beans.MultiTextBean;
import oracle.apps.mwa.awt.beans.ReverseTextBean;
import oracle.apps.mwa.awt.beans.TextInputBean;
import oracle.apps.mwa.awt.event.KeyListener;
import oracle.apps.mwa.awt.event.TouchListener;
import oracle.apps.mwa.awt.utils.AppLogger;
import oracle.apps.mwa.awt.utils.LockUtil;

/**
 * A single instance is used: the constructor is private and getInstance builds it on first use.
 */
public class Render extends Thread implements MWAConstants{
    /**
     * These five flags are volatile because other threads set them and the render loop reads them.
     * Each is cleared by its handler: drawScreen clears m_ClearScreen and m_StartRendering,
     * moveCursor clears m_MoveCursor, setStatusMessage clears m_HasStatusMessage and startUI
     * clears m_InitParameters.
     */
    public volatile boolean m_ClearScreen = false;
    protected volatile boolean m_InitParameters = false;
    protected volatile boolean m_MoveCursor = false;
    protected volatile boolean m_HasStatusMessage = false;
    protected volatile boolean m_StartRendering = false;
	
    /**
     * x is the cursor position that moveCursor turns into a field index as x-2; getInstance sets
     * it back to 0 when it builds a new instance.
     */
    public static volatile int x = 0;
    public static volatile int y = 0;
    
    public final int mNoOfColumns = 3;
    
    public LockUtil lockUtil;
    public Object symbolManager;
    public boolean inSnoopMode = false;
    public int mSHELL_WIDTH;
    public int mSHELL_HEIGHT;
	
    /**
     * Index in MWAClient.m_pagefields of the field the cursor was moved to; startUI compares it
     * with currentComponentIndex and with button labels to tell when a pending Enter has reached
     * its target.
     */
    public int previousCursorComponentIndex = 1;
    /**
     * Compared with the server's mwa.mobile.version property in startUI, and put in place of
     * &CLIENT_VERSION in the mismatch message.
     */
    public final String CLIENT_VERSION = "1.4.3";
    private boolean hasNavigableItem = false;
    private boolean mShowLogo = false;
    private Render mRenderInstance;
    /**
     * Reason codes for closeApplication. Only a version mismatch and a missing GUI server pick
     * their own message; the other codes show the connection-closed text.
     */
    public static final int CLOSE_VERSION_MISMATCH = 0;
    private final int CLOSE_NO_GUI_SERVER = 1;
    private final int CLOSE_SOCKET_CLOSED =2;
    private final int CLOSE_EXCEPTION = 9;
    private final String PASSWORD = "$PASSWORD$";
    private Properties p;
    public String mHost;
    public int mPort = -1;
    boolean mInitialized = false;

    boolean mPlaceCentered = true;
    String gLabel;
    private boolean space = false;
    /**
     * Separates LOV column titles in the page title and column values in each row label.
     */
    private static final char LOV_COLUMN_SEPARATOR = '|';
    public BeanPool mBeanPool;
    /**
     * Monitor the render loop waits on. startUI replaces it with a new object before it loops, and
     * wakeUI notifies whichever object the field holds at that moment.
     */
    private Object mutex = new Object();
    /**
     * True from just before the loop checks woken until it has left the wait, so wakeUI only calls
     * notifyAll while a wait can be under way.
     */
    private volatile boolean mutexwait = false;
    // a wake that no pass has taken up yet
    private volatile boolean woken = false;
    /**
     * Width of each LOV column, taken by addBean from the untrimmed length of each header token
     * and used to cut row text into columns.
     */
    private int[] mLovColumnPoints;
    private int mCurCrlIndex;
    private boolean mSamePage;
    /**
     * Set by run once the bean pool exists; until then wakeUI returns without waking anything.
     */
    private boolean ready = false;
	
    private static Render mRender;
	private Collator mCollator;
    
    public String tempChinese;
    public String tempPrompt;
    /**
     * Number of Enter presses still to replay. Each pass clears it when an error shows or the page
     * changes, turns it into an ENTER key or a touch event, or takes one off.
     */
    public int sendEnter = 0;
    public int keyPressed = 0;
    public int prevIndex = -1;
    /**
     * True for the rest of a pass that sent an ENTER or touch event, which keeps the last latch
     * branch from firing; it is set back to false early in every pass.
     */
    private Boolean sentEnter = false;
    /**
     * When true and the status bar shows no busy or wait text, the pass counts down the latch.
     * drawScreen and the reset branches set it; sending an ENTER clears it.
     */
    private Boolean mRendered = false;
    /**
     * Counted down by startUI when a page is ready, when a message arrives, on a version mismatch
     * and on failure.
     */
    public CountDownLatch latch;
    public HashMap lovData1 = new HashMap();
    public String currentComponent;
    public String currentComponentType = "X";
    public int currentComponentIndex;
    /**
     * At -1 it has no effect. At 1 the next pass sets it to 0; while it is 0 each pass resets the
     * feature and counts down no latch.
     */
    public static int inMirrorMode = -1;
    public boolean versionMismatch = false;
    public static boolean exitApp = false;
    public static boolean dropConnection = false;
    private Render() {
        super();
        lockUtil = new LockUtil();
    }
    
    /**
     * Builds the instance lazily; after resetInstance the next call builds a new, unstarted thread
     * with x back at 0.
     */
    public static Render getInstance() {
        if (mRender == null) {
            mRender = new Render();
            x = 0;
        }
        return mRender;
    }
    public static void resetInstance() {
        mRender = null;
    }
    public LockUtil getLockUtil() {
        return lockUtil;
    }
    /**
     * Each call replaces the field with a new one-count latch. A countDown the loop made before
     * the call does not reach the new latch, so a caller must take it before starting the action
     * it will wait for.
     */
    public CountDownLatch getLatch()
    {
        latch = new CountDownLatch(1);
        return latch;
    }

    protected void initParameters() throws Exception {
        BeanPool.initParameters();
    }



    /**
     * Holds the write lock while the properties are loaded and the bean pool is built, so anything
     * that waits on the lock waits for a usable pool. The thread then stays in startUI until the
     * loop ends.
     */
    public void run() {
        final String TAG = "run";
        try {
            lockUtil.getWriteLock();
            AppLogger.logInfo(getClass(), TAG, "Starting GUI Thread...");
            Thread.currentThread().setName("GUI");
            this.initParameters(); //load mwa properties.
            
            mBeanPool = new BeanPool();
            // ready is set while the lock is still held, so wakeUI calls made once the lock is
            // free are no longer ignored.
            ready = true;
            
            AppLogger.logInfo (getClass(), TAG, "Done starting the GUI Thread");
            lockUtil.releaseLock();
            mRenderInstance = this;
            AppLogger.logInfo(getClass(), TAG, "Before calling startUI...");
            mCollator = Collator.getInstance();
            startUI();
            
        } catch (Exception e) {
            AppLogger.logException(getClass(), TAG, e);
            // a start that failed gives the lock back, so that the reader is not blocked
            while (lockUtil.getWriteHoldCount() > 0) {
                lockUtil.releaseLock();
            }
            closeApplication(e);
        }
    }

    private void setTitle(ReverseTextBean bean) throws Exception {
        setTitle (bean.getLabel());
    }
    
    private void setTitle(String title) throws Exception {
    }
    
    public void closeApplication (Exception e) {
        closeApplication (CLOSE_EXCEPTION, e);      
    }

    public void closeApplication (int how) {
        closeApplication (how, null);
    }

    /**
     * The default message is the connection-closed text; mismatch and no-server codes replace it.
     */
    private void closeApplication (int how, Exception e) {
        final String TAG = "closeApplication";
        AppLogger.logInfo(getClass(), TAG, "Closing the session, reason " + how);
        if (e != null) {
            AppLogger.logException(getClass(), TAG, e);
        }
        try {
            p = MWAProperties.getProperties();
            String message = p.getProperty("MWA_GUI_CONNECTION_CLOSED");
            if (how == CLOSE_VERSION_MISMATCH) {
                // Both placeholders are filled in; for example client 1.4.3 against a server
                // version of 1.5 yields a message naming both numbers.
                message = p.getProperty("MWA_GUI_CLIENT_VER_CONFLICT").replace("&CLIENT_VERSION", CLIENT_VERSION)
                    .replace("&SERVER_VERSION", p.getProperty("mwa.mobile.version"));
            } else if (how == CLOSE_NO_GUI_SERVER) {
                message = p.getProperty("MWA_GUI_NO_SERVER_SUPPORT");
            }
            new MessageHelper().displayMessage("error", message);
        } catch (Exception ex) {
            AppLogger.logException(getClass(), TAG, ex);
        }
        // Runs even when reading the properties or showing the message threw, because that failure
        // is only logged, so the connected flag is cleared in both cases.
        AdfmfJavaUtilities.setELValue("#{applicationScope.isConnected}", false);
	}  
    
    /**
     * Ends the session: the render loop stops on the interrupt and the socket is closed, so the
     * reader thread stops too.
     */
    public void exitApplication(String host, int port){
        final String TAG = "exitApplication";
        AppLogger.logInfo(getClass(), TAG, "Leaving the session with " + host + ":" + port);
        // The static flag is set before the interrupt, so it is already true when the loop's
        // interrupt handler runs.
        exitApp = true;
        // If the loop is waiting on the mutex, the wait throws InterruptedException; otherwise the
        // thread's interrupt status makes the next wait throw at once. Either way startUI's
        // handler clears the streams and closes the socket if it is still open.
        interrupt();
        try {
            MWAClient.s.close();
        } catch (IOException e) {
            AppLogger.logException(getClass(), TAG, e);
        }
    }
        
    /**
     * Acts on ListBean only; any other bean passes through unchanged. For a list row it reads the
     * column layout from the page title and cuts the row label into fixed-width column values.
     */
    public void addBean(BaseBean pbean) throws Exception {
        final String TAG = "addBean";
        if (pbean instanceof ListBean) {
            ListBean bean = (ListBean)pbean;
            
            AppLogger.logInfo(getClass(), TAG,"Before creating OraTable");
            
            String lovColumnHeaderLabel = MWAClient.mTitle.getLabel();
            // StringTokenizer skips empty tokens, so two separators in a row in the title do not
            // add a column.
            StringTokenizer st = new StringTokenizer (lovColumnHeaderLabel, LOV_COLUMN_SEPARATOR+"");
            
            int colCount = st.countTokens();
            String [] colTitles = new String [colCount];
            mLovColumnPoints = new int[colCount];
            String token = null;
            int col = 0;
            while(st.hasMoreTokens()) {
                token = st.nextToken();
                AppLogger.logInfo (getClass(), TAG,"LOV Column title=("+token+"), Length="+token.length());
                // The width keeps the padding spaces while the title is trimmed: a title of "Item
                // |Qty" gives widths 5 and 3 and titles "Item" and "Qty".
                mLovColumnPoints[col] = token.length(); 
                colTitles[col++] = token.trim();
            }
            
            AppLogger.logInfo (getClass(), TAG,"Before addColumnsToTable OraTable");
            AppLogger.logInfo (getClass(), TAG,"After addColumnsToTable OraTable");
            hasNavigableItem = true;
            final String lovRowData = bean.getLabel();

            String [] columnData = new String [colCount];
            String columnValue = null;
            int curPos = 0;
			
            String tempString = lovRowData;
            // A row that starts with the separator has an empty first value; padding it with that
            // column's width keeps the separator at the offset the slicing expects. With width 5,
            // "|7" becomes "     |7".
            if (tempString.charAt(0) == LOV_COLUMN_SEPARATOR) {
                AppLogger.logInfo(getClass(), TAG, "First column for this record has NULL Value.  So prepending space strings...");
                for (int i = 0; i < mLovColumnPoints[0]; i++) {
                    tempString = " "+tempString;
                }
                AppLogger.logInfo (getClass(), TAG,"Row Data after prepending space strings="+tempString);
            }
            final int lovRowDataLastIndex = tempString.length() - 1;
            final int mLovColumnPointsLastIndex = mLovColumnPoints.length - 1;
            // Same padding at the end for an empty last value, so substring(curPos) on the last
            // column returns spaces rather than nothing.
            if (tempString.charAt(lovRowDataLastIndex) == LOV_COLUMN_SEPARATOR) {
                AppLogger.logInfo(getClass(), TAG, "Last column for this record has NULL Value.  So appending space strings...");            
                for (int i = 0; i < mLovColumnPoints[mLovColumnPointsLastIndex]; i++) {
                    tempString = tempString+" ";
                }
                AppLogger.logInfo (getClass(), TAG,"Row Data after appending space strings="+tempString);                
            }
            
            // Each column but the last takes exactly its width and the last takes the rest. With
            // widths 5 and 3, "AB123|7" gives "AB123", curPos moves to 5 and then 6, and the last
            // column is "7".
            for (int i = 0; i < colCount; i++) {
				
			if (i == colCount-1) {
                columnValue = tempString.substring(curPos);
            } else {
                columnValue = tempString.substring(curPos, curPos + mLovColumnPoints[i]);
                curPos += mLovColumnPoints[i];
            }
            // Steps over the separator that follows each fixed-width value.
            curPos++;
            columnData[i] = columnValue;
            }            

        }
    }
    
    /**
     * Returns -1 when the client is older, 1 when it is newer and 0 when the compared parts are
     * equal.
     */
    private static int compareVersions (String clientVer, String serverVer) {
        
        // a server that sends no version has nothing to conflict with
        if (clientVer.equals(serverVer) || serverVer == null) {
            return 0;
            
        }
        // Each dot-separated part must be a whole number; Integer.parseInt throws
        // NumberFormatException otherwise, and that exception reaches startUI's general handler,
        // which closes the application.
        String [] clientTokens = clientVer.split("\\.");
        String [] serverTokens = serverVer.split("\\.");
        int clientPart, serverPart;
        
        // only the parts both versions have are compared: "1.4" and "1.4.3" match
        for(int i=0; i<clientTokens.length && i<serverTokens.length; i++){
            clientPart = Integer.parseInt(clientTokens[i]);
            serverPart = Integer.parseInt(serverTokens[i]);
            // Parts are compared as numbers, not text: "1.4.3" against "1.10" compares 4 with 10
            // and returns -1.
            if (clientPart < serverPart) {
                return -1;
            } else if (clientPart > serverPart) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Every pass runs under the mutex and ends by waiting on it, unless a wake came in during the
     * pass; wakeUI triggers the next pass after the flags have been set.
     */
    public void startUI() {
        final String TAG = "startUI";
        try {
            AppLogger.logInfo(getClass(), TAG, "Inside... startUI...");
            // Set when a page is drawn; the cursor is then placed on this pass and on later passes
            // until one comes with m_MoveCursor set.
            boolean s = false;
            boolean gotLock = false;
 
            // A new monitor and a cleared wait flag for this run of the loop; wakeUI uses the
            // mutex field as it stands.
            mutex = new Object();
            mutexwait = false;
            while (true) {
                synchronized(mutex) {
                    /* Check if Socket is not Closed */
                    if(MWAClient.m_output==null)
                    {
                        AppLogger.logInfo(getClass(), TAG,"Socket is Closed");
                        // The loop ends here without counting down the latch.
                        closeApplication(CLOSE_SOCKET_CLOSED);
                        break;
                    }
                    if (this.m_StartRendering || this.m_MoveCursor || this.m_HasStatusMessage) { 
                        AppLogger.logInfo(getClass(), TAG, "Ignoring setting cursor to busyCursor ...");
                        // The write lock is held from here until the release after the status
                        // message, so anything waiting on the lock waits for the draw and cursor
                        // move.
                        lockUtil.getWriteLock();
                        gotLock = true;
                    }
                    if (this.m_InitParameters) {
                        mInitialized = false;
              
                        // Reloads the properties so that the server version read next is current.
                        this.initParameters();
	
                        String serverVersion = MWAProperties.getProperties().getProperty("mwa.mobile.version");
                        AppLogger.logInfo(getClass(), TAG, "Server Version: ("+serverVersion
                                                +") Client Version: ("+CLIENT_VERSION+")");
                        // version check
                        int versionMatched = compareVersions(CLIENT_VERSION, serverVersion);
                        // Only a client older than the server stops the loop; the latch and the
                        // lock are released so the waiting caller can read versionMismatch and
                        // the reader thread can end.
                        if (versionMatched == -1) {
                            versionMismatch = true;
                            AppLogger.logInfo(getClass(), TAG, "Version Mismatch. Returning Latch 2");
                            latch.countDown();
                            if (gotLock) lockUtil.releaseLock();
                            break;
                        }
                        MWAProperties.printParameters();
                        this.m_InitParameters = false;
                    }

                    // A page with no fields is not drawn; drawScreen also does its work only when
                    // m_ClearScreen is set.
                    if (this.m_StartRendering && MWAClient.m_pagefields.size() > 0) {
                        // A Telnet session that has started without GUI support ends the
                        // application on a clear-screen request, yet the rest of this pass still
                        // runs.
                        if(!Telnet.m_gui && Telnet.m_started && m_ClearScreen){
                            closeApplication(CLOSE_NO_GUI_SERVER);
                        }
                        s = true;
                        this.drawScreen();
                        
                    } 
                    // Both branches place the cursor; only the first clears s.
                    if (s && this.m_MoveCursor) {
                        s = false;
                        moveCursor();
                        
                    } else if (s) {
                        moveCursor(); 
                    }
                    if (this.m_HasStatusMessage) {
                        setStatusMessage();
                    }

                    if (gotLock) {
                        lockUtil.releaseLock();
                        gotLock = false;
			// curProg is reset only on passes that took the lock.
			MWAClient.curProg = 0;
                    }
                    
                    sentEnter = false;
                    AppLogger.logInfo(getClass(), TAG, "Render - sendEnter:"+sendEnter+"-cursor position:"+x+" Key: " + MWAClient.mStatusBar.getKey() + " Label: " + MWAClient.mStatusBar.getLabel()+" currentComponentIndex: "+currentComponentIndex+" previousCursorComponentIndex: "+previousCursorComponentIndex);
                    
                    
                    // A status text that is not a busy, wait, connect or menu message, or an
                    // unkeyed label that is not a processing or empty-status text, counts as a
                    // message the user must act on. Pending Enters are dropped and mRendered is
                    // set so the latch is released.
                    if (MWAClient.mStatusBar != null && !MWAClient.mStatusBar.getLabel().equals("") && ((MWAClient.mStatusBar.getKey() != null && !MWAClient.mStatusBar.getKey().equals(" ") && !MWAClient.mStatusBar.getKey().equals("MWA_BT_PLEASE_WAIT") 
                          && !MWAClient.mStatusBar.getKey().equals("INDUSTRIAL_MWA_CONNECT_PROMPT") && !MWAClient.mStatusBar.getKey().equals("INV_MWA_MENU_CONF")) 
                          ||
                          ((MWAClient.mStatusBar.getKey() == null || MWAClient.mStatusBar.getKey().equals(" ")) && !MWAClient.mStatusBar.getLabel().startsWith("Processing") 
                          && !MWAClient.mStatusBar.getLabel().equals("\\/") && !MWAClient.mStatusBar.getLabel().startsWith("No Status")))        
                             && sendEnter>=1) {
                        AppLogger.logInfo(getClass(), TAG, "Render - mandatory field should be filled up");
                        sendEnter = 0;
                        prevIndex = 0;
                        mRendered = true;
                    }

                    
		   
                    String prevPage = MscaBean.title;
		            AppLogger.logInfo(getClass(), TAG, "prevPage: "+prevPage+" current Page: "+MWAClient.mTitle.getLabel());
                    // A title that differs from MscaBean.title means the page moved on, and a
                    // three-field page headed by a MultiTextBean is handled the same way. In both
                    // cases pending Enters are dropped.
                    if (sendEnter >= 1 && 
                       ((!prevPage.equals("") && !prevPage.equals(MWAClient.mTitle.getLabel()))
                        || (MWAClient.m_pagefields.size()==3 && MWAClient.m_pagefields.get(0) instanceof MultiTextBean ))
                       ) {
                      sendEnter = 0;
                      prevIndex = 0;
                      mRendered = true;
                      sentEnter = false;


                    }
		            
                    
                    // The bounds check keeps get from throwing; this block only logs.
                    if(previousCursorComponentIndex>=0 && previousCursorComponentIndex<MWAClient.m_pagefields.size())
                    {     
                     if(MWAClient.m_pagefields.get(previousCursorComponentIndex) instanceof ButtonBean)
                       AppLogger.logInfo(getClass(), TAG, "currentComponent: "+currentComponent+" previousCursorComponentIndex label: "+((ButtonBean)MWAClient.m_pagefields.get(previousCursorComponentIndex)).getLabel());
                    }
                  
		  // When the cursor has come back to the component the user acted on, or to a button with
		  // the same label ignoring hot keys, the pending action becomes a single Enter.
		  if (sendEnter >=1 && currentComponent != null && previousCursorComponentIndex > -1 && 
                     (currentComponentIndex == previousCursorComponentIndex ||
                      (currentComponentType.equals("B") && previousCursorComponentIndex < MWAClient.m_pagefields.size() && MWAClient.m_pagefields.get(previousCursorComponentIndex) instanceof ButtonBean &&
                      removeHotKey(currentComponent).equals(removeHotKey(((ButtonBean)(MWAClient.m_pagefields.get(previousCursorComponentIndex))).getLabel()))))) {
                      AppLogger.logInfo(getClass(), TAG, "Render - Already reached the original button. Hence sending MWA_SUBMIT here");
                      sendEnter = 0;
                      prevIndex = 0; 
                      sentEnter = true;
                      mRendered = false;
                      KeyListener.sendKey(ENTER);
                      KeyListener.flush(true);
                    }	
                   else if (sendEnter >=1 && currentComponentType.equals("B") && !removeHotKey(currentComponent).equals(removeHotKey(((BaseBean)(MWAClient.m_pagefields.get(previousCursorComponentIndex))).getLabel()))){
   			            sendEnter = 0;
                        prevIndex = 0; 
                        sentEnter = true;
                        mRendered = false;
                        for(int k=0; k<MWAClient.m_pagefields.size();k++)
                        {
                           if((MWAClient.m_pagefields.get(k) instanceof ButtonBean) && removeHotKey(currentComponent).equals(removeHotKey(((ButtonBean)(MWAClient.m_pagefields.get(k))).getLabel())))
                           {
                             AppLogger.logInfo(getClass(), TAG, "Matched Index is "+k);
                             new TouchListener().handleEvent( (BaseBean)MWAClient.m_pagefields.get(previousCursorComponentIndex), k,"",0);
                             break;
                           }
 
                        }

   			   }	 	 	
                    // With two or more pending, one is used up per pass; at exactly one, only a
                    // button sends ENTER and any other component drops it.
                    if(sendEnter>1){
                        sendEnter--;
                        mRendered = false;
                    } else if (sendEnter == 1 ) {
                        sendEnter = 0;
                        if(currentComponentType.equals("B")){
                            prevIndex = 0; 
                            AppLogger.logInfo(getClass(), TAG, "Render - Sending ENTER event now");
                            sentEnter = true;
                            mRendered = false;
                            KeyListener.sendKey(ENTER);
                            KeyListener.flush(true);
                        } else {
                            AppLogger.logInfo(getClass(), TAG, "Render - Ignoring the previous ENTER event ");
                        }
                    }
					
                    
                    // While inMirrorMode is 1 or 0 the chain stops here, so no latch is counted
                    // down on those passes.
                    if (inMirrorMode == 1) {
                        AppLogger.logInfo(getClass(), TAG, "In Mirror Mode");
                        inMirrorMode = 0;
                    } 
                    else if (inMirrorMode == 0) {
                        AppLogger.logInfo(getClass(), TAG, "In Mirror Mode 1");
                        AdfmfContainerUtilities.resetFeature("feature2", true);
                    } 
                    else if (mRendered) {
					if((MWAClient.mStatusBar.getKey() == null || !MWAClient.mStatusBar.getKey().equals("MWA_BT_PLEASE_WAIT")) && !MWAClient.mStatusBar.getLabel().startsWith("Processing") && 
                            !MWAClient.mStatusBar.getLabel().startsWith("No Status") &&
                            ((MWAClient.mStatusBar.getKey() == null || !MWAClient.mStatusBar.getKey().equals("INDUSTRIAL_MWA_CONNECT_PROMPT")))){
                          currentComponentIndex = previousCursorComponentIndex;
                          AppLogger.logInfo(getClass(), TAG, "Returning Latch");
                        latch.countDown();
                            
                        }
                    }
                    else if(sendEnter==0 && !sentEnter){
                       
                       if (MWAClient.mStatusBar.getLabel().startsWith("{SMS")) 
                       {
                            AppLogger.logInfo(getClass(), TAG, "Returning Latch (Message)");
                            latch.countDown();
                              
                       }
					  else if(((MWAClient.mStatusBar.getKey() == null || !MWAClient.mStatusBar.getKey().equals("MWA_BT_PLEASE_WAIT")) 
                                  && !MWAClient.mStatusBar.getLabel().startsWith("Processing") && !MWAClient.mStatusBar.getLabel().startsWith("No Status") && 
                                  ((MWAClient.mStatusBar.getKey() == null || !MWAClient.mStatusBar.getKey().equals("INDUSTRIAL_MWA_CONNECT_PROMPT"))))){
                            AppLogger.logInfo(getClass(), TAG, "Returning Latch (Message) 1");
                        latch.countDown();
                    }
                    }
                    // woken is read only after mutexwait is set, so a wakeUI that sets woken in
                    // between is not missed.
                    mutexwait = true;
                    // A wake that came while this pass ran (a page read, the socket closed) is
                    // taken up at once.
                    if (!woken) {
                        mutex.wait();
                    }
                    // Both flags are cleared after the wait, so the next pass starts with no
                    // pending wake.
                    woken = false;
                    mutexwait = false;
                }
            } // while
        } catch(InterruptedException ie) {
            AppLogger.logInfo(getClass(), TAG,"Received interrupt for render");
            MWAClient.m_output = null;
            MWAClient.m_input = null;
			
            if (!MWAClient.s.isClosed()) {
                try {
                    MWAClient.s.close();
                } catch (IOException ioe) {}
            }
        } catch (Exception de) {
            AppLogger.logException(getClass(), TAG, de);
            // The session can't go on: the lock is given back, the failure shown and the waiting
            // caller released.
            while (lockUtil.getWriteHoldCount() > 0) {
                lockUtil.releaseLock();
            }
            closeApplication(de);
            // Lets the waiting caller go on after the failure has been shown.
            latch.countDown();
        }
    }    
    
    /**
     * Has no effect before run has built the bean pool, and notifies only while the loop is
     * waiting on the mutex; a wake while a pass runs is taken up when the pass ends.
     */
    public void wakeUI() {
		if (!ready) return;
		// woken is set before mutexwait is read, so a pass that ends after this line finds woken
		// and skips its wait.
		woken = true;
		if (mutexwait) {
            synchronized (mutex) {
                mutex.notifyAll();
            }
        }
    }
	
    /**
     * Only clears the request; nothing is drawn.
     */
    private void setStatusMessage() {
        this.m_HasStatusMessage = false;
    }

    /**
     * Draws only when both a clear-screen and a start-rendering request are present, and clears
     * both first. Otherwise it drops the start request and does nothing. Any exception closes both
     * streams and is thrown again to startUI.
     */
    public void drawScreen() throws Exception {
        final String TAG = "drawScreen";
        AppLogger.logInfo(getClass(), TAG, "in drawScreen() ....");
        try {
            if ( this.m_ClearScreen && this.m_StartRendering ) {
         
                m_StartRendering = false;
                this.m_ClearScreen = false;
                mRendered = true;
                mSamePage = true;
                mCurCrlIndex = 0;
                
                // A page whose only field is a non-LOV text input gets an empty ReverseTextBean
                // added, so it always has two fields.
                if (MWAClient.m_pagefields.size() == 1) {
                    Object obj = MWAClient.m_pagefields.get(0);
                    if (obj instanceof TextInputBean && ((TextInputBean)obj).getType() != TextInputBean.TYPE_LOV) {
                        MWAClient.m_pagefields.add(new ReverseTextBean(""));
                    }
                }
                
                int pageFieldsSize = MWAClient.m_pagefields.size();
                AppLogger.logInfo(getClass(), TAG, "Total page fields="+pageFieldsSize);
                
                String listHeader = "";
                ArrayList<String> listBody = new ArrayList<String>();
                for (int i = 0; i < pageFieldsSize; i++) {
                    // m_ClearScreen was cleared above, so it is true here only if another thread
                    // asked for a new clear during this loop; the remaining fields are then logged
                    // and skipped.
                    if (!m_ClearScreen) {
                        AppLogger.logInfo(getClass(), TAG, "("+i+"/"+MWAClient.m_pagefields.size()+") Bean: "+((BaseBean)MWAClient.m_pagefields.get(i)).getLabel()+", "+((BaseBean)MWAClient.m_pagefields.get(i)).getClass().getName());
                        BaseBean bean = ((BaseBean) MWAClient.m_pagefields.get(i));
                        // On the page titled "Field Detail Page" a non-empty tempChinese replaces
                        // the MultiTextBean's text and label; tempChinese is kept for the prompt
                        // match below.
                        if ((tempChinese!=null) && ((BaseBean) MWAClient.m_pagefields.get(i)).getClass().getName().equals("oracle.apps.mwa.awt.beans.MultiTextBean") && MWAClient.mTitle.getLabel().equals("Field Detail Page") ) {
                            if (!tempChinese.equals("") && (tempChinese != null)) {
                               ((MultiTextBean)bean).setText(tempChinese);
                               ((MultiTextBean)bean).setLabel(tempChinese);
                            }
                            AppLogger.logInfo(getClass(), TAG, "Render - tempChinese="+tempChinese);
                            AppLogger.logInfo(getClass(), TAG, "Multi text's label ="+((BaseBean)MWAClient.m_pagefields.get(i)).getLabel());
                                
                        }
		 
                        AppLogger.logInfo(getClass(), TAG, "Title is "+MWAClient.mTitle.getLabel());		 
                        AppLogger.logInfo(getClass(), TAG, "bean.getLabel="+bean.getLabel());
                        AppLogger.logInfo(getClass(), TAG, "tempPrompt=" + tempPrompt);
                            
                        // The text input whose label equals tempPrompt gets tempChinese as its
                        // value. Both fields are then cleared, so the value is applied once.
                        if ((tempChinese != null) && (tempPrompt != null) && bean.getLabel().equals(tempPrompt) && 
                            (bean instanceof TextInputBean) && !tempChinese.equals("") && !tempPrompt.equals("")) {
                            ((TextInputBean)bean).setText(tempChinese);
			                AppLogger.logInfo(getClass(), TAG, "Setting bean's value to tempChinese="+tempChinese);
                            tempChinese = null;
			                tempPrompt = null;
                        }
                        // List rows are collected in page order instead of being added as beans.
                        if (!bean.getClass().getName().equals("oracle.apps.mwa.awt.beans.ListBean")) {
                            addBean(bean);
                        }
                        else {
                            listHeader = MWAClient.mTitle.getLabel();
                            listBody.add(((BaseBean)MWAClient.m_pagefields.get(i)).getLabel());
                        }
                    }
                    else {
                        AppLogger.logError (getClass(), TAG, "Oops Screen got clearing in the middle of rendering !!! ++++++++++++++++ !!! ++++++++++++");
                    }
                }
                
            } else {
                m_StartRendering = false;
                AppLogger.logInfo(getClass(), TAG, "In drawScreen... But doing nothing !!! ++++++++ !!! +++++++++");
            }
        } catch(Exception e) {
            // Closing the streams makes the socket check in startUI fail on a later pass; close
            // errors are ignored so the first exception is the one thrown.
            try {
                MWAClient.m_input.close();
                MWAClient.m_output.close();
            } catch (Exception ex) {
                //ignore it
            }
            throw e;
        }
    }

    /**
     * Turns x into a field index: x of 5 on a page of 4 fields gives index 3. x of 6 gives 4,
     * which is not below the size, so the index becomes 0, and x below 2 gives a negative index,
     * which startUI's bounds checks leave out.
     */
    public void moveCursor() {
        final String TAG = "moveCursor";
        this.m_MoveCursor = false;
        int moveToPos = x-2;
        
        if (MWAClient.m_pagefields.size() <= moveToPos) {
            moveToPos = 0;
	    	previousCursorComponentIndex = moveToPos;
		    prevIndex = moveToPos;
            return;
        }
        
        AppLogger.logInfo(getClass(), TAG,"Start moveCursor to "+moveToPos);
        
        if (moveToPos >= MWAClient.m_pagefields.size()) moveToPos = 0;
        previousCursorComponentIndex = moveToPos;
        prevIndex = moveToPos;
        AppLogger.logInfo(getClass(), TAG,"End moveCursor to "+moveToPos);
    }


    // Returns the button label without its hot key suffix.
    private String removeHotKey(String s) {
        if (s == null) return s;
        // The character before "(" is dropped too, so "Done (D)" becomes "Done".
        int index = s.indexOf("(");
        return (index == -1) ? s : s.substring(0, index-1);
    }
	
}
