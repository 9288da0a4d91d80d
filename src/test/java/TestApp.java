import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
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

    /** A key pair for host cn, made by keytool: this JVM's key store and trust store. */
    static void sslKey(String cn) throws Exception {
        File keyStore = new File(Files.createTempDirectory("ssl").toFile(), "mwa.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias",
                                             "mwa", "-keyalg", "RSA", "-dname", "CN=" + cn, "-keystore",
                                             keyStore.getPath(), "-storetype", "PKCS12", "-storepass", "changeit",
                                             "-keypass", "changeit").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        for (String store : new String[] { "keyStore", "trustStore" }) {
            System.setProperty("javax.net.ssl." + store, keyStore.getPath());
            System.setProperty("javax.net.ssl." + store + "Password", "changeit");
        }
    }

    /** Waits (bounded) for what another thread of the app does. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
