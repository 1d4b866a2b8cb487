package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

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
    Hashtable localHashtable = new Hashtable();
    localHashtable.put(uidsKey, this.userId);
    localHashtable.put(fieldsKey, NAME_KEY + "," + PIC_KEY + "," + STATUS_KEY);

    super.buildRequest(sessionKey, methodName, secret, localHashtable);
  }

  public final Hashtable parseResponse() {
    try {
      return parseUsers(responseText);
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    return new Hashtable();
  }

  /**
   * The result maps "0", "1" and so on to one table per user tag, in document order. The status is
   * the text of the message tag inside the status tag. Status and picture are "" when the user
   * has none.
   */
  private static Hashtable parseUsers(String paramString)
    throws IOException, ParserException
  {
    Hashtable localHashtable1 = new Hashtable();
    Hashtable localHashtable2 = null;
    XmlParser localXmlParser = new XmlParser();
    localXmlParser.setInput(new ByteArrayInputStream(paramString.getBytes()), null);
    int i = 0;

    while ((i = localXmlParser.next()) != 1) {
      if (i != 2) {
        continue;
      }
      String str = localXmlParser.name;

      if (userTag.equals(str)) {
        localHashtable2 = new Hashtable();
        localHashtable2.put(PIC_KEY, "");
        localHashtable2.put(STATUS_KEY, "");
        localHashtable1.put(localHashtable1.size() + "", localHashtable2);
      } else if (UID_KEY.equals(str) || NAME_KEY.equals(str) || PIC_KEY.equals(str)) {
        localHashtable2.put(str, localXmlParser.readText());
      } else if (statusMessageTag.equals(str)) {
        localHashtable2.put(STATUS_KEY, localXmlParser.readText());
      }
    }

    return localHashtable1;
  }
}
