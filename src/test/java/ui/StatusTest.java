/*
 * Sets the status from the menu form and checks the permission question. No leaves the server's
 * status unchanged, while Yes grants status_update and sets the status, after which a further
 * change needs no question. One MIDlet serves both tests, and the logout after each test returns
 * it to the login form.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static ui.Host.await;
import static ui.Host.choose;
import static ui.Host.login;
import static ui.Host.onUi;
import static ui.Host.press;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class StatusTest {
    /**
     * The server's error text for a user without status_update, which the alert is expected to
     * show unchanged.
     */
    private static final String PERMISSION_MESSAGE = "Updating status requires the extended permission status_update";
    private static FacebookUI ui;

    @BeforeClass
    public static void start() throws Exception {
        ui = Host.start("memory");
    }

    @After
    public void logout() {
        // Every test must finish on the menu form, or this wait fails.
        press(ui, ui.getLogoutCommand(), await(ui, ui::getMenuForm));
        await(ui, ui::getLoginForm);
    }

    /** Types the status on the menu form and chooses Set Status. */
    private static void setStatus(String status) {
        // getMenuForm() fills the Status field anew, so it is called before the typing
        Form menu = await(ui, ui::getMenuForm);
        ui.getDisplay().callSerially(() -> ui.getStatusField().setString(status));
        press(ui, ui.getMenuCommand(), menu);
        choose(ui, await(ui, ui::getMenuList), 2);
    }

    @Test
    public void refusedForWantOfPermissionAsksAndNoKeepsTheStatus() {
        // Choice 1 is proxy POST; the server refuses this user's status change until the
        // permission is granted.
        login(ui, "bob@example.com", "bob1", 1);
        setStatus("Back in the office");
        Alert question = await(ui, ui::getConfirmAlert);
        assertEquals(PERMISSION_MESSAGE, onUi(ui, question::getString));
        press(ui, ui.getNoCommand(), question);
        await(ui, ui::getMenuForm);
        // Read straight from the shared server, which No left untouched.
        assertEquals("Out of office", Host.server.users.get("1002").status);
    }

    @Test
    public void yesGrantsThePermissionAndSetsTheStatusThenTheNextOneGoesStraightThrough() {
        login(ui, "alice@example.com", "alice1", 0);
        setStatus("Writing tests");
        Alert question = await(ui, ui::getConfirmAlert);
        assertEquals(PERMISSION_MESSAGE, onUi(ui, question::getString));
        // Yes grants the permission on the server and the status is then set; the permission stays
        // on the shared server for the rest of the JVM.
        press(ui, ui.getYesCommand(), question);
        await(ui, ui::getMenuForm);
        assertEquals("Writing tests", Host.server.users.get("1001").status);
        assertEquals("Writing tests", onUi(ui, () -> ui.getStatusField().getString()));

        // No confirm alert this time: the menu form comes back directly.
        setStatus("Done with tests");
        await(ui, ui::getMenuForm);
        assertEquals("Done with tests", Host.server.users.get("1001").status);
    }
}
