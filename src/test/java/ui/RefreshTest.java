/*
 * Checks that choosing Refresh in the menu list fetches a status that was changed on the server
 * after login.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static ui.Host.await;
import static ui.Host.choose;
import static ui.Host.login;
import static ui.Host.onUi;
import static ui.Host.press;

import org.junit.Test;

public class RefreshTest {
    @Test
    public void refreshShowsTheStatusChangedOnTheServer() throws Exception {
        FacebookUI ui = login(Host.start("memory"), "dave@example.com", "dave1", 2);
        await(ui, ui::getMenuForm);
        assertEquals("At the gym", onUi(ui, () -> ui.getStatusField().getString()));

        // Changed only on the shared server, so the form keeps the old status until the refresh;
        // index 3 below is Refresh.
        Host.server.users.get("1004").status = "Home again";
        press(ui, ui.getMenuCommand(), ui.getMenuForm());
        choose(ui, await(ui, ui::getMenuList), 3);
        await(ui, ui::getMenuForm);
        assertEquals("Home again", onUi(ui, () -> ui.getStatusField().getString()));
    }
}
