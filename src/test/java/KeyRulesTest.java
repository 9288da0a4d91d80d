/*
 * Checks the bytes that TouchListener and KeyListener write to MWAClient.m_output for taps and
 * typed text, and that LovCache asks for no next page after a short page. Before each test, the
 * static writer points at a fresh buffer and the page's fields are cleared, so each test reads
 * only its own page and output.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.util.Utility;
import oracle.apps.mwa.awt.beans.BaseBean;
import oracle.apps.mwa.awt.beans.ButtonBean;
import oracle.apps.mwa.awt.beans.ChoiceBean;
import oracle.apps.mwa.awt.beans.ListBean;
import oracle.apps.mwa.awt.beans.TextInputBean;
import oracle.apps.mwa.awt.client.MWAClient;
import oracle.apps.mwa.awt.client.MWAProperties;
import oracle.apps.mwa.awt.client.Render;
import oracle.apps.mwa.awt.event.KeyListener;
import oracle.apps.mwa.awt.event.TouchListener;
import oracle.apps.mwa.awt.utils.AppLogger;
import oracle.apps.mwa.mobile.common.dc.LovCache;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The keys that taps and typed values turn into, and the end of a paged LOV.
 */
class KeyRulesTest {
    private ByteArrayOutputStream sent;

    @BeforeEach
    void captureKeys() {
        sent = new ByteArrayOutputStream();
        MWAClient.m_output = new BufferedWriter(new OutputStreamWriter(sent));
        MWAClient.m_pagefields.clear();
    }

    private static TextInputBean text(String label, boolean readOnly) {
        TextInputBean bean = new TextInputBean(label, "");
        bean.setReadOnly(readOnly);
        return bean;
    }

    /**
     * Setting both cursor indices puts the cursor on that field before the tap, and the reset
     * returns only this tap's bytes.
     */
    private byte[] tap(int cursor, int index, String value) {
        sent.reset();
        Render.getInstance().previousCursorComponentIndex = cursor;
        Render.getInstance().currentComponentIndex = cursor;
        new TouchListener().handleEvent((BaseBean)MWAClient.m_pagefields.get(index), index, value, 0);
        return sent.toByteArray();
    }

    @Test
    void tapMovesOverNavigableFieldsTypesAndSubmits() {
        ButtonBean next = new ButtonBean("Next");
        next.setHotKey('X');
        MWAClient.m_pagefields.add(text("A", false));
        MWAClient.m_pagefields.add(text("B", true));
        MWAClient.m_pagefields.add(text("C", false));
        MWAClient.m_pagefields.add(next);

        assertArrayEquals(new byte[] { 11, 'z', 13, 10 }, tap(0, 0, "z"), "on the current field");
        // From A to C, a single ESC [ B sequence is sent because read-only B is not a stop.
        // Tapping above sends ESC [ A before the value and ESC [ B after it, with no CR LF.
        assertArrayEquals(new byte[] { 27, '[', 'B', 11, 'v', 13, 10 }, tap(0, 2, "v"), "below: read-only B is passed");
        assertArrayEquals(new byte[] { 27, '[', 'A', 11, 'w', 27, '[', 'B' }, tap(2, 0, "w"), "above");
        // A button is pressed by ESC and its hot key, without moving to it.
        assertArrayEquals(new byte[] { 27, 'X' }, tap(0, 3, ""), "a button by its hot key");
        assertArrayEquals(new byte[0], tap(0, 1, "q"), "a read-only field takes no tap");
        // With the current index at 4, past the four fields, a tap on C sends the same bytes as a
        // tap on the current field.
        Render.getInstance().previousCursorComponentIndex = 1;
        Render.getInstance().currentComponentIndex = 4;
        sent.reset();
        new TouchListener().handleEvent((BaseBean)MWAClient.m_pagefields.get(2), 2, "v", 0);
        assertArrayEquals(new byte[] { 11, 'v', 13, 10 }, sent.toByteArray(),
                          "a component index past the page's fields is not a start");
    }

    /**
     * A value that is not a number fails on the choice field, tapped once from another field and
     * once from itself; afterwards the test thread holds the write lock zero times.
     */
    @Test
    void failedTapGivesTheLockBack() {
        MWAClient.m_pagefields.add(text("A", false));
        MWAClient.m_pagefields.add(new ChoiceBean());
        tap(0, 1, "not a number");
        tap(1, 1, "not a number");
        assertEquals(0, Render.getInstance().lockUtil.getWriteHoldCount());
    }

    /**
     * At debug level D, every log message is captured. The password goes out before the hot-key
     * press but must appear in no message, and the level is then set back to N.
     */
    @Test
    void passwordTypedBeforeAHotKeyButtonIsNotLogged() {
        TextInputBean pin = text("Pin", false);
        pin.setPassword(true);
        ButtonBean next = new ButtonBean("Next");
        next.setHotKey('X');
        MWAClient.m_pagefields.add(pin);
        MWAClient.m_pagefields.add(next);
        StringBuilder log = new StringBuilder();
        Utility.ApplicationLogger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                log.append(record.getMessage()).append('\n');
            }

            public void flush() {
            }

            public void close() {
            }
        });
        AppLogger.debugLevel = "D";
        assertArrayEquals(new byte[] { 11, 's', '3', 'c', 'r', 'e', 't', 27, 'X' }, tap(0, 1, "s3cret"));
        AppLogger.debugLevel = "N";
        assertFalse(log.toString().contains("s3cret"), log.toString());
    }

    @Test
    void typedValuesKeepOnlyTheBarcodeDelimiterAndDataStreamIndicator() throws Exception {
        TextInputBean field = text("Lot", false);
        // This first call runs before any barcode delimiter is configured, and the second runs
        // after 29;9 is set.
        KeyListener.sendSourceText(field, "AB\u001dC\tD\u001cE");
        MWAProperties.getProperties().put("mwa.GlobalBarcodeDelimiter", "29;9");
        KeyListener.sendSourceText(field, "AB\u001dC\tD\u001cE");
        KeyListener.flush(false);
        // Without a delimiter, both 29 and the tab are dropped while 28 is kept; with 29;9 set, 29
        // is kept but the tab is still dropped.
        assertArrayEquals(new byte[] { 11, 'A', 'B', 'C', 'D', 28, 'E', 11, 'A', 'B', 29, 'C', 'D', 28, 'E' },
                          sent.toByteArray());
    }

    @Test
    void shortPageEndsTheLov() {
        // With 49 rows on the page, the range change of 50 yields all 49 rows, writes nothing and
        // sets pageFlowScope.rangeChange to N.
        for (int i = 1; i <= 49; i++) {
            MWAClient.m_pagefields.add(new ListBean("CODE-" + i + "|Item " + i));
        }
        LovCache lov = new LovCache();
        lov.rangeChange(new RangeChangeEvent(50));
        assertEquals(49, lov.getLovs().length);
        assertEquals(0, sent.size(), "no next page is asked for");
        assertEquals("N", AdfmfJavaUtilities.getELValue("#{pageFlowScope.rangeChange}"));
    }
}
