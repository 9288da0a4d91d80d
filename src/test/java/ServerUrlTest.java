/*
 * Tests server URL parsing through the container's url command and through ConfigurationBean
 * directly. A valid URL is split into mode, host and port and saved as preferences. An https URL
 * also sets SSL to true and the mwa.ssl.enable system property. Invalid URLs throw an AdfException
 * with one fixed message and leave the values from the last valid URL in place.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import mobile.mb.ConfigurationBean;
import mobile.utils.PrefUtil;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.exception.AdfException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server URL page of the launch feature.
 */
class ServerUrlTest {
    static MscaContainer container;

    @BeforeAll
    static void start() throws Exception {
        container = TestApp.start();
        container.execute("agree");
    }

    @Test
    void urlIsParsedAndStored() {
        container.execute("url http://host1:8000");
        assertEquals("host1", PrefUtil.getPreferenceValue("HOST_NAME"));
        assertEquals("8000", PrefUtil.getPreferenceValue("PORT_NUMBER"));
        assertEquals("false", PrefUtil.getPreferenceValue("SSL"));

        container.execute("url https://host2:443");
        ConfigurationBean config = container.configurationBean;
        assertEquals("https host2 443", config.getMode() + " " + config.getHostName() + " " + config.getPortNumber());
        assertEquals("host2", PrefUtil.getPreferenceValue("HOST_NAME"));
        assertEquals("true", PrefUtil.getPreferenceValue("SSL"));
        assertEquals("yes", System.getProperty("mwa.ssl.enable"));
    }

    @Test
    void invalidUrlsAreRefusedAndLeaveTheEarlierValues() {
        ConfigurationBean config = container.configurationBean;
        // A valid URL parsed first sets known values that each refused URL below must leave
        // untouched.
        config.setServerURL("http://kept:8000");
        config.parseServerUrl(new ActionEvent());
        // Covers a missing port, a scheme that is neither http nor https, and a port that is not a
        // number.
        for (String url : new String[] { "http://host", "ftp://host:21", "http://host:port" }) {
            config.setServerURL(url);
            AdfException e = assertThrows(AdfException.class, () -> config.parseServerUrl(new ActionEvent()), url);
            assertEquals("Enter a valid server URL, such as http://host:port.", e.getMessage());
            assertEquals("http kept 8000", config.getMode() + " " + config.getHostName() + " " + config.getPortNumber());
        }
    }
}
