package mobile.mb;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.util.AppsUtil;
import oracle.apps.fnd.mobile.common.util.MessageHelper;
import oracle.apps.mwa.awt.beans.BaseBean;
import oracle.apps.mwa.awt.beans.ReverseTextBean;
import oracle.apps.mwa.awt.client.MWAClient;
import oracle.apps.mwa.awt.client.MWAProperties;
import oracle.apps.mwa.awt.client.Render;
import oracle.apps.mwa.awt.event.KeyListener;
import oracle.apps.mwa.awt.event.TouchListener;
import oracle.apps.mwa.awt.utils.AppLogger;

/**
 * connectBean (application scope) of the screen session feature (feature2): starts the session with
 * the stored host and port, turns the page's actions into keys, and exposes the page shown.
 * Each action takes a fresh latch before any key is sent; Render counts it down once the answer is
 * drawn.
 */
public class MscaBean {
    /**
     * Title of the page now shown. Render compares it with the title of each new page.
     */
    public static String title = "";
    private static final long WAIT_SECONDS = 10;
    private int noOfLines;
    private String host;
    private int port;
    private Render render;
    private MWAClient client;
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * The page's load action when feature2 is shown and applicationScope.isConnected is false.
     */
    public void connect() {
        String TAG = "connect";
        AppLogger.logInfo(this.getClass(), TAG, "Entering...");
        exit();
        MWAProperties.initProperties();
        // A new session starts from the screen state the client classes are loaded with
        MWAClient.mTitle = new ReverseTextBean("No Title");
        MWAClient.mStatusBar = new ReverseTextBean("No Status Message");
        Render.inMirrorMode = -1;
        Render.resetInstance();
        Render newRender = Render.getInstance();
        // Taken before the client exists: its constructor counts it down when it cannot connect.
        CountDownLatch latch = newRender.getLatch();
        try {
            host = AppsUtil.getELString("#{applicationScope.hostNameFromDB}");
            port = Integer.parseInt(AppsUtil.getELString("#{applicationScope.portNumberFromDB}"));
            client = new MWAClient(newRender.getLockUtil(), newRender, host, port);
        } catch (Exception e) {
            AppLogger.logException(this.getClass(), TAG, e);
            showConnectionClosed();
            return;
        }
        render = newRender;
        render.start();
        // The reader starts once the render thread waits for the first page: it needs the bean
        // pool, and the render loop's first pass must not see a page half read
        while (render.isAlive() && render.getState() != Thread.State.WAITING) {
            Thread.yield();
        }
        client.start();
        await(latch);
        if (render.versionMismatch) {
            render.closeApplication(Render.CLOSE_VERSION_MISMATCH);
            exit();
            return;
        }
        AdfmfJavaUtilities.setELValue("#{applicationScope.isConnected}", true);
        pageShown();
        AppLogger.logInfo(this.getClass(), TAG, "Exiting...");
    }

    /**
     * Leaves the session. With a fresh latch pending, the reader thread counts it down when the
     * socket closes, instead of taking it for a dropped connection and resetting feature2.
     */
    public void exit() {
        if (client == null) {
            return;
        }
        render.getLatch();
        render.exitApplication(host, port);
        try {
            client.join(TimeUnit.SECONDS.toMillis(WAIT_SECONDS));
            render.join(TimeUnit.SECONDS.toMillis(WAIT_SECONDS));
        } catch (InterruptedException e) {
            AppLogger.logException(this.getClass(), "exit", e);
        }
        client = null;
    }

    /**
     * A tap on field index with the value the user entered (for a choice, the number of options to
     * move by).
     */
    public void tap(int index, String value) {
        CountDownLatch latch = render.getLatch();
        new TouchListener().handleEvent((BaseBean)MWAClient.m_pagefields.get(index), index, value, 0);
        await(latch);
        pageShown();
    }

    /**
     * Chooses list row n as a keyboard user does: its number, then Enter (MWA_LOVSUBMIT on LOV pages).
     */
    public void chooseRow(int row) {
        CountDownLatch latch = render.getLatch();
        KeyListener.sendLovSubmit = "LOV".equals(MWAClient.mTitle.getKey());
        KeyListener.sendString(row + "\r");
        await(latch);
        pageShown();
    }

    /**
     * A special key: page up or down, back, main menu (the MWAProperties codes).
     */
    public void sendSpecialKey(int key) {
        CountDownLatch latch = render.getLatch();
        KeyListener.sendKey(key);
        KeyListener.flush(true);
        await(latch);
        pageShown();
    }

    private void await(CountDownLatch latch) {
        try {
            if (!latch.await(WAIT_SECONDS, TimeUnit.SECONDS)) {
                AppLogger.logWarning(this.getClass(), "await", "No answer from the server");
            }
        } catch (InterruptedException e) {
            AppLogger.logException(this.getClass(), "await", e);
        }
    }

    private void pageShown() {
        String oldTitle = title;
        title = MWAClient.mTitle.getLabel();
        propertyChangeSupport.firePropertyChange("title", oldTitle, title);
    }

    private void showConnectionClosed() {
        try {
            new MessageHelper().displayMessage("error",
                                               MWAProperties.getProperties().getProperty("MWA_GUI_CONNECTION_CLOSED"));
        } catch (Exception e) {
            AppLogger.logException(this.getClass(), "showConnectionClosed", e);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return MWAClient.mStatusBar.getLabel();
    }

    public BaseBean[] getFields() {
        return (BaseBean[])MWAClient.m_pagefields.toArray(new BaseBean[0]);
    }

    public String getCurrentFeature() {
        return AdfmfJavaUtilities.getFeatureId();
    }

    public void setNoOfLines(int noOfLines) {
        int oldNoOfLines = this.noOfLines;
        this.noOfLines = noOfLines;
        propertyChangeSupport.firePropertyChange("noOfLines", oldNoOfLines, noOfLines);
    }

    public int getNoOfLines() {
        return noOfLines;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
}
