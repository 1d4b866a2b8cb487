/*
 * Sends a notification text to a list of recipients via notifications.send and reads back the text
 * of the reply's response element. The text and recipients come from the inherited
 * notificationText and toIds fields, so those must be set before send.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class NotificationsSendRequest extends ApiRequest
{
  public static String methodName = "notifications.send";

  public static String notificationKey = "notification";

  public static String toIdsKey = "to_ids";

  public static String responseKey = "notifications_send_response";

  public final void send(String sessionKey, String secret)
  {
    Hashtable localHashtable = new Hashtable();
    localHashtable.put(notificationKey, this.notificationText);
    localHashtable.put(toIdsKey, this.toIds);

    super.buildRequest(sessionKey, methodName, secret, 
      localHashtable);
  }

  public final Hashtable parseResponse() {
    try {
      return parseSendResponse(responseText);
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    return new Hashtable();
  }

  private static Hashtable parseSendResponse(String paramString)
    throws IOException, ParserException
  {
    Hashtable localHashtable = new Hashtable();
    ByteArrayInputStream localByteArrayInputStream = null;
    localByteArrayInputStream = new ByteArrayInputStream(paramString.getBytes());
    XmlParser localXmlParser = new XmlParser();
    localXmlParser.setInput(localByteArrayInputStream, null);
    int i = 0;

    // Every start tag is checked, so if responseKey occurs more than once the last text wins. If
    // it never occurs the table is empty, as it also is after a caught exception in parseResponse.
    while ((i = localXmlParser.next()) != 1)
      if (i == 2) {
        String str = localXmlParser.name;

        if (responseKey.equals(str)) {
          localHashtable.put(responseKey, 
            localXmlParser.readText());
        }
      }
    return localHashtable;
  }
}
