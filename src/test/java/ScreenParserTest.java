/*
 * Feeds the client hand-written screen streams from a raw socket on a free loopback port and
 * checks how it parses them. Each test points the client at that port, starts a one-shot server
 * thread and calls go, then asserts on MWAClient, Render and connectBean straight away. The first
 * test also records the client's telnet answers and compares them byte for byte after exit, while
 * the second only drains them. The container is started and the licence agreed once for both
 * tests.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.mwa.awt.beans.BaseBean;
import oracle.apps.mwa.awt.beans.ButtonBean;
import oracle.apps.mwa.awt.beans.ChoiceBean;
import oracle.apps.mwa.awt.beans.HorizontalLineBean;
import oracle.apps.mwa.awt.beans.ListBean;
import oracle.apps.mwa.awt.beans.TextInputBean;
import oracle.apps.mwa.awt.client.MWAClient;
import oracle.apps.mwa.awt.client.Render;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The client's reading of a screen stream written here, and its answers to the telnet negotiation.
 */
class ScreenParserTest {
    /**
     * Page text below builds cursor moves, clear screen and reverse video from this prefix.
     */
    static final String ESC = "\033[";
    static MscaContainer container;

    @BeforeAll
    static void start() throws Exception {
        container = TestApp.start();
        container.execute("agree");
    }

    /**
     * Titles, field values, the status line and a button hot key are all marked by this
     * reverse-video pair.
     */
    private static String reverse(String text) {
        return ESC + "7m" + text + ESC + "0m";
    }

    @Test
    void pageFieldsTitleStatusAndCursorAreRead() throws Exception {
        // Port 0 picks a free loopback port, and the url command then points the client at it.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        container.execute("url http://localhost:" + server.getLocalPort());
        ByteArrayOutputStream answers = new ByteArrayOutputStream();
        Thread screenServer = new Thread(() -> {
            try (Socket s = server.accept()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // DO GUI, DO option 99, WILL STATUS, DO ECHO, SB TTYPE SEND
                out.write(new byte[] { -1, -3, 40, -1, -3, 99, -1, -5, 5, -1, -3, 1, -1, -6, 24, 1, -1, -16 });
                String page = ESC + "@{$PARAMS$TelnetHeight=30,mwa.mobile.version=1.4.3}" + ESC + "2J" +
                    reverse("{$TYPE$PICK}Pick Page") + "\r\n" + "*Lot:" + reverse("L1") + "\r\n" +
                    "$SECRET$Pin:" + reverse("") + "\r\n" + "Item>" + reverse("") + "\r\n" +
                    "Sub:STORE-A-LONG-NAME\r\n" + "Mode:{$LIST$Quick,$SELECTED$Full}\r\n" + "<" + reverse("N") +
                    "ext>\r\n" + "-----\r\n" + ESC + "30;1H" +
                    reverse("{$KEY$PICK_MSG$VALUE$Scan the lot}") + ESC + "4;1H";
                out.write(page.getBytes(StandardCharsets.UTF_8));
                s.getOutputStream().write(out.toByteArray());
                InputStream in = s.getInputStream();
                s.setSoTimeout(5000);
                // Reads exactly 24 bytes, the length of the expected array below. If the answers
                // stop short, the 5 second timeout throws and ends the thread, and the byte
                // comparison fails.
                while (answers.size() < 24) {
                    answers.write(in.read());
                }
                // One more blocking read holds the connection open until the client closes it on
                // exit, or the timeout runs out.
                in.read();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        screenServer.start();
        container.execute("go");

        assertEquals("Pick Page", MWAClient.mTitle.getLabel());
        assertEquals("PICK", MWAClient.mTitle.getKey());
        assertEquals("PICK_MSG", MWAClient.mStatusBar.getKey());
        assertEquals("Scan the lot", container.connectBean.getStatus());
        BaseBean[] fields = container.connectBean.getFields();
        assertEquals(7, fields.length);
        TextInputBean lot = (TextInputBean)fields[0];
        // The leading asterisk makes Lot required, and the reverse-video part after the colon is
        // its text.
        assertEquals("Lot L1 required", lot.getLabel() + " " + lot.getText() + (lot.isRequired() ? " required" : ""));
        assertTrue(((TextInputBean)fields[1]).isPassword());
        // Item ends its label with > instead of a colon, and the client reads it as a
        // list-of-values field.
        assertEquals(TextInputBean.TYPE_LOV, ((TextInputBean)fields[2]).getType());
        // Sub has no reverse-video part, so it is read-only.
        assertTrue(((TextInputBean)fields[3]).isReadOnly());
        assertEquals("STORE-A-LONG-NAME", ((TextInputBean)fields[3]).getText());
        ChoiceBean mode = (ChoiceBean)fields[4];
        assertArrayEquals(new String[] { "Quick", "Full" }, mode.getOptions());
        assertEquals(1, mode.getSelectedOption());
        // The reverse-video N inside the angle brackets becomes the hot key and is shown in
        // parentheses after the label.
        assertEquals("Next (N)", fields[5].getLabel());
        assertEquals('N', ((ButtonBean)fields[5]).getHotKey());
        assertTrue(fields[6] instanceof HorizontalLineBean);
        // Row 1 holds the title, so rows 2, 3 and 4 are fields 0, 1 and 2, and the final move to
        // row 4 lands on Item.
        assertEquals(2, Render.getInstance().previousCursorComponentIndex, "cursor row 4 is field 2");

        container.connectBean.exit();
        screenServer.join(5000);
        // WILL GUI, WONT 99, DO STATUS, WONT ECHO, SB TTYPE IS "MOBILE" SE
        byte[] expected = { -1, -5, 40, -1, -4, 99, -1, -3, 5, -1, -4, 1, -1, -6, 24, 0, 'M', 'O', 'B', 'I', 'L', 'E', -1,
                            -16 };
        assertArrayEquals(expected, answers.toByteArray());
    }

    @Test
    void listRowsAfterFormFieldsAreDrawn() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        container.execute("url http://localhost:" + server.getLocalPort());
        Thread screenServer = new Thread(() -> {
            try (Socket s = server.accept()) {
                // ISO-8859-1 sends each escaped char at the start as a single byte.
                String page = "\377\375(" + ESC + "@{$PARAMS$TelnetHeight=30,mwa.mobile.version=1.4.3}" + ESC + "2J" +
                    reverse("{$TYPE$FIND}Find Item") + "\r\n" + "Item:" + reverse("BOLT") + "\r\n" +
                    "1 <BOLT-01|Bolt 1 mm>\r\n" + "2 <BOLT-02|Bolt 2 mm>\r\n" + ESC + "4;1H";
                s.getOutputStream().write(page.getBytes(StandardCharsets.ISO_8859_1));
                while (s.getInputStream().read() >= 0) {
                    // the telnet answers, till the client leaves
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        screenServer.start();
        // Clears the connection flag and the banner left by the first test, so the null banner
        // check below reflects this session only.
        AdfmfJavaUtilities.setELValue("#{applicationScope.isConnected}", false);
        AdfmfJavaUtilities.setELValue("#{applicationScope.MessageDetailsDC}", null);
        container.execute("go");

        assertNull(TestApp.banner(), "the page is drawn and the session goes on");
        BaseBean[] fields = container.connectBean.getFields();
        assertEquals(3, fields.length);
        assertTrue(fields[0] instanceof TextInputBean && fields[1] instanceof ListBean && fields[2] instanceof ListBean);
        // Row 4 holds the second list row, which is field 2.
        assertEquals(2, Render.getInstance().previousCursorComponentIndex, "drawn up to the cursor move");
        container.connectBean.exit();
        screenServer.join(5000);
    }
}
