/*
 * Requests events in a fixed time window with events.get and parses the XML reply into a table of
 * per-event tables keyed by tag name. send adds start and end times in seconds to the inherited
 * signed request. After execute, parseResponse walks the reply's start tags, starting a new event
 * at each name tag.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class EventFields extends ApiRequest
{
  /**
   * Thirty days in seconds: 30 × 86400 = 2592000.
   */
  private static long thirtyDays = 2592000L;
  /**
   * Both bounds are Unix seconds fixed when the class loads, so every later request asks for the
   * same window, from load time to load time plus thirty days.
   */
  public static long startTime = System.currentTimeMillis() / 1000L;
  public static long endTime = System.currentTimeMillis() / 1000L + thirtyDays;

  public static String nameKey = "name";
  public static String locationKey = "location";
  public static String eventSubtypeKey = "event_subtype";
  public static String descriptionKey = "description";
  public static String hostKey = "host";

  public static String eventTypeKey = "event_type";
  public static String picSmallKey = "pic_small";

  private static String methodName = "events.get";

  public static String startTimeKey = "start_time";
  public static String endTimeKey = "end_time";

  public final void send(String sessionKey, String secret)
  {
    Hashtable localHashtable = new Hashtable();
    localHashtable.put(startTimeKey, startTime + "");
    localHashtable.put(endTimeKey, endTime + "");

    super.buildRequest(sessionKey, methodName, secret, 
      localHashtable);
  }

  /**
   * Any parse failure is printed and turned into an empty table, the same result as a reply with
   * no events.
   */
  public final Hashtable parseResponse()
  {
    try {
      return parseEvents(responseText);
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    return new Hashtable();
  }

  private static Hashtable parseEvents(String paramString)
    throws IOException, ParserException
  {
    Hashtable localHashtable1 = new Hashtable();
    Hashtable localHashtable2 = new Hashtable();
    ByteArrayInputStream localByteArrayInputStream = null;
    localByteArrayInputStream = new ByteArrayInputStream(paramString.getBytes());
    XmlParser localXmlParser = new XmlParser();
    localXmlParser.setInput(localByteArrayInputStream, null);
    int i = 0;
    int j = 0;

    // Loops until next() returns 1 and examines only events of type 2, skipping text and other
    // events.
    while ((j = localXmlParser.next()) != 1) {
      if (j != 2) {
        continue;
      }
      String str = localXmlParser.name;

      // "name" opens a new event, "location" closes it
      if (nameKey.equals(str)) {
        localHashtable2 = new Hashtable();
        localHashtable2.put(nameKey, localXmlParser.readText());
      } else if (picSmallKey.equals(str)) {
        localHashtable2.put(picSmallKey, localXmlParser.readText());
      } else if (hostKey.equals(str)) {
        localHashtable2.put(hostKey, localXmlParser.readText());
      } else if (descriptionKey.equals(str)) {
        localHashtable2.put(descriptionKey, localXmlParser.readText());
      } else if (eventTypeKey.equals(str)) {
        localHashtable2.put(eventTypeKey, localXmlParser.readText());
      } else if (eventSubtypeKey.equals(str)) {
        localHashtable2.put(eventSubtypeKey, localXmlParser.readText());
      } else if (startTimeKey.equals(str)) {
        localHashtable2.put(startTimeKey, localXmlParser.readText());
      } else if (endTimeKey.equals(str)) {
        localHashtable2.put(endTimeKey, localXmlParser.readText());
      } else if (locationKey.equals(str)) {
        localHashtable2.put(locationKey, localXmlParser.readText());

        // Events are stored under "0", "1" and so on. An event with no location tag is never
        // stored. Tags after location but before the next name still land in the stored table,
        // because it is the same object.
        localHashtable1.put(i++ + "", localHashtable2);
      }
    }

    return localHashtable1;
  }
}
