import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import oracle.apps.mwa.awt.beans.TextInputBean;

import org.junit.jupiter.api.Test;

/**
 * A session over SSL, with a key made here by keytool.
 */
class SslSessionTest {

    @Test
    void sessionRunsOverSsl() throws Exception {
        File keyStore = new File(Files.createTempDirectory("ssl").toFile(), "mwa.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias",
                                             "mwa", "-keyalg", "RSA", "-dname", "CN=localhost", "-keystore",
                                             keyStore.getPath(), "-storetype", "PKCS12", "-storepass", "changeit",
                                             "-keypass", "changeit").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        for (String store : new String[] { "keyStore", "trustStore" }) {
            System.setProperty("javax.net.ssl." + store, keyStore.getPath());
            System.setProperty("javax.net.ssl." + store + "Password", "changeit");
        }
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
