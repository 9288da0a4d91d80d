/*
 * Makes a key for another-host that this JVM trusts, then connects to localhost over https. The
 * session must not reach Sign In, and the client shows Connection closed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

/**
 * A server whose certificate, though trusted, is issued for another host.
 */
class SslHostCheckTest {

    @Test
    void certificateForAnotherHostOpensNoSession() throws Exception {
        TestApp.sslKey("another-host");
        ServerSocket server = MwaServer.listen(0, true, "1.4.3");
        MscaContainer container = TestApp.start();
        container.execute("agree");
        container.execute("url https://localhost:" + server.getLocalPort());
        container.execute("go");
        // The failure shows up on the client's own thread, so the banner is polled.
        TestApp.waitFor(() -> TestApp.banner() != null);
        assertEquals("Connection closed.", TestApp.banner());
        assertNotEquals("Sign In", container.connectBean.getTitle());
        server.close();
    }
}
