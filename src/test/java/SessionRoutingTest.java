/*
 * Checks MscaLCListener's routing. With no host stored, activating it switches to feature1 and
 * sets fromSpringBoard to N. Once a host is stored it makes no container call, so the session
 * feature stays.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import mobile.lc.MscaLCListener;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;

import org.junit.jupiter.api.Test;

/**
 * The session feature sends the user to the settings while no host is stored.
 */
class SessionRoutingTest {

    @Test
    void sessionFeatureSendsToSettingsUntilAHostIsStored() throws Exception {
        MscaContainer container = TestApp.start();
        new MscaLCListener().activate();
        assertEquals("feature1", AdfmfContainerUtilities.getCurrentFeature());
        assertEquals("N", AdfmfJavaUtilities.getELValue("#{applicationScope.fromSpringBoard}"));

        container.execute("agree");
        container.execute("url http://localhost:8000");
        // Counting the recorded container calls shows that the second activation made none.
        int calls = AdfmfContainerUtilities.calls().size();
        new MscaLCListener().activate();
        assertEquals(calls, AdfmfContainerUtilities.calls().size(), "a stored host keeps the session feature");
    }
}
