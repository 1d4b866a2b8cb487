package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Calls users.setStatus with status, which must be set on the instance before send().
 */
public final class StatusUpdateRequest extends ApiRequest
{
  public static String responseKey = "users_setStatus_response";

  /**
   * Holds the API's message when it answers with an error_response.
   */
  public static String errorKey = "error_msg";

  private static String methodName = "users.setStatus";
  private static String statusKey = "status";

  public String status = new String();

  public final void send(String sessionKey, String secret)
  {
    Hashtable localHashtable = new Hashtable();
    localHashtable.put(statusKey, this.status);

    super.buildRequest(sessionKey, methodName, secret, localHashtable);
  }

  public final Hashtable parseResponse() {
    try {
      return parseStatusResponse(responseText);
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    return new Hashtable();
  }

  private static Hashtable parseStatusResponse(String paramString)
    throws IOException, ParserException
  {
    Hashtable localHashtable = new Hashtable();
    XmlParser localXmlParser = new XmlParser();
    localXmlParser.setInput(new ByteArrayInputStream(paramString.getBytes()), null);
    int i = 0;

    while ((i = localXmlParser.next()) != 1) {
      if ((i == 2) && (responseKey.equals(localXmlParser.name) || errorKey.equals(localXmlParser.name))) {
        localHashtable.put(localXmlParser.name, localXmlParser.readText());
      }
    }
    return localHashtable;
  }
}
