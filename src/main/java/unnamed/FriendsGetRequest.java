/*
 * Fetches the session user's friend ids with friends.get, with no extra parameters, and parses
 * every uid element of the XML reply. The result has the single key uid, whose value maps "0",
 * "1", and so on to the id strings in document order; a failed parse gives an empty outer table
 * instead.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class FriendsGetRequest extends ApiRequest
{
  private static String methodName = "friends.get";
  public static String uidKey = "uid";

  public final void send(String sessionKey, String secret)
  {
    super.buildRequest(sessionKey, methodName, secret, null);
  }

  public final Hashtable parseResponse() {
    try {
      return parseFriends(responseText);
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    return new Hashtable();
  }

  private static Hashtable parseFriends(String paramString)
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

    // 2 = start tag, 1 = end of document
    while ((j = localXmlParser.next()) != 1) {
      if (j != 2) {
        continue;
      }
      String str = localXmlParser.name;

      if (uidKey.equals(str)) {
        // For example, two uid tags give {"0": first, "1": second}, while no uid tags leave the
        // inner table empty but still present.
        localHashtable2.put(i++ + "", localXmlParser.readText());
      }
    }
    localHashtable1.put(uidKey, localHashtable2);
    return localHashtable1;
  }
}
