/*
 * Asks for the logged-in user's id with users.getLoggedInUser and returns it under responseKey,
 * read as the text of the reply's first element.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class GetLoggedInUserRequest extends ApiRequest
{
  public static String responseKey = "users_getLoggedInUser_response";

  private static String methodName = "users.getLoggedInUser";

  public final void send(String sessionKey, String secret)
  {
    super.buildRequest(sessionKey, methodName, secret, null);
  }

  public final Hashtable parseResponse() {
    try {
      return parseLoggedInUser(responseText);
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    return new Hashtable();
  }

  private static Hashtable parseLoggedInUser(String paramString)
    throws IOException, ParserException
  {
    Hashtable localHashtable = new Hashtable();
    ByteArrayInputStream localByteArrayInputStream = null;
    localByteArrayInputStream = new ByteArrayInputStream(paramString.getBytes());
    XmlParser localXmlParser = new XmlParser();
    localXmlParser.setInput(localByteArrayInputStream, null);
    localXmlParser.nextTag();
    // The first tag must be a start tag (2) named responseKey. Any exception from this check or
    // from reading is caught in parseResponse, which returns an empty table, so a lookup of
    // responseKey then gives null.
    localXmlParser.require(2, null, responseKey);
    localHashtable.put(responseKey, localXmlParser.readText());

    return localHashtable;
  }
}
