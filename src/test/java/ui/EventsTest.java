/*
 * Tests the Upcoming Events screen through the running UI. Each test logs in, opens the menu,
 * picks its second entry and waits for the events form. It then goes back and logs out, so the
 * next test starts again at the login form. The two users see different event lists from the
 * backend that Host.start("memory") sets up.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static ui.Host.await;
import static ui.Host.choose;
import static ui.Host.login;
import static ui.Host.onUi;
import static ui.Host.press;

import java.lang.reflect.Field;
import java.util.Date;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;
import unnamed.TableView;
import unnamed.ValueTable;

public class EventsTest {
    private static FacebookUI ui;

    @BeforeClass
    public static void start() throws Exception {
        ui = Host.start("memory");
    }

    private static Form upcomingEvents(String email, String password) {
        login(ui, email, password, 1);
        press(ui, ui.getMenuCommand(), await(ui, ui::getMenuForm));
        choose(ui, await(ui, ui::getMenuList), 1);
        return await(ui, ui::getBackForm);
    }

    private static void backAndLogout(Form events) {
        press(ui, ui.getBackCommand(), events);
        press(ui, ui.getLogoutCommand(), await(ui, ui::getMenuForm));
        await(ui, ui::getLoginForm);
    }

    @Test
    public void eventsOfTheNextThirtyDaysShowAsTables() throws Exception {
        Form events = upcomingEvents("alice@example.com", "alice1");
        // the event in 45 days is left out
        assertEquals(3, events.size());
        TableView games = (TableView)events.get(0);
        assertEquals("Board games night", games.getLabel());
        assertEquals("Park run", events.get(1).getLabel());
        assertEquals("Online meet-up", events.get(2).getLabel());

        // model is private, so reflection reads the ValueTable behind the first TableView.
        Field model = TableView.class.getDeclaredField("model");
        model.setAccessible(true);
        ValueTable table = (ValueTable)model.get(games);
        assertEquals(7, table.getRowCount());
        StringBuilder rows = new StringBuilder();
        // Only rows 0 to 4 are plain text; rows 5 and 6 hold the converted start and end times.
        for (int row = 0; row < 5; row++) {
            rows.append(table.getValue(0, row)).append('=').append(table.getValue(1, row)).append(';');
        }
        assertEquals("Host=Bob Brown;Location=Bob's flat;Description=Bring a game;Type=Party;Subtype=Night of Games;", rows.toString());
        // a readable date about three days ahead
        long start = Date.parse((String)table.getValue(1, 5));
        long days = (start - System.currentTimeMillis()) / 86400000L;
        // Division truncates, so an event about three days ahead gives 2 or 3, and the delta of 1
        // accepts 1 to 3.
        assertEquals(2, days, 1);
        // an event without a location shows an empty Location row
        ValueTable meetUp = (ValueTable)model.get(events.get(2));
        // Row 1 is the Location row.
        assertEquals("Location=", meetUp.getValue(0, 1) + "=" + meetUp.getValue(1, 1));
        backAndLogout(events);
    }

    @Test
    public void aUserWithoutUpcomingEventsIsToldSo() {
        Form events = upcomingEvents("bob@example.com", "bob1");
        assertEquals(1, events.size());
        // The item is read on the UI thread through onUi.
        assertEquals("No upcoming events", onUi(ui, () -> events.get(0).getLabel()));
        backAndLogout(events);
    }
}
