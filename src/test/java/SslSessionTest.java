/*
 * Runs a short session over https. TestApp.sslKey makes a key for localhost that serves as both
 * the server's key store and the client's trust store. The client then signs in and reaches the
 * main menu.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;

import oracle.apps.mwa.awt.beans.TextInputBean;

import org.junit.jupiter.api.Test;

/**
 * A session over SSL, with a key made here by keytool.
 */
class SslSessionTest {

    @Test
    void sessionRunsOverSsl() throws Exception {
        TestApp.sslKey("localhost");
        ServerSocket server = MwaServer.listen(0, true, "1.4.3");
        MscaContainer container = TestApp.start();
        container.execute("agree");
        container.execute("url https://localhost:" + server.getLocalPort());
        container.execute("go");
        assertEquals("Sign In", container.connectBean.getTitle());
        container.connectBean.tap(0, "alice");
        assertEquals("alice", ((TextInputBean)container.connectBean.getFields()[0]).getText());
        container.connectBean.tap(2, "");
        assertEquals("Main Menu", container.connectBean.getTitle());
        server.close();
    }
}
