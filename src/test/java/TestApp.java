import java.nio.file.Files;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.message.MessageDetailsDC;

/**
 * Starts the app in a fresh data folder, joined as the example container joins it.
 */
final class TestApp {
    private TestApp() {
    }

    static MscaContainer start() throws Exception {
        System.setProperty("adfmf.dir", Files.createTempDirectory("adfmf").toString());
        MscaContainer container = new MscaContainer();
        container.start();
        return container;
    }

    /** The text of the message banner. */
    static String banner() {
        MessageDetailsDC banner = (MessageDetailsDC)AdfmfJavaUtilities.getELValue("#{applicationScope.MessageDetailsDC}");
        return banner == null ? null : banner.getMsgText();
    }

    /** Waits (bounded) for what another thread of the app does. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
