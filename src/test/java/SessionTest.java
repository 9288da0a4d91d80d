/*
 * Runs one full session against MwaServer through connectBean: sign in, the menu, and an item
 * inquiry whose Item field opens a list of values. The test then pages that list through LovCache,
 * picks a row, sets quantity and mode and presses Done. Each assertion follows its tap or
 * chooseRow call directly.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;

import mobile.mb.MscaBean;

import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.mwa.awt.beans.ChoiceBean;
import oracle.apps.mwa.awt.beans.TextInputBean;
import oracle.apps.mwa.mobile.common.dc.LovCache;

import org.junit.jupiter.api.Test;

/**
 * The screen session of feature2, through connectBean, against the stand-in screen server.
 */
class SessionTest {

    @Test
    void loginMenuLovWithPagingAndDone() throws Exception {
        ServerSocket server = MwaServer.listen(0, false, "1.4.3");
        MscaContainer container = TestApp.start();
        container.execute("agree");
        container.execute("url http://localhost:" + server.getLocalPort());
        container.execute("go");
        MscaBean session = container.connectBean;
        assertEquals(true, AdfmfJavaUtilities.getELValue("#{applicationScope.isConnected}"));
        assertEquals("Sign In", session.getTitle());

        session.tap(0, "alice");
        session.tap(1, "secret");
        session.tap(2, "");
        assertEquals("Main Menu", session.getTitle());

        session.chooseRow(1);
        assertEquals("Item Inquiry", session.getTitle());
        // MwaServer matches items in upper case, so bolt matches all 60 items, and its list pages
        // hold 50 rows.
        session.tap(1, "bolt");
        assertEquals("Item|Description|UOM", session.getTitle());
        LovCache lov = new LovCache();
        assertEquals(50, lov.getLovs().length);
        // Asking for rows past the cached ones fetches the next page, so the cache grows from 50
        // to all 60 rows.
        lov.rangeChange(new RangeChangeEvent(5)); // a list that asks for fewer rows than the page holds
        assertEquals(60, lov.getLovs().length);
        assertEquals("BOLT-55", lov.getLovs()[54].getCol1());

        session.chooseRow(55);
        assertEquals("BOLT-55", ((TextInputBean)session.getFields()[1]).getText());
        session.tap(2, "5");
        session.tap(3, "1");
        assertEquals(2, ((ChoiceBean)session.getFields()[3]).getSelectedOption());
        session.tap(4, "");
        assertEquals("Done: Item BOLT-55, Qty 5, Mode Other", session.getStatus());
        server.close();
    }
}
