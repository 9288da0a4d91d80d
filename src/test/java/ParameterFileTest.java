/*
 * Starts a session with a client parameter file in a temporary folder and checks that an entry on
 * the file's very first line reaches MWAProperties. The file also holds a comment line and a
 * second entry, and the session runs through agree, url and go against MwaServer on a free port.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.apps.mwa.awt.client.MWAProperties;

import org.junit.jupiter.api.Test;

/**
 * A session with a client parameter file: the system property mwa.cfg names it, in the folder that
 * the system property named by the app's folder gives.
 */
class ParameterFileTest {

    @Test
    void sessionStartsWithAFileWhoseFirstLineIsAnEntry() throws Exception {
        Path dir = Files.createTempDirectory("adfmf");
        Files.write(dir.resolve("mwa.cfg"),
                    "MWA_GUI_CONNECTION_CLOSED=The server went away.\n#c\nx=1\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("adfmf.dir", dir.toString());
        // Per the class comment, the folder is looked up through a property named by the app's
        // folder path, so mapping that path to itself points it here.
        System.setProperty(dir.toString(), dir.toString());
        System.setProperty("mwa.cfg", "mwa.cfg");
        ServerSocket server = MwaServer.listen(0, false, "1.4.3");
        MscaContainer container = new MscaContainer();
        container.start();
        container.execute("agree");
        container.execute("url http://localhost:" + server.getLocalPort());
        container.execute("go");
        assertEquals("Sign In", container.connectBean.getTitle());
        assertEquals("The server went away.", MWAProperties.getProperties().getProperty("MWA_GUI_CONNECTION_CLOSED"));
        server.close();
    }
}
