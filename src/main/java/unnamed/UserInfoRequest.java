package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Calls users.getInfo for userId, one id or several separated by commas, asking for the name,
 * picture and status.
 */
public final class UserInfoRequest extends ApiRequest
{
  public static final String UID_KEY = "uid";
  public static final String NAME_KEY = "name";
  public static final String PIC_KEY = "pic_square";
  public static final String STATUS_KEY = "status";

  private static String methodName = "users.getInfo";
  private static String uidsKey = "uids";
  private static String fieldsKey = "fields";
  private static String userTag = "user";
  private static String statusMessageTag = "message";

  public final void send(String sessionKey, String secret)
  {
    Hashtable params = new Hashtable();
    params.put(uidsKey, this.userId);
    params.put(fieldsKey, NAME_KEY + "," + PIC_KEY + "," + STATUS_KEY);

    super.buildRequest(sessionKey, methodName, secret, params);
  }

  public final Hashtable parseResponse() {
    try {
      return parseUsers(responseText);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return new Hashtable();
  }

  /**
   * The result maps "0", "1" and so on to one table per user tag, in document order. The status is
   * the text of the message tag inside the status tag. Status and picture are "" when the user
   * has none.
   */
  private static Hashtable parseUsers(String xml)
    throws IOException, ParserException
  {
    Hashtable users = new Hashtable();
    Hashtable user = null;
    XmlParser parser = new XmlParser();
    parser.setInput(new ByteArrayInputStream(xml.getBytes()), null);
    int event;

    while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
      if (event != XmlPullParser.START_TAG) {
        continue;
      }
      String tag = parser.name;

      if (userTag.equals(tag)) {
        user = new Hashtable();
        user.put(PIC_KEY, "");
        user.put(STATUS_KEY, "");
        users.put(users.size() + "", user);
      } else if (UID_KEY.equals(tag) || NAME_KEY.equals(tag) || PIC_KEY.equals(tag)) {
        user.put(tag, parser.readText());
      } else if (statusMessageTag.equals(tag)) {
        user.put(STATUS_KEY, parser.readText());
      }
    }

    return users;
  }
}
