/*
 * Tests the settings feature against one container started with the licence agreed. The host
 * command takes host, port and two flags; an empty host or port gives an inline message indexed by
 * field and stores nothing. SQLite triggers make every write to the preferences table fail,
 * showing that a failed save throws and is not copied into applicationScope. Other tests cover the
 * saved and no-change banners and how diagnostics levels map to AppLogger levels.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Statement;
import java.util.Arrays;

import mobile.mb.SettingsBean;
import mobile.utils.PrefUtil;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.apps.fnd.mobile.common.util.DBConnectionFactory;
import oracle.apps.mwa.awt.utils.AppLogger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The settings feature (feature1).
 */
class SettingsTest {
    static MscaContainer container;

    @BeforeAll
    static void start() throws Exception {
        container = TestApp.start();
        container.execute("agree");
    }

    /**
     * The page fields live in pageFlowScope, so setting them through EL takes the place of typing
     * into the page.
     */
    private static void setField(String name, Object value) {
        AdfmfJavaUtilities.setELValue("#{pageFlowScope." + name + "}", value);
    }

    @Test
    void hostSettingsNeedHostAndPortAndAreShownAsStored() {
        container.execute("host \"\" 8000 false true");
        // Index 0 is the host field and index 1 the port field.
        assertEquals(0, container.settings().getInlineMsgIndex());
        assertEquals("This field is required.", container.settings().getInlineMessage());
        container.execute("host host3 \"\" false true");
        assertEquals(1, container.settings().getInlineMsgIndex());
        // Neither refused attempt stored a host.
        assertEquals("", PrefUtil.getPreferenceValue("HOST_NAME"));

        container.execute("host host3 9000 false true");
        assertEquals("host3", PrefUtil.getPreferenceValue("HOST_NAME"));
        assertEquals("9000", PrefUtil.getPreferenceValue("PORT_NUMBER"));
        assertEquals("true", PrefUtil.getPreferenceValue("ACCELERATOR"));

        setField("hostName", "typed but not saved");
        // initializeSettings reloads the page fields from the stored preferences, replacing the
        // unsaved host set above.
        new SettingsBean().initializeSettings();
        assertEquals("host3", AdfmfJavaUtilities.getELValue("#{pageFlowScope.hostName}"));
        assertEquals("9000", AdfmfJavaUtilities.getELValue("#{pageFlowScope.portNumber}"));
        assertEquals("true", AdfmfJavaUtilities.getELValue("#{pageFlowScope.accelerator}"));
    }

    @Test
    void failedWriteIsShownAndNotTakenAsSaved() throws Exception {
        try (Statement sql = DBConnectionFactory.getConnection().createStatement()) {
            for (String write : new String[] { "INSERT", "UPDATE" }) {
                // BEFORE triggers that raise an abort make each INSERT and UPDATE on the table
                // fail with disk full, whether the preference row exists yet or not.
                sql.execute("CREATE TRIGGER no_room_" + write + " BEFORE " + write +
                            " ON MSCA_APP_PREFERENCES BEGIN SELECT RAISE(ABORT, 'disk full'); END");
            }
            setField("hostName", "host5");
            setField("portNumber", "9500");
            setField("ssl", false);
            setField("accelerator", false);
            assertThrows(AdfException.class, () -> container.settings().loadHostPreferencesIntoDB(new ActionEvent()));
            assertNotEquals("host5", AdfmfJavaUtilities.getELValue("#{applicationScope.hostNameFromDB}"));
            // The other tests in this class share the same database, so the triggers are dropped
            // here.
            sql.execute("DROP TRIGGER no_room_INSERT");
            sql.execute("DROP TRIGGER no_room_UPDATE");
        }
    }

    @Test
    void savingShowsWhetherAnythingChanged() {
        SettingsBean settings = new SettingsBean();
        setField("touchOnly", true);
        settings.loadMiscPreferencesIntoDB(new ActionEvent());
        assertEquals("Your changes were saved.", TestApp.banner());
        assertEquals("true", PrefUtil.getPreferenceValue("TOUCH_ONLY"));
        // A second save with the same value finds nothing changed.
        settings.loadMiscPreferencesIntoDB(new ActionEvent());
        assertEquals("There are no changes to save.", TestApp.banner());
    }

    @Test
    void diagnosticsLevelsMapToLoggerLevels() {
        SettingsBean settings = new SettingsBean();
        assertFalse(Arrays.asList(settings.getLogLevelList()).contains(null), "every level choice has an item");
        String levels = "";
        AdfmfJavaUtilities.setELValue("#{applicationScope.diagnostics}", true);
        // Levels 0 to 2 with diagnostics on, then diagnostics off, each add one letter from
        // AppLogger.debugLevel, and the four together must give EDTN.
        for (int level = 0; level < 3; level++) {
            AdfmfJavaUtilities.setELValue("#{applicationScope.logLevel}", level);
            settings.onDiagBack(new ActionEvent());
            levels += AppLogger.debugLevel;
        }
        AdfmfJavaUtilities.setELValue("#{applicationScope.diagnostics}", false);
        settings.onDiagBack(new ActionEvent());
        assertEquals("EDTN", levels + AppLogger.debugLevel);
    }
}
