/*
 * Logs in through each of the three authentication choices against the shared server and checks
 * the menu form that follows: its title, the status, the notification counts and the picture
 * width. One MIDlet serves all the tests, so each test must leave it on the login form again;
 * assertMenu and the alert dismissal do that.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static ui.Host.await;
import static ui.Host.login;
import static ui.Host.onUi;
import static ui.Host.press;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoginTest {
    /**
     * Indexes into the login form's choice group, in its order: HTTPS, proxy POST, proxy GET.
     */
    private static final int HTTPS = 0, PROXY_POST = 1, PROXY_GET = 2;
    private static FacebookUI ui;

    @BeforeClass
    public static void start() throws Exception {
        ui = Host.start("memory");
    }

    /** Checks the menu form, then logs out to the login form. */
    private static void assertMenu(String name, String status, String counts, int pictureWidth) {
        Form menu = await(ui, ui::getMenuForm);
        assertEquals(name, menu.getTitle());
        assertEquals(status, ui.getStatusField().getString());
        assertEquals(counts, ui.getNotificationItem().getText());
        // 40 is the side of the square picture that the server draws; a user without a picture
        // gets the MIDlet's placeholder, which is expected to be 50 wide.
        assertEquals(pictureWidth, ui.getStatusImageItem().getImage().getWidth());
        press(ui, ui.getLogoutCommand(), menu);
        await(ui, ui::getLoginForm);
    }

    @Test
    public void httpsLoginOfAnAuthorisedUser() {
        login(ui, "alice@example.com", "alice1", HTTPS);
        assertMenu("Alice Adams", "Reading on the train", "3 new message(s)\n1 new poke(s)\n2 new share(s)\n"
                + "2 new friend request(s)\n1 new group invite(s)\n2 new event invite(s)", 40);
    }

    @Test
    public void httpsLoginGrantsTheApplicationFirst() {
        // This user has not yet authorised the application, so the server sends the HTTPS login to
        // its grant page first.
        login(ui, "carol@example.com", "carol1", HTTPS);
        assertMenu("Carol Clark", "New here", "1 new message(s)\n0 new poke(s)\n0 new share(s)\n"
                + "0 new friend request(s)\n0 new group invite(s)\n0 new event invite(s)", 40);
    }

    @Test
    public void proxyPostLoginShowsThePlaceholderForAUserWithoutPicture() {
        login(ui, "bob@example.com", "bob1", PROXY_POST);
        assertMenu("Bob Brown", "Out of office", "0 new message(s)\n0 new poke(s)\n0 new share(s)\n"
                + "0 new friend request(s)\n0 new group invite(s)\n0 new event invite(s)", 50);
    }

    @Test
    public void proxyGetLogin() {
        login(ui, "dave@example.com", "dave1", PROXY_GET);
        assertMenu("Dave Davis", "At the gym", "0 new message(s)\n2 new poke(s)\n1 new share(s)\n"
                + "0 new friend request(s)\n0 new group invite(s)\n1 new event invite(s)", 40);
    }

    @Test
    public void reservedCharactersInThePasswordAndAccentsInTheStatusComeThroughEachLogin() {
        // Changes the shared server's user directly, and the change stays for later tests. The
        // password holds &, =, + and %; if it were sent unencoded, the server would split the form
        // at & and read pass as erin.
        Host.server.users.get("1005").status = "Café in Zürich";
        for (int choice = HTTPS; choice <= PROXY_GET; choice++) {
            login(ui, "erin@example.com", "erin&1=+%", choice);
            assertMenu("Erin Evans", "Café in Zürich", "0 new message(s)\n0 new poke(s)\n0 new share(s)\n"
                    + "0 new friend request(s)\n0 new group invite(s)\n0 new event invite(s)", 40);
        }
    }

    @Test
    public void wrongPasswordOrEmptyEmailEndsInTheErrorAlert() {
        for (int choice = HTTPS; choice <= PROXY_GET; choice++) {
            for (String email : new String[] {"alice@example.com", ""}) {
                // Neither a wrong password nor an empty email matches a user on the server. Its
                // login page then redirects back, and its proxy returns the message as auth_key,
                // yet the MIDlet is expected to show the same alert for every choice.
                login(ui, email, "wrong", choice);
                Alert alert = await(ui, ui::getStatusAlert);
                assertEquals("Incorrect email or password", onUi(ui, alert::getString));
                press(ui, Alert.DISMISS_COMMAND, alert);
                await(ui, ui::getLoginForm);
            }
        }
    }
}
