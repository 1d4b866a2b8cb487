/*
 * Launches the MIDlet under MicroEmulator's headless host against one local HTTP server and drives
 * it from the test thread. login, press and choose queue their work with callSerially and return
 * at once, so that work runs on the UI thread in call order. await, until and onUi then wait for
 * the outcome, polling every 50 ms for up to 20 seconds.
 */
package ui;

import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import navigation.Navigator;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import standin.StandInServer;

/**
 * Starts the stand-in and the MIDlet in MicroEmulator's headless host, and works the MIDlet's
 * screens as a user would: commands go through the host's display, as key presses do.
 */
final class Host {
    /** The port that the shipped JAD points every URL at. */
    static final int PORT = 8765;
    /**
     * Made on the first start and kept for the whole JVM, so all test classes share its users and
     * whatever earlier tests changed in them.
     */
    static StandInServer server;

    static FacebookUI start(String rms) throws Exception {
        if (server == null) {
            server = StandInServer.start(PORT, "stubs/sample-data.txt");
        }
        // Remembered so that the wait below returns only the newly launched MIDlet, not one left
        // from an earlier start.
        FacebookUI before = Navigator.midlet;
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "--propertiesjad", "src/main/jad/FacebookUI.jad", "ui.FacebookUI"});
        FacebookUI ui = until(() -> Navigator.midlet != before ? Navigator.midlet : null);
        until(() -> Navigator.getCurrent(ui.getDisplay()));
        await(ui, ui::getLoginForm);
        return ui;
    }

    static void press(FacebookUI ui, Command command, Displayable screen) {
        // Returns before the command runs; callSerially keeps order, so the command runs after
        // work queued earlier, such as the field values that login sets.
        ui.getDisplay().callSerially(() -> MIDletBridge.getMIDletAccess(ui).getDisplayAccess().commandAction(command, screen));
    }

    static void choose(FacebookUI ui, List list, int index) {
        ui.getDisplay().callSerially(() -> list.setSelectedIndex(index, true));
        press(ui, List.SELECT_COMMAND, list);
    }

    static FacebookUI login(FacebookUI ui, String email, String password, int choice) {
        ui.getDisplay().callSerially(() -> {
            ui.getEmailField().setString(email);
            ui.getPasswordField().setString(password);
            ui.getAuthChoice().setSelectedIndex(choice, true);
        });
        press(ui, ui.getLoginCommand(), ui.getLoginForm());
        return ui;
    }

    /** Waits until the screen that the getter returns is shown, and returns it. */
    static <T extends Displayable> T await(FacebookUI ui, Supplier<T> screen) {
        // The current screen and the getter are read in one UI-thread call, so they are compared
        // at a single moment, by identity; a timeout gives null.
        T shown = until(() -> onUi(ui, () -> Navigator.getCurrent(ui.getDisplay()) == screen.get() ? screen.get() : null), 20000);
        if (shown == null) {
            fail("Expected " + onUi(ui, screen) + ", shown: " + onUi(ui, () -> Navigator.getCurrent(ui.getDisplay())));
        }
        return shown;
    }

    /** Runs the getter on the UI thread, where the MIDlet builds and changes its screens. */
    static <T> T onUi(FacebookUI ui, Supplier<T> getter) {
        // The latch holds the test thread until the queued getter has run, and the AtomicReference
        // hands its result across threads.
        AtomicReference<T> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        ui.getDisplay().callSerially(() -> {
            result.set(getter.get());
            done.countDown();
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return result.get();
    }

    static <T> T until(Supplier<T> value) {
        T result = until(value, 20000);
        if (result == null) {
            fail("Timed out");
        }
        return result;
    }

    private static <T> T until(Supplier<T> value, long millis) {
        // The supplier runs before the deadline is checked, so it runs at least once; with 20000
        // ms and 50 ms sleeps that is about 400 polls before the last null is returned.
        long end = System.currentTimeMillis() + millis;
        T result;
        while ((result = value.get()) == null && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }
}
