/*
 * Runs the application's own main method on an unlicensed copy. Then, within the same program and
 * in the order fixed by @Order, it checks registration, the about box, links, the update check and
 * exit. Calls to System.exit are stopped by a SecurityManager installed in the first test, and
 * each status is recorded in exits, so the test run keeps going. The last test expects both
 * recorded codes, so the tests depend on running in this order. Dialogs are answered through
 * AppFixture, and their texts are read back from AppFixture.seen.
 */
package solvazo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Job 0, the start of an unlicensed copy, then in the same program jobs 36, 38, 39 and 42:
 * registration, about, links and exit.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest {

    /**
     * A thread-safe list, since exit can be called from any thread; it keeps the status codes in
     * the order they arrive.
     */
    static final List<Integer> exits = new CopyOnWriteArrayList<>();

    @SuppressWarnings("removal")
    static void trapExit() {
        // Runtimes that no longer allow a security manager throw UnsupportedOperationException
        // here.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // The status is recorded before the exception is thrown, so the exit call is
                // aborted and the JVM keeps running.
                exits.add(status);
                throw new SecurityException("exit " + status);
            }

            // Left empty so every other permission is granted and only exit is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }

    @SuppressWarnings("removal")
    @AfterAll
    static void releaseExit() {
        // Removing the manager after the class lets exits work normally again.
        System.setSecurityManager(null);
    }

    @Test
    @Order(0)
    void unlicensedStartShowsExpiryAndRegistrationThenExits() throws Exception {
        // Must be installed before main, which exits at the end of the unlicensed start.
        trapExit();
        AppFixture.answerDialogs("OK");
        SolvaZoApp.main(new String[0]);
        // Exactly one exit, with status -1.
        assertEquals(List.of(-1), exits);
        assertTrue(AppFixture.seen.stream().anyMatch(t -> t.contains("SOLVAZO.EXPIRED")), AppFixture.seen.toString());
        // The registration text starts with REG.INFO and names the INSTALL.KEY button.
        assertTrue(AppFixture.seen.stream().anyMatch(t -> t.startsWith("REG.INFO") && t.contains("INSTALL.KEY")), AppFixture.seen.toString());
        assertFalse(SolvaZoApp.license.isLicensed());
    }

    @Test
    @Order(1)
    void registrationRefusesAKeyThatDoesNotVerify() throws Exception {
        File key = new File("bogus.lic");
        // A file whose contents cannot verify as a licence.
        Files.writeString(key.toPath(), "not a licence");
        List<String> steps = new CopyOnWriteArrayList<>();
        // Handles two kinds of dialog: a file chooser, where it picks the bogus key and approves
        // later on the event thread, and the registration dialog, which it recognises by its
        // INSTALL.KEY button.
        AppFixture.handler = d -> {
            JFileChooser chooser = AppFixture.component(d, JFileChooser.class);
            if (chooser != null) {
                chooser.setSelectedFile(key.getAbsoluteFile());
                javax.swing.SwingUtilities.invokeLater(chooser::approveSelection);
                return true;
            }
            AbstractButton install = AppFixture.find(d, "INSTALL.KEY");
            if (install == null) {
                return false;
            }
            // On the first showing it records whether CHOOSE and UNINSTALL.KEY are enabled and
            // then clicks install; on later showings it clicks cancel once LICENSE.NOT.VALID has
            // appeared.
            if (steps.isEmpty()) {
                steps.add("logo " + AppFixture.find(d, "CHOOSE").isEnabled() + " remove " + AppFixture.find(d, "UNINSTALL.KEY").isEnabled());
                javax.swing.SwingUtilities.invokeLater(install::doClick);
            } else if (AppFixture.seen.stream().anyMatch(t -> t.contains("LICENSE.NOT.VALID"))) {
                javax.swing.SwingUtilities.invokeLater(AppFixture.find(d, "CANCEL")::doClick);
            }
            // Every later showing of the registration dialog also counts as handled, even when
            // nothing is clicked.
            return true;
        };
        AppFixture.seen.clear();
        AppFixture.run("REGISTER");
        AppFixture.handler = null;
        // One entry only, with both buttons disabled while no licence is installed.
        assertEquals(List.of("logo false remove false"), steps);
        assertTrue(AppFixture.seen.stream().anyMatch(t -> t.contains("LICENSE.NOT.VALID")), AppFixture.seen.toString());
        assertFalse(SolvaZoApp.license.isLicensed());
    }

    @Test
    @Order(2)
    void aboutShowsTheVersion() throws Exception {
        AppFixture.seen.clear();
        AppFixture.run("ABOUT");
        Thread.sleep(1500);
        assertTrue(AppFixture.seen.stream().anyMatch(t -> t.contains("SolvaZo 1.0 (build 1)")), AppFixture.seen.toString());
    }

    @Test
    @Order(3)
    void linksShowTheirAddressWhenNoBrowserOpensThem() throws Exception {
        AppFixture.seen.clear();
        // The action is run on the event thread with a null event.
        javax.swing.SwingUtilities.invokeAndWait(() -> new OpenWebsiteAction(SolvaZoApp.mainWindow).actionPerformed(null));
        Thread.sleep(1000);
        // The address is checked only when no browser can be opened; otherwise nothing is
        // asserted.
        if (!java.awt.Desktop.isDesktopSupported() || !java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE)) {
            assertTrue(AppFixture.seen.stream().anyMatch(t -> t.contains("http://app.example/")), AppFixture.seen.toString());
        }
    }

    @Test
    @Order(4)
    void updateCheckOffersANewerVersionOnly() throws Exception {
        // Port 0 on the loopback address lets the system pick a free port.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array so the handler sees the changed body later in the test.
        String[] served = {"1.0 (build 1)\nsame"};
        server.createContext("/version.txt", exchange -> {
            byte[] body = served[0].getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // the "update.url" setting of user.props
            java.lang.reflect.Field url = SolvaZoApp.class.getDeclaredField("updateUrl");
            url.setAccessible(true);
            url.set(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/version.txt");
            // NO turns down any update offer, so no download starts.
            AppFixture.button = "NO";
            AppFixture.seen.clear();
            SolvaZoApp.mainWindow.startUpdateCheck();
            Thread.sleep(1500);
            AppFixture.idle();
            // The same version is served, so no dialog is shown at all.
            assertTrue(AppFixture.seen.isEmpty(), AppFixture.seen.toString());

            // A newer version and its notes, which must then show up in the offer.
            served[0] = "1.1 (build 2)\nbetter";
            SolvaZoApp.mainWindow.startUpdateCheck();
            Thread.sleep(1500);
            AppFixture.idle();
            assertTrue(AppFixture.seen.stream().anyMatch(t -> t.contains("1.1 (build 2)") && t.contains("better")), AppFixture.seen.toString());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    @Order(5)
    void exitStopsAndWritesTheSettings() throws Exception {
        // A marker value to look for in the written settings.
        SolvaZoApp.playbackFps = 12;
        try {
            // shutdownApp ends with an exit; the trap refuses it, and the SecurityException
            // arrives wrapped in InvocationTargetException.
            javax.swing.SwingUtilities.invokeAndWait(SolvaZoApp::shutdownApp);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // the exit that trapExit refused
            assertTrue(e.getCause() instanceof SecurityException);
        }
        // -1 from the unlicensed start, then 0 from shutdown.
        assertEquals(List.of(-1, 0), exits);
        String props = Files.readString(new File("user.props").toPath());
        assertTrue(props.contains("playbackFps=12"), props);
        // The main window has been disposed.
        assertFalse(SolvaZoApp.mainWindow.isDisplayable());
    }
}
