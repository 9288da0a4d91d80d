/*
 * Walks the licence flow. The EULA bean gives Android HTML by default, and only iOS HTML when
 * device.os says iOS. A server URL entered before agreeing is not stored. After eulaAgree sets
 * EULA_ACCEPTED, EulaLCListener stays on launch until a host is stored, then moves to feature2.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mobile.lc.EulaLCListener;
import mobile.mb.EULAHtmlReadingBean;
import mobile.utils.PrefUtil;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;

import org.junit.jupiter.api.Test;

/**
 * The licence agreement on the launch feature.
 */
class LicenceTest {

    @Test
    void licenceIsShownForTheDeviceAndAgreementLeadsOnOnceAHostIsStored() throws Exception {
        MscaContainer container = TestApp.start();
        assertTrue(new EULAHtmlReadingBean().getAndroidHtmlContent().contains("Licence agreement (android)"));
        // The bean picks its platform when constructed, so clearing the property right after still
        // leaves only the iOS content for the checks below.
        System.setProperty("device.os", "iOS");
        EULAHtmlReadingBean ios = new EULAHtmlReadingBean();
        System.clearProperty("device.os");
        assertTrue(ios.getIosHtmlContent().contains("Licence agreement (ios)"));
        assertNull(ios.getAndroidHtmlContent());

        container.execute("url http://localhost:8000");
        assertEquals("", PrefUtil.getPreferenceValue("HOST_NAME"), "nothing passes the licence page");

        container.configurationBean.eulaAgree(new ActionEvent());
        assertEquals("Y", PrefUtil.getPreferenceValue("EULA_ACCEPTED"));
        new EulaLCListener().activate();
        assertEquals("launch", AdfmfContainerUtilities.getCurrentFeature(), "no host stored yet");

        container.execute("url http://localhost:8000");
        new EulaLCListener().activate();
        assertEquals("feature2", AdfmfContainerUtilities.getCurrentFeature());
    }
}
