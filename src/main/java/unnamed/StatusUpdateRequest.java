/*
 * Sends users.setStatus with one status parameter through ApiRequest.buildRequest. It reads the
 * reply by scanning the XML for the response tag or the error_msg tag and keeps each one's text
 * under its tag name.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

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

  /**
   * Empty unless set; send() puts it into the parameters as it is.
   */
  public String status = new String();

  public final void send(String sessionKey, String secret)
  {
    Hashtable params = new Hashtable();
    params.put(statusKey, this.status);

    super.buildRequest(sessionKey, methodName, secret, params);
  }

  public final Hashtable parseResponse() {
    try {
      // Any parse failure is printed and gives an empty table, so a caller finds neither key.
      return parseStatusResponse(responseText);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return new Hashtable();
  }

  private static Hashtable parseStatusResponse(String xml)
    throws IOException, ParserException
  {
    Hashtable result = new Hashtable();
    XmlParser parser = new XmlParser();
    parser.setInput(new ByteArrayInputStream(xml.getBytes()), null);
    int event;

    while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
      // Tags match by name at any depth; a repeated tag overwrites the earlier text.
      if ((event == XmlPullParser.START_TAG) && (responseKey.equals(parser.name) || errorKey.equals(parser.name))) {
        result.put(parser.name, parser.readText());
      }
    }
    return result;
  }
}
