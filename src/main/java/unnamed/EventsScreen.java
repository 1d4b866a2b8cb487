/*
 * Sends the Events API request with the stored session key and secret, then rebuilds eventForm
 * from the parsed table. It clears the form, sets the title and adds a notice when the table is
 * empty. It then appends one TableView per event, each with seven label and value rows.
 */
package unnamed;

import java.util.Date;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Fills eventForm with the events of the next thirty days, one table of fields per event.
 */
public final class EventsScreen
  implements Action
{
  /**
   * Not set by this class; the caller must assign it before run(), which writes to it.
   */
  public Form eventForm;
  private String sessionKey;
  private String secret;
  private Display display;

  private static String[] labels = { "Host", "Location", "Description", "Type", "Subtype", "Start", "End" };
  private static String[] keys = { EventFields.hostKey, EventFields.locationKey, EventFields.descriptionKey, 
    EventFields.eventTypeKey, EventFields.eventSubtypeKey, EventFields.startTimeKey, EventFields.endTimeKey };

  public EventsScreen(String sessionKey, String secret, Display display)
  {
    this.sessionKey = sessionKey;
    this.secret = secret;
    this.display = display;
  }

  public final void run()
    throws Exception
  {
    ApiRequest eventsRequest = RequestFactory.create("Events");
    eventsRequest.send(this.sessionKey, this.secret);
    eventsRequest.execute();
    Hashtable events = eventsRequest.parseResponse();

    this.eventForm.deleteAll();
    this.eventForm.setTitle("Upcoming Events");
    if (events.size() == 0) {
      this.eventForm.append(new StringItem("No upcoming events", ""));
    }
    for (int i = 0; i < events.size(); i++) {
      // Events sit under the keys "0", "1" and so on, so i+"" walks them in order.
      Hashtable event = (Hashtable)events.get(i + "");
      String[][] rows = new String[keys.length][];
      for (int k = 0; k < keys.length; k++) {
        String value = (String)event.get(keys[k]);
        // times come in seconds since 1970
        if ((value != null) && (EventFields.startTimeKey.equals(keys[k]) || EventFields.endTimeKey.equals(keys[k]))) {
          // Seconds times 1000 gives the milliseconds that Date expects.
          value = new Date(Long.parseLong(value) * 1000L).toString();
        }
        // A field the event lacks stays null beside its label.
        rows[k] = new String[] { labels[k], value };
      }
      this.eventForm.append(new TableView(this.display, (String)event.get(EventFields.nameKey), new ValueTable(rows)));
    }
  }
}
