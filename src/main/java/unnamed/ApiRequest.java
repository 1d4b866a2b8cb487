/*
 * Base for signed REST calls: a subclass's send passes its method name and extra parameters to
 * buildRequest, which writes the signed query into requestUrl; execute fetches that URL and keeps
 * the body in responseText for the subclass's parseResponse. Calls must therefore go send,
 * execute, parseResponse, in that order.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import navigation.Navigator;

public abstract class ApiRequest
{
  public static String serverUrl = Navigator.getSetting("Api-Url", "https://api.facebook.com/restserver.php");

  public static String apiKeyParam = "api_key=" + LoginMethod.API_KEY;

  public static String versionParam = "v=1.0";

  public static String sessionKeyParam = "session_key=";

  public static String methodParam = "method=";

  public static String callIdParam = "call_id=";

  public static String sigParam = "sig=";

  public static String questionMark = "?";

  public static String ampersand = "&";

  public static String equalsSign = "=";

  /**
   * buildRequest appends to this instead of replacing it, so each instance is built only once.
   */
  public String requestUrl = serverUrl + questionMark;

  public String responseText = new String();
  public String userId = new String();
  public String notificationText = new String();

  public String toIds = new String();

  public abstract void send(String sessionKey, String secret);

  public abstract Hashtable parseResponse();

  /**
   * Five fixed parameters come first, then each params entry as name=value; a null params adds
   * none. The hashed input is the unencoded concatenation plus the secret, while the URL gets the
   * URL-encoded joined query, then sig= and the hex digest.
   */
  public final void buildRequest(String sessionKey, String method, String secret, Hashtable params)
  {
    ParamList paramList = new ParamList(15);

    paramList.add(apiKeyParam);
    paramList.add(versionParam);
    paramList.add(sessionKeyParam + sessionKey);
    paramList.add(callIdParam + System.currentTimeMillis());
    paramList.add(methodParam + method);

    if (params != null) {
      Enumeration names = params.keys();

      while (names.hasMoreElements()) {
        String name = (String)names.nextElement();
        paramList.add(name + equalsSign + params.get(name));
      }
    }

    // the signature is the digest of the sorted parameters followed by the secret
    paramList.sort();
    String signed = paramList.concat();
    String query = paramList.joinWithSeparator();

    query = UrlEncoder.encode(query) + ampersand;
    Digest digest = new Digest((signed + secret).getBytes());
    this.requestUrl = (this.requestUrl + query + sigParam + Digest.toHexString(digest.digest()));
  }

  public final void execute() throws Exception
  {
    HttpClient client = new HttpClient(this.requestUrl);
    System.out.println("URL " + serverUrl);
    try {
      client.get();
    } catch (Exception e) {
      System.err.println("Request error [" + e.getMessage() + "]");
      // The failure is logged and rethrown with the same message, and responseText then keeps its
      // earlier value.
      throw new Exception("Request error [" + e.getMessage() + "]");
    }

    this.responseText = client.body.toString();
  }
}
