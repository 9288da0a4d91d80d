/*
 * Stand-in for the telnet screen server that the app connects to (the real server can't be had
 * here). A plain one: a login form, a menu, an item inquiry form and the LOV of its Item field, in
 * the screen stream that MWAClient reads; it reads the keys that KeyListener and TouchListener send.
 *   java -cp target/classes MwaServer PORT [--ssl] [--version X.Y.Z]
 * It listens on localhost only. With --ssl it takes its key from the standard javax.net.ssl.keyStore
 * properties.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * Serves a small scripted screen session over a loopback socket, optionally TLS, with one daemon
 * thread and one MwaServer object per accepted connection, holding its page (LOGIN, MENU, INQUIRY
 * or LOV), field texts and focus. run sends telnet option requests, a parameters header and the
 * first screen, then passes each read to handle. handle skips the client's telnet replies, which
 * may be split across reads. It applies the other bytes as keys: arrows, typed text, Enter, LOV
 * paging, back and main menu. After any key, screen() redraws the whole page, the status line and
 * the cursor row (focus + 2). Choosing Logout sets page to null, which ends run and closes the
 * socket.
 */
public class MwaServer implements Runnable {
    static final int HEIGHT = 60;
    static final int PAGE_ROWS = 50;
    static final String ESC = "\033[";
    static final String[] MODES = { "Quick", "Full", "Other" };
    static final List<String> ITEMS = new ArrayList<String>();

    static {
        for (int i = 1; i <= 60; i++) {
            ITEMS.add(String.format("BOLT-%02d|Bolt %d mm|EA", i, i));
        }
    }

    public static void main(String[] args) throws Exception {
        List<String> options = Arrays.asList(args);
        int version = options.indexOf("--version");
        ServerSocket server = listen(Integer.parseInt(args[0]), options.contains("--ssl"),
                                     version >= 0 ? args[version + 1] : "1.4.3");
        System.out.println("MwaServer listening on localhost:" + server.getLocalPort());
        Thread.currentThread().join();
    }

    /**
     * Listens on localhost (port 0: a free port) and serves each connection in its own thread.
     */
    public static ServerSocket listen(int port, boolean ssl, String version) throws IOException {
        InetAddress localhost = InetAddress.getLoopbackAddress();
        ServerSocket server = ssl ? SSLServerSocketFactory.getDefault().createServerSocket(port, 50, localhost)
                                  : new ServerSocket(port, 50, localhost);
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Thread session = new Thread(new MwaServer(server.accept(), ssl, version));
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    /** One line of a page: its name, whether focus can rest on it, and its text in the stream. */
    static class Field {
        final String name;
        final boolean navigable;
        final String line;

        Field(String name, boolean navigable, String line) {
            this.name = name;
            this.navigable = navigable;
            this.line = line;
        }
    }

    private final Socket socket;
    private final boolean ssl;
    private final String version;
    private String page = "LOGIN";
    private String user = "";
    private String password = "";
    private String item = "";
    private String qty = "";
    private int mode = 1;
    private List<String> lovRows = new ArrayList<String>();
    private int lovStart;
    private int focus;
    private String typed = "";
    private int telnet;
    private String statusKey;
    private String status;

    MwaServer(Socket socket, boolean ssl, String version) {
        this.socket = socket;
        this.ssl = ssl;
        this.version = version;
    }

    public void run() {
        try (Socket s = socket) {
            OutputStream out = s.getOutputStream();
            ByteArrayOutputStream first = new ByteArrayOutputStream();
            // IAC DO GUI, IAC DO TTYPE, IAC SB TTYPE SEND IAC SE
            first.write(new byte[] { (byte)255, (byte)253, 40, (byte)255, (byte)253, 24, (byte)255, (byte)250, 24, 1,
                                     (byte)255, (byte)240 });
            first.write((ESC + "@{$PARAMS$TelnetHeight=" + HEIGHT + ",mwa.mobile.version=" + version + "}")
                        .getBytes(StandardCharsets.UTF_8));
            first.write(screen());
            out.write(first.toByteArray());
            out.flush();
            InputStream in = s.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                if (handle(buffer, n)) {
                    out.write(screen());
                    out.flush();
                } else if (page == null) {
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /**
     * Applies all keys of one read; true when a page is to be sent back.
     */
    boolean handle(byte[] buffer, int n) {
        boolean keys = false;
        statusKey = null;
        status = null;
        // under SSL each flush of the client ends with END_OF_SSL_STREAM
        int end = ssl && n > 0 && buffer[n - 1] == 33 ? n - 1 : n;
        for (int i = 0; i < end && page != null; i++) {
            int b = buffer[i] & 0xff;
            // the client's telnet answers, IAC cmd opt and IAC SB ... IAC SE, may come split over reads
            // (telnet: 1 after IAC, 2 before the option, 3 inside SB, 4 after an IAC inside SB)
            if (telnet > 0 || b == 255) {
                if (telnet == 0) {
                    telnet = 1;
                } else if (telnet == 1) {
                    telnet = b == 250 ? 3 : 2;
                } else if (telnet == 2 || (telnet == 4 && b == 240)) {
                    telnet = 0;
                } else {
                    telnet = b == 255 ? 4 : 3;
                }
                continue;
            }
            keys = true;
            if (b == 27 && i + 2 < end && buffer[i + 1] == '[') {
                arrow(buffer[i + 2]);
                i += 2;
            } else if (b == 27 && i + 1 < end) {
                press(Character.toUpperCase((char)buffer[++i]));
            } else if (b == 11) {
                setFocusedText("");
            } else if (b == 13 || b == 12) {
                enter();
            } else if (b == 3 && "LOV".equals(page) && lovStart + PAGE_ROWS < lovRows.size()) {
                lovStart += PAGE_ROWS;
            } else if (b == 4 && "LOV".equals(page) && lovStart > 0) {
                lovStart -= PAGE_ROWS;
            } else if (b == 30) {
                show("LOV".equals(page) ? "INQUIRY" : "INQUIRY".equals(page) ? "MENU" : page);
            } else if (b == 14 && !"LOGIN".equals(page)) {
                show("MENU");
            } else if (b >= 32) {
                setFocusedText(focusedText() + (char)b);
            }
        }
        return keys && page != null;
    }

    private List<Field> fields() {
        List<Field> fields = new ArrayList<Field>();
        if ("LOGIN".equals(page)) {
            fields.add(new Field("user", true, "*User:" + reverse(user)));
            fields.add(new Field("password", true, "$SECRET$Password:" + reverse(password.replaceAll(".", "*"))));
            fields.add(new Field("login", true, "<Login>"));
        } else if ("MENU".equals(page)) {
            fields.add(new Field("1", false, "1 <Item Inquiry>"));
            fields.add(new Field("2", false, "2 <Logout>"));
        } else if ("INQUIRY".equals(page)) {
            String choice = "";
            for (int i = 0; i < MODES.length; i++) {
                choice += (i > 0 ? "," : "") + (i == mode ? "$SELECTED$" : "") + MODES[i];
            }
            fields.add(new Field("org", false, "Org:M1"));
            fields.add(new Field("item", true, "*Item>" + reverse(item)));
            fields.add(new Field("qty", true, "Qty:" + reverse(qty)));
            fields.add(new Field("mode", true, "Mode:{$LIST$" + choice + "}"));
            fields.add(new Field("done", true, "<" + reverse("D") + "one>"));
            fields.add(new Field("back", true, "<Back>"));
        } else {
            for (int i = lovStart; i < lovRows.size() && i < lovStart + PAGE_ROWS; i++) {
                fields.add(new Field(String.valueOf(i + 1), false, (i + 1) + " <" + lovRows.get(i) + ">"));
            }
        }
        return fields;
    }

    private byte[] screen() {
        String title = "LOGIN".equals(page) ? "{$TYPE$LOGIN}Sign In" : "MENU".equals(page) ? "{$TYPE$MENU}Main Menu"
                     : "INQUIRY".equals(page) ? "{$TYPE$INQ}Item Inquiry" : "{$TYPE$LOV}Item|Description|UOM";
        StringBuilder sb = new StringBuilder(ESC + "2J" + reverse(title) + "\r\n");
        for (Field field : fields()) {
            sb.append(field.line).append("\r\n");
        }
        if (status != null) {
            sb.append(ESC + HEIGHT + ";1H" + reverse("{$KEY$" + statusKey + "$VALUE$" + status + "}"));
        }
        sb.append(ESC + (focus + 2) + ";1H");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String reverse(String text) {
        return ESC + "7m" + text + ESC + "0m";
    }

    private void show(String newPage) {
        page = newPage;
        typed = "";
        focus = 0;
        if ("INQUIRY".equals(page) || "LOGIN".equals(page)) {
            moveFocus(1);
        }
    }

    private void moveFocus(int step) {
        List<Field> fields = fields();
        for (int i = focus + (fields.get(focus).navigable ? step : 0); i >= 0 && i < fields.size(); i += step) {
            if (fields.get(i).navigable) {
                focus = i;
                return;
            }
        }
    }

    private void arrow(byte direction) {
        if (direction == 'A' || direction == 'B') {
            moveFocus(direction == 'A' ? -1 : 1);
        } else if ("mode".equals(fields().get(focus).name)) {
            mode = Math.max(0, Math.min(MODES.length - 1, mode + (direction == 'C' ? 1 : -1)));
        }
    }

    private String focusedText() {
        String name = "INQUIRY".equals(page) || "LOGIN".equals(page) ? fields().get(focus).name : "";
        return name.equals("user") ? user : name.equals("password") ? password : name.equals("item") ? item
             : name.equals("qty") ? qty : name.equals("") ? typed : "";
    }

    private void setFocusedText(String text) {
        String name = "INQUIRY".equals(page) || "LOGIN".equals(page) ? fields().get(focus).name : "";
        if (name.equals("user")) {
            user = text;
        } else if (name.equals("password")) {
            password = text;
        } else if (name.equals("item")) {
            item = text;
        } else if (name.equals("qty")) {
            qty = text;
        } else if (name.equals("")) {
            typed = text;
        }
    }

    /** The button with this hot key. */
    private void press(char hotKey) {
        if (hotKey == 'D' && "INQUIRY".equals(page)) {
            setStatus("INQ_DONE", "Done: Item " + item + ", Qty " + qty + ", Mode " + MODES[mode]);
        }
    }

    private void enter() {
        if ("MENU".equals(page) || "LOV".equals(page)) {
            choose(typed.trim());
            typed = "";
            return;
        }
        String name = fields().get(focus).name;
        if (name.equals("login")) {
            if (user.isEmpty()) {
                setStatus("LOGIN_USER_REQUIRED", "Enter a user name.");
            } else {
                show("MENU");
            }
        } else if (name.equals("item")) {
            lovRows = new ArrayList<String>();
            for (String row : ITEMS) {
                if (row.startsWith(item.toUpperCase())) {
                    lovRows.add(row);
                }
            }
            if (lovRows.isEmpty()) {
                setStatus("INQ_NO_ITEMS", "No item starts with " + item + ".");
            } else {
                lovStart = 0;
                show("LOV");
            }
        } else if (name.equals("done")) {
            press('D');
        } else if (name.equals("back")) {
            show("MENU");
        } else {
            moveFocus(1);
        }
    }

    private void choose(String row) {
        int n = row.matches("\\d+") ? Integer.parseInt(row) : 0;
        if ("MENU".equals(page) && n == 1) {
            item = "";
            qty = "";
            mode = 1;
            show("INQUIRY");
        } else if ("MENU".equals(page) && n == 2) {
            page = null;
        } else if ("LOV".equals(page) && n >= 1 && n <= lovRows.size()) {
            item = lovRows.get(n - 1).split("\\|")[0];
            show("INQUIRY");
            focus = 2;
        }
    }

    private void setStatus(String key, String text) {
        statusKey = key;
        status = text;
    }
}
