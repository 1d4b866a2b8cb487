/*
 * Checks the login form on launch: its layout, that it refills what the last login attempt saved
 * in the file record store, and that Exit destroys the MIDlet. Each test launches its own MIDlet.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static ui.Host.await;
import static ui.Host.login;
import static ui.Host.onUi;
import static ui.Host.press;
import static ui.Host.until;

import java.nio.file.Files;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {
    @Test
    public void loginFormShowsWhatTheLastLoginAttemptSaved() throws Exception {
        // MicroEmulator's file record store lives under the user's home
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        Host.start("file");
        // a second start before any login reads the records that the first one left empty
        FacebookUI first = Host.start("file");
        Form form = onUi(first, first::getLoginForm);
        // The login form holds four items, the first carrying the application's title as its
        // label.
        assertEquals(4, form.size());
        assertEquals("Mobile Facebook", form.get(0).getLabel());
        ChoiceGroup choice = first.getAuthChoice();
        assertEquals("Https (Secure)|Proxy (POST)|Proxy (GET)", choice.getString(0) + "|" + choice.getString(1) + "|" + choice.getString(2));
        // Even a failing login saves what was typed; choice 2 is proxy GET. Waiting for the alert
        // makes sure the attempt has ended before the next launch.
        login(first, "alice@example.com", "not-her-password", 2);
        await(first, first::getStatusAlert);

        // A third launch in the same JVM reads the file store and fills the form from it.
        FacebookUI second = Host.start("file");
        assertEquals("alice@example.com", onUi(second, () -> second.getEmailField().getString()));
        assertEquals("not-her-password", onUi(second, () -> second.getPasswordField().getString()));
        assertEquals(2, (int)onUi(second, () -> second.getAuthChoice().getSelectedIndex()));
    }

    @Test
    public void exitOnTheLoginFormEndsTheMidlet() throws Exception {
        FacebookUI ui = Host.start("memory");
        assertNotNull(MIDletBridge.getMIDletContext(ui));
        press(ui, ui.getExitCommand(), ui.getLoginForm());
        // the host forgets a MIDlet once it has been destroyed
        until(() -> MIDletBridge.getMIDletContext(ui) == null ? ui : null);
    }
}
