/*
 * Example container: plays the part of the mobile container that loads this app (the container
 * itself can't be had here). It registers the app's managed beans and features, starts the app, then
 * reads commands on standard input, one a line, each doing what a page's control does, and prints
 * what the page would then show.
 *   java -Dadfmf.dir=DIR [-Ddevice.os=iOS] -cp "target/classes:target/dependency/*" MscaContainer
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import application.LifeCycleListenerImpl;

import mobile.lc.EulaLCListener;
import mobile.lc.MscaLCListener;
import mobile.lc.SettingsLCListener;
import mobile.mb.AboutPageBean;
import mobile.mb.ConfigurationBean;
import mobile.mb.EULAHtmlReadingBean;
import mobile.mb.MscaBean;
import mobile.mb.SettingsBean;
import mobile.mb.SpringBoardBean;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.feature.LifeCycleListener;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.apps.fnd.mobile.common.message.MessageDetailsDC;
import oracle.apps.fnd.mobile.common.util.Scanner;
import oracle.apps.mwa.awt.beans.BaseBean;
import oracle.apps.mwa.awt.beans.ButtonBean;
import oracle.apps.mwa.awt.beans.ChoiceBean;
import oracle.apps.mwa.awt.beans.TextInputBean;
import oracle.apps.mwa.awt.client.MWAClient;
import oracle.apps.mwa.awt.utils.AppLogger;
import oracle.apps.mwa.mobile.common.dc.Lov1Cache;
import oracle.apps.mwa.mobile.common.dc.LovCache;
import oracle.apps.mwa.mobile.common.entity.Lov;

/**
 * Holds one instance of each bean the pages share, so state that one command sets is seen by the
 * next. The constructor wires the beans into the container, start runs the app, and execute
 * handles each input line, then reconnects, redraws and prints the banner as needed.
 */
public class MscaContainer {
    final LifeCycleListenerImpl application = new LifeCycleListenerImpl();
    /**
     * Bound as applicationScope.connectBean; tap, row, key and the reconnect after feature2's
     * activation all use this one instance.
     */
    final MscaBean connectBean = new MscaBean();
    /**
     * Bound as applicationScope.ConfigurationBean; its EULA flag gates every command except eula,
     * agree and quit.
     */
    final ConfigurationBean configurationBean = new ConfigurationBean();
    final SpringBoardBean springBoardBean = new SpringBoardBean();
    SettingsBean settingsBean;
    /**
     * printScreen sets this only while an LOV page is shown and clears it on any other page, so
     * more before an LOV page has been printed ends in the RuntimeException branch.
     */
    LovCache lovCache;
    /**
     * feature2's activate raises this and each command clears it, so one activation triggers at
     * most one connect.
     */
    boolean feature2Shown;

    public MscaContainer() {
        AdfmfJavaUtilities.setELValue("#{applicationScope.connectBean}", connectBean);
        AdfmfJavaUtilities.setELValue("#{applicationScope.ConfigurationBean}", configurationBean);
        AdfmfContainerUtilities.registerFeature("launch", new EulaLCListener());
        AdfmfContainerUtilities.registerFeature("feature1", new SettingsLCListener());
        final MscaLCListener msca = new MscaLCListener();
        // Wraps MscaLCListener so that its activate still runs first and the flag is raised after
        // it; connecting is left to execute, once the command that caused the activation has
        // finished.
        AdfmfContainerUtilities.registerFeature("feature2", new LifeCycleListener() {
            public void activate() {
                msca.activate();
                feature2Shown = true;
            }

            public void deactivate() {
                msca.deactivate();
            }
        });
    }

    /**
     * The app's start, which AppStartTest shows creating the local database and setting the
     * branding name, runs before the launch feature is shown.
     */
    public void start() {
        application.start();
        AdfmfContainerUtilities.gotoFeature("launch");
    }

    /**
     * Carries out one command; false after quit.
     */
    public boolean execute(String line) {
        // The limit of 3 keeps the rest of the line whole, so tap 2 two words gives w[2] = "two
        // words". A missing argument throws ArrayIndexOutOfBoundsException, which the
        // RuntimeException branch prints.
        String[] w = line.trim().split("\\s+", 3);
        ActionEvent action = new ActionEvent();
        try {
            // the licence page is all the launch feature shows until the licence is accepted
            if (!Arrays.asList("eula", "agree", "quit").contains(w[0]) &&
                !"Y".equals(configurationBean.getEulaAccepted())) {
                System.out.println("licence not accepted: eula, agree");
                return true;
            }
            switch (w[0]) {
            case "eula":
                EULAHtmlReadingBean eula = new EULAHtmlReadingBean();
                System.out.print(eula.getAndroidHtmlContent() != null ? eula.getAndroidHtmlContent()
                                                                       : eula.getIosHtmlContent());
                break;
            case "agree":
                configurationBean.eulaAgree(action);
                break;
            case "url":
                // The URL is stored on the bean before parseServerUrl runs, and the config
                // preferences are saved after it; the printed mode, host and port show what the
                // bean then holds.
                configurationBean.setServerURL(w[1]);
                configurationBean.parseServerUrl(action);
                settings().loadConfigPreferencesIntoDB(action);
                System.out.println("server: " + configurationBean.getMode() + " " + configurationBean.getHostName() +
                                   " " + configurationBean.getPortNumber());
                break;
            case "go":
                configurationBean.gotoFeature2();
                break;
            case "settings":
                // The feature is shown before initializeSettings runs, and the five values are
                // read back from pageFlowScope after it.
                AdfmfContainerUtilities.gotoFeature("feature1");
                settings().initializeSettings();
                for (String name : new String[] { "hostName", "portNumber", "ssl", "touchOnly", "accelerator" }) {
                    System.out.println(name + ": " + AdfmfJavaUtilities.getELValue("#{pageFlowScope." + name + "}"));
                }
                break;
            case "host":
                // Split with no limit, so each of the four arguments is its own word: host h1 8080
                // true false gives hostName h1, port 8080, ssl true and accelerator false. Fewer
                // than four arguments throws, and the error is printed.
                String[] v = line.trim().split("\\s+");
                for (int i = 1; i < v.length; i++) {
                    v[i] = v[i].equals("\"\"") ? "" : v[i]; // "" types an empty field
                }
                // Each text field is written to pageFlowScope and then its change handler is fired
                // with the same value; the two switches get no handler call, and Boolean.valueOf
                // makes any word but true false.
                AdfmfJavaUtilities.setELValue("#{pageFlowScope.hostName}", v[1]);
                settings().onHostName(new ValueChangeEvent(v[1]));
                AdfmfJavaUtilities.setELValue("#{pageFlowScope.portNumber}", v[2]);
                settings().onPortNumber(new ValueChangeEvent(v[2]));
                AdfmfJavaUtilities.setELValue("#{pageFlowScope.ssl}", Boolean.valueOf(v[3]));
                AdfmfJavaUtilities.setELValue("#{pageFlowScope.accelerator}", Boolean.valueOf(v[4]));
                // The save runs after all four values are set, and the inline message printed
                // next, with its field index, is what the bean holds after this save.
                settings().loadHostPreferencesIntoDB(action);
                System.out.println("inline message (field " + settings().getInlineMsgIndex() + "): " +
                                   settings().getInlineMessage());
                break;
            case "touchonly":
                AdfmfJavaUtilities.setELValue("#{pageFlowScope.touchOnly}", Boolean.valueOf(w[1]));
                settings().loadMiscPreferencesIntoDB(action);
                break;
            case "diag":
                // Any word but on turns diagnostics off; a log level that is not an integer throws
                // NumberFormatException before onDiagBack runs.
                AdfmfJavaUtilities.setELValue("#{applicationScope.diagnostics}", "on".equals(w[1]));
                AdfmfJavaUtilities.setELValue("#{applicationScope.logLevel}", Integer.valueOf(w[2]));
                settings().onDiagBack(action);
                System.out.println("debug level: " + AppLogger.debugLevel);
                break;
            case "about":
                AboutPageBean about = new AboutPageBean();
                System.out.println(about.getAppName() + "\n" + about.getCopyrightText() + "\nprivacy: " +
                                   about.getPrivacyPolicyURL() + "\nlogo: " + about.getBrandingLogo() +
                                   "\nspringboard icon: " + about.getSpringboardIcon());
                break;
            case "springboard":
                springBoardBean.goToSpringBoard(action);
                break;
            case "feature":
                // invokeFeature takes the feature to open from applicationScope.featureId, so it
                // is written first.
                AdfmfJavaUtilities.setELValue("#{applicationScope.featureId}", w[1]);
                springBoardBean.invokeFeature(action);
                break;
            case "screen":
                // Does nothing itself; because screen is in the print list below, it just shows
                // the current page again.
                break;
            case "tap":
                // A missing value is sent as an empty string; for a choice field, the value is the
                // number of options to move by.
                connectBean.tap(Integer.parseInt(w[1]), w.length > 2 ? w[2] : "");
                break;
            case "row":
                connectBean.chooseRow(Integer.parseInt(w[1]));
                break;
            case "more":
                lovCache.rangeChange(new RangeChangeEvent(50));
                break;
            case "key":
                connectBean.sendSpecialKey(Integer.parseInt(w[1]));
                break;
            case "scan":
                Scanner scanner = new Scanner();
                // The scanner is given the bean class, the method name tap and the field index;
                // its error text is printed every time.
                scanner.invokeScanner(action, MscaBean.class.getName(), "tap", Integer.parseInt(w[1]));
                System.out.println("scanner error text: " + scanner.getErrorMessage());
                break;
            case "resetdb":
                application.resetDb();
                break;
            case "quit":
                // The session is left before the app stops, and false ends the loop in main.
                connectBean.exit();
                application.stop();
                return false;
            default:
                System.out.println("unknown command: " + w[0]);
            }
        } catch (AdfException e) {
            System.out.println("error: " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
        // feature2's page connects when it is shown and the session is not connected
        if (feature2Shown && "feature2".equals(AdfmfJavaUtilities.getFeatureId()) &&
            !Boolean.TRUE.equals(AdfmfJavaUtilities.getELValue("#{applicationScope.isConnected}"))) {
            connectBean.connect();
        }
        // Cleared after every command, whether or not a connect ran.
        feature2Shown = false;
        // printScreen runs for every command on feature2 once the client has a writer, so lovCache
        // follows the page shown; only the listed commands actually print the page.
        if ("feature2".equals(AdfmfJavaUtilities.getFeatureId()) && MWAClient.m_output != null) {
            printScreen(Arrays.asList("screen", "tap", "row", "more", "key", "go", "feature").contains(w[0]));
        }
        MessageDetailsDC message = (MessageDetailsDC)AdfmfJavaUtilities.getELValue("#{applicationScope.MessageDetailsDC}");
        // The banner is printed once, then marked as not rendered so that the next command does
        // not print it again.
        if (message != null && "true".equals(message.getMsgRendered())) {
            System.out.println("message: " + message.getMsgText());
            message.setMsgRendered("false");
        }
        return true;
    }

    SettingsBean settings() {
        if (settingsBean == null) {
            settingsBean = new SettingsBean();
        }
        return settingsBean;
    }

    /**
     * The page of the session: title, fields or the rows of the list's data control, status line.
     */
    private void printScreen(boolean print) {
        String key = MWAClient.mTitle.getKey();
        // The cache lasts across LOV pages shown one after another, so more keeps paging the same
        // list: LOV then LOV keeps one cache, while LOV, MENU, LOV starts a new one.
        lovCache = "LOV".equals(key) ? (lovCache == null ? new LovCache() : lovCache) : null;
        if (!print) {
            return;
        }
        System.out.println("title: " + connectBean.getTitle());
        if ("LOV".equals(key) || "MENU".equals(key) || "RESP".equals(key)) {
            // LOV pages list the paged rows of the LovCache; MENU and RESP pages list a fresh
            // Lov1Cache each time.
            for (Lov lov : lovCache != null ? lovCache.getLovs() : new Lov1Cache().getLov1s()) {
                // trim drops the trailing blanks left by empty columns and also the two leading
                // spaces, so rows print unindented.
                System.out.println(String.format("  row %d: %s %s %s", lov.getIndex(), lov.getCol1(), lov.getCol2(),
                                                 lov.getCol3()).trim());
            }
        } else {
            BaseBean[] fields = connectBean.getFields();
            for (int i = 0; i < fields.length; i++) {
                System.out.println("  " + i + " " + describe(fields[i]));
            }
        }
        System.out.println("status: " + connectBean.getStatus());
    }

    /**
     * The types are checked in this order, and a bean that is none of the three prints as a plain
     * line with its label.
     */
    private static String describe(BaseBean field) {
        if (field instanceof TextInputBean) {
            TextInputBean text = (TextInputBean)field;
            // A password shows one star per character, so s3cret prints as ******; each flag that
            // is set adds its tag after the value.
            return "text   " + text.getLabel() + " = " + (text.isPassword() ? text.getText().replaceAll(".", "*")
                                                                            : text.getText()) +
                (text.isRequired() ? " [required]" : "") + (text.isReadOnly() ? " [read-only]" : "") +
                (text.getType() == TextInputBean.TYPE_LOV ? " [lov]" : "") + (text.isPassword() ? " [password]" : "");
        } else if (field instanceof ChoiceBean) {
            ChoiceBean choice = (ChoiceBean)field;
            // The selected option is looked up by its index, and the whole list follows: options A
            // and B with 1 selected print as B [A, B].
            return "choice " + choice.getLabel() + " = " + choice.getOptions()[choice.getSelectedOption()] + " " +
                Arrays.toString(choice.getOptions());
        } else if (field instanceof ButtonBean) {
            return "button " + field.getLabel();
        }
        return "line   " + field.getLabel();
    }

    public static void main(String[] args) throws Exception {
        MscaContainer container = new MscaContainer();
        container.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Blank lines are skipped without echo because of the short-circuit, and end of input
        // enters the body, which sends quit and leaves. Any other line is echoed and run, and the
        // loop ends when execute returns false.
        for (String line = in.readLine(); line == null || line.isBlank() || container.execute(echo(line));
             line = in.readLine()) {
            if (line == null) {
                container.execute("quit");
                break;
            }
        }
        // System.exit ends the process even if a session thread outlived its join timeout.
        System.exit(0);
    }

    private static String echo(String line) {
        System.out.println("> " + line);
        return line;
    }
}
