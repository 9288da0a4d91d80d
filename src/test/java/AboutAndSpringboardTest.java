/*
 * Checks the about page's branding values and the container calls that SpringBoardBean makes,
 * after starting the app once for the whole class. callsDuring isolates the calls that one action
 * makes by slicing the shared call log.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import mobile.mb.AboutPageBean;
import mobile.mb.SpringBoardBean;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The about page and the springboard.
 */
class AboutAndSpringboardTest {

    @BeforeAll
    static void start() throws Exception {
        TestApp.start();
    }

    /**
     * Records the log's size before the action and returns only the entries added during it; this
     * relies on the log only growing while the action runs.
     */
    private static List<String> callsDuring(Runnable action) {
        int before = AdfmfContainerUtilities.calls().size();
        action.run();
        List<String> calls = AdfmfContainerUtilities.calls();
        return calls.subList(before, calls.size());
    }

    @Test
    void aboutPageShowsTheBranding() {
        AboutPageBean about = new AboutPageBean();
        assertEquals("Mobile Screens", about.getAppName());
        assertEquals("Copyright (c) the app's authors. All rights reserved.", about.getCopyrightText());
        assertEquals("https://example.com/privacy", about.getPrivacyPolicyURL());
        assertEquals("N", about.getIsOraclePrivacyPolicy());
        assertEquals("/images/springboard_list_48_mono.png", about.getSpringboardIcon());
        assertTrue(new File(about.getBrandingLogo().substring("file://".length())).exists());
    }

    @Test
    void springboardTogglesAndOpensFeatures() {
        SpringBoardBean springboard = new SpringBoardBean();
        ActionEvent action = new ActionEvent();
        // Two calls in a row show the springboard and then hide it.
        assertEquals(List.of("gotoSpringboard", "hideSpringboard"), callsDuring(() -> {
            springboard.goToSpringBoard(action);
            springboard.goToSpringBoard(action);
        }));

        AdfmfJavaUtilities.setELValue("#{applicationScope.featureId}", "feature1");
        assertEquals(List.of("resetFeature feature1", "gotoFeature feature1"),
                     callsDuring(() -> springboard.invokeFeature(action)));
        assertEquals("Y", AdfmfJavaUtilities.getELValue("#{applicationScope.fromSpringBoard}"));

        AdfmfJavaUtilities.setELValue("#{applicationScope.featureId}", "feature4");
        // Opening feature4 does not go to it; the only call is feature3's onExit JavaScript
        // function.
        assertEquals(List.of("invokeContainerJavaScriptFunction feature3 onExit []"),
                     callsDuring(() -> springboard.invokeFeature(action)));

        // With the session marked as connected, opening feature5 also sets isConnected back to
        // false.
        AdfmfJavaUtilities.setELValue("#{applicationScope.isConnected}", true);
        AdfmfJavaUtilities.setELValue("#{applicationScope.featureId}", "feature5");
        assertEquals(List.of("resetFeature feature5", "gotoFeature feature5"),
                     callsDuring(() -> springboard.invokeFeature(action)));
        assertEquals(false, AdfmfJavaUtilities.getELValue("#{applicationScope.isConnected}"));
        assertEquals("gotoSpringboard", callsDuring(() -> springboard.goToSpringBoard(action)).get(0),
                     "opening a feature leaves the springboard hidden");

        // Checks only that disabling and enabling issue different calls, not what those calls are.
        assertNotEquals(callsDuring(SpringBoardBean::disableActions), callsDuring(SpringBoardBean::enableActions));
    }
}
