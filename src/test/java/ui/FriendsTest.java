/*
 * Tests the My Friends screens and the sending of a notification, with one login shared by every
 * test. Before each test, the menu's first entry opens the home form with the first page of
 * friends. After each test, the Home command goes back to the menu, so every test starts from the
 * same screen. The checks compare what the UI shows with the notifications and users that
 * Host.server records.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ui.Host.await;
import static ui.Host.choose;
import static ui.Host.login;
import static ui.Host.onUi;
import static ui.Host.press;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandInServer.Notification;

public class FriendsTest {
    private static FacebookUI ui;

    @BeforeClass
    public static void start() throws Exception {
        // Logging in once is enough because @Before and @After bring the UI back to the menu form.
        ui = login(Host.start("memory"), "alice@example.com", "alice1", 1);
        await(ui, ui::getMenuForm);
    }

    /** Menu, My Friends: the home form with the first page. */
    @Before
    public void openMyFriends() {
        press(ui, ui.getMenuCommand(), onUi(ui, ui::getMenuForm));
        choose(ui, await(ui, ui::getMenuList), 0);
        await(ui, ui::getHomeForm);
    }

    @After
    public void home() {
        press(ui, ui.getHomeCommand(), await(ui, ui::getHomeForm));
        await(ui, ui::getMenuForm);
    }

    private static String heading() {
        // The heading is the first item of the home form, a StringItem whose label gives the page
        // range.
        return onUi(ui, () -> ((StringItem)ui.getHomeForm().get(0)).getLabel());
    }

    /** Opens the friends list and returns its entries. */
    private static List<String> options() {
        press(ui, ui.getOptionsCommand(), ui.getHomeForm());
        javax.microedition.lcdui.List list = await(ui, ui::getFriendsList);
        return onUi(ui, () -> {
            List<String> entries = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                entries.add(list.getString(i));
            }
            return entries;
        });
    }

    @Test
    public void friendsComeInPagesOfTen() {
        assertEquals("Displaying Alice Adams's friends 1-10 (12 in total)", heading());
        List<String> first = options();
        // Ten friends plus the "Get more friends" entry at index 10.
        assertEquals(11, first.size());
        assertEquals("Get more friends", first.get(10));

        // Choosing that entry loads the next page, 11-12 of 12, which has no such entry.
        choose(ui, ui.getFriendsList(), 10);
        await(ui, ui::getHomeForm);
        assertEquals("Displaying Alice Adams's friends 11-12 (12 in total)", heading());
        List<String> second = options();
        assertEquals(2, second.size());

        // Ten plus two entries making a set of twelve means no friend repeats across pages and
        // none is missing.
        TreeSet<String> all = new TreeSet<>(first.subList(0, 10));
        all.addAll(second);
        TreeSet<String> expected = new TreeSet<>();
        for (String name : "Bob Brown,Carol Clark,Dave Davis,Erin Evans,Frank Fisher,Grace Green,Heidi Hill,Ivan Irwin,Judy Jones,Ken King,Lena Lopez,Mike Moore".split(",")) {
            expected.add("Send notification to " + name);
        }
        assertEquals(expected, all);
        // Closes the list so that @After finds the home form again.
        press(ui, ui.getFriendsBackCommand(), ui.getFriendsList());
    }

    /** Chooses the first friend of the list and sends them the text; returns the friend's name. */
    private static String send(String text) {
        String entry = options().get(0);
        choose(ui, ui.getFriendsList(), 0);
        Form form = await(ui, ui::getNotificationForm);
        // Entries read "Send notification to " plus the name, and the whole entry becomes the
        // form's title.
        String name = entry.substring("Send notification to ".length());
        assertEquals(entry, onUi(ui, form::getTitle));
        // The text field is changed on the UI thread through callSerially.
        ui.getDisplay().callSerially(() -> ui.getNotificationField().setString(text));
        press(ui, ui.getSendCommand(), form);
        return name;
    }

    @Test
    public void notificationReachesTheChosenFriend() {
        int before = Host.server.notifications.size();
        String name = send("See you at the park");
        await(ui, ui::getHomeForm);
        // A sent notification clears the field and returns to the home form.
        assertEquals("", onUi(ui, () -> ui.getNotificationField().getString()));
        assertEquals(before + 1, Host.server.notifications.size());
        // The new record sits at index before, and its recipient id must map back to the chosen
        // name.
        Notification sent = Host.server.notifications.get(before);
        assertEquals("1001", sent.from());
        assertEquals(name, Host.server.users.get(sent.to()).name);
        assertEquals("See you at the park", sent.text());
    }

    @Test
    public void emptyNotificationIsRefused() {
        int before = Host.server.notifications.size();
        // An empty text makes the send fail: an error alert shows and nothing is recorded.
        send("");
        Alert alert = await(ui, ui::getSendErrorAlert);
        assertTrue(onUi(ui, alert::getString).startsWith("An error occured while sending notification."));
        press(ui, Alert.DISMISS_COMMAND, alert);
        await(ui, ui::getHomeForm);
        assertEquals(before, Host.server.notifications.size());
    }
}
