/*
 * Checks how a session ends when it cannot go on, reading the outcome from isConnected and the
 * MessageDetailsDC banner in applicationScope. A server announcing a newer version than the app's
 * 1.4.3 ends the session with a banner and stops the reader, while an older one keeps the session
 * usable. A server that closes the connection after logout and a port with no server both show
 * Connection closed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.message.MessageDetailsDC;
import oracle.apps.mwa.awt.beans.TextInputBean;
import oracle.apps.mwa.awt.client.MWAClient;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A session that cannot go on: the server is newer, closes the connection, or is not there.
 */
class SessionFailuresTest {
    static MscaContainer container;

    @BeforeAll
    static void start() throws Exception {
        container = TestApp.start();
        container.execute("agree");
    }

    private static boolean connected() {
        // Boolean.TRUE.equals treats a missing value as not connected.
        return Boolean.TRUE.equals(AdfmfJavaUtilities.getELValue("#{applicationScope.isConnected}"));
    }

    private static void connect(int port) {
        container.execute("url http://localhost:" + port);
        container.execute("go");
    }

    @Test
    void newerServerVersionEndsTheSessionAndAnOlderOneKeepsIt() throws Exception {
        ServerSocket server = MwaServer.listen(0, false, "1.5.0");
        connect(server.getLocalPort());
        MessageDetailsDC banner = (MessageDetailsDC)AdfmfJavaUtilities.getELValue("#{applicationScope.MessageDetailsDC}");
        assertTrue(banner.getMsgText().startsWith("Mobile App version (1.4.3) is older than the server version (1.5.0)"));
        assertEquals(false, connected());
        assertNull(MWAClient.m_output, "the reader thread has ended");
        server.close();

        server = MwaServer.listen(0, false, "1.4");
        // Clears the banner from the refused session, so the null check below sees only this
        // session.
        AdfmfJavaUtilities.setELValue("#{applicationScope.MessageDetailsDC}", null);
        connect(server.getLocalPort());
        assertNull(TestApp.banner(), "an older server keeps the session");
        container.connectBean.tap(0, "alice");
        assertEquals("alice", ((TextInputBean)container.connectBean.getFields()[0]).getText());
        container.connectBean.exit();
        server.close();
    }

    @Test
    void closedOrRefusedConnectionIsShown() throws Exception {
        ServerSocket server = MwaServer.listen(0, false, "1.4.3");
        connect(server.getLocalPort());
        container.connectBean.tap(0, "alice");
        // Tapping field 2 presses Login and brings the menu. Row 2 there is Logout, after which
        // MwaServer ends the session and closes the socket.
        container.connectBean.tap(2, "");
        container.connectBean.chooseRow(2);
        // The client notices the close on its own thread, so the check is polled for up to about
        // five seconds.
        TestApp.waitFor(() -> !connected());
        assertEquals(false, connected());
        assertEquals("Connection closed.", TestApp.banner());

        server.close();
        int freePort;
        // Binding a port and closing it at once yields a port with most likely nothing listening,
        // so the connection is refused.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            freePort = free.getLocalPort();
        }
        AdfmfJavaUtilities.setELValue("#{applicationScope.MessageDetailsDC}", null);
        connect(freePort);
        assertEquals("Connection closed.", TestApp.banner());
        assertEquals(false, connected());
    }
}
