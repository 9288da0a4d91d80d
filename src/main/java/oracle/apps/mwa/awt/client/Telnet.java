package oracle.apps.mwa.awt.client;

import java.io.IOException;

import oracle.apps.mwa.awt.MWAConstants;
import oracle.apps.mwa.awt.utils.AppLogger;

/**
 * Answers the server's telnet option negotiation. MWAClient hands over each IAC it reads; the rest
 * of the command is read through MWAClient.readNextInt and the answer is written as raw bytes.
 * Only the options in telopts_impl are agreed to, all others are refused.
 */
public class Telnet implements MWAConstants {
    // negotiation has begun
    public static boolean m_started = false;
    // the server agreed to the GUI option
    public static boolean m_gui = false;
    private MWAClient client;

    public Telnet(MWAClient client) {
        this.client = client;
        m_started = false;
        m_gui = false;
    }

    private static boolean isImplemented(int option) {
        return option >= TELOPT_FIRST && option <= TELOPT_LAST && telopts_impl[option];
    }

    public void process_cmd(int iac) throws IOException {
        String TAG = "process_cmd";
        m_started = true;
        int cmd = client.readNextInt();
        // the "junk" forms are the same commands as they arrive when the server encodes them
        if (cmd == DO_JUNK) {
            cmd = DO;
        } else if (cmd == WILL_JUNK) {
            cmd = WILL;
        }
        if (cmd < TELCMD_FIRST || cmd > TELCMD_LAST) {
            AppLogger.logWarning(getClass(), TAG, "Unknown telnet command " + cmd);
            return;
        }
        AppLogger.logInfo(getClass(), TAG, "Received " + telcmds[cmd - TELCMD_FIRST]);
        if (cmd == DO || cmd == WILL) {
            int option = client.readNextInt();
            boolean agree = isImplemented(option);
            if (agree && option == TELOPT_GUI) {
                m_gui = true;
            }
            if (cmd == DO) {
                send(new int[] { IAC, agree ? WILL : WONT, option });
            } else {
                send(new int[] { IAC, agree ? DO : DONT, option });
            }
        } else if (cmd == DONT || cmd == WONT) {
            send(new int[] { IAC, cmd == DONT ? WONT : DONT, client.readNextInt() });
        } else if (cmd == SB) {
            int option = client.readNextInt();
            int request = -1;
            int previous = -1;
            for (int c = client.readNextInt(); c != -1 && !(previous == IAC && c == SE); c = client.readNextInt()) {
                if (request == -1) {
                    request = c;
                }
                previous = c;
            }
            // SEND (1) is answered with IS (0) and the value
            if (request == 1 && (option == TELOPT_TTYPE || option == TELOPT_MOBILE_VERSION)) {
                String value = option == TELOPT_TTYPE ? telopts[TELOPT_MOBILE] : telopts[TELOPT_MOBILE_VERSION];
                byte[] text = value.getBytes("UTF-8");
                int[] answer = new int[text.length + 6];
                answer[0] = IAC;
                answer[1] = SB;
                answer[2] = option;
                for (int i = 0; i < text.length; i++) {
                    answer[4 + i] = text[i];
                }
                answer[text.length + 4] = IAC;
                answer[text.length + 5] = SE;
                send(answer);
            }
        }
    }

    private void send(int[] answer) throws IOException {
        byte[] bytes = new byte[answer.length];
        for (int i = 0; i < answer.length; i++) {
            bytes[i] = (byte)answer[i];
        }
        // one write, so that the answer leaves as one piece
        MWAClient.m_output_stream.write(bytes);
        MWAClient.m_output_stream.flush();
    }
}
