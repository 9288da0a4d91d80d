/*
 * Checks that the first start creates Msca.db with the EULA not accepted and sets the branding
 * name. It also checks that a stop and restart keep a saved preference, and that resetDb rebuilds
 * the database with its defaults.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import mobile.utils.PrefUtil;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;

import org.junit.jupiter.api.Test;

/**
 * The app's start: the local database and the branding name.
 */
class AppStartTest {

    @Test
    void firstStartCreatesTheDatabaseAndResetRebuildsIt() throws Exception {
        MscaContainer container = TestApp.start();
        File db = new File(AdfmfJavaUtilities.getDirectoryPathRoot(1), "Msca.db");
        assertTrue(db.exists());
        assertEquals("N", PrefUtil.getPreferenceValue("EULA_ACCEPTED"));
        assertEquals("Mobile Screens", AdfmfJavaUtilities.getELValue("#{applicationScope.brandingappname}"));

        PrefUtil.savePreference("EULA_ACCEPTED", "Y");
        container.application.stop();
        container.application.start();
        assertEquals("Y", PrefUtil.getPreferenceValue("EULA_ACCEPTED"), "a second start keeps the file");

        // resetDb brings back the first-start value N even though Y was saved.
        container.application.resetDb();
        assertEquals("N", PrefUtil.getPreferenceValue("EULA_ACCEPTED"));
    }
}
