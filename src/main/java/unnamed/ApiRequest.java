package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import navigation.Navigator;

/**
 * Base for REST calls. send() signs the method name and parameters into requestUrl, execute()
 * stores the body in responseText, and parseResponse() turns that text into a table.
 */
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
   * buildRequest appends to this field, so a second send() on the same instance would append a
   * second set of parameters.
   */
  public String requestUrl = serverUrl + questionMark;

  public String responseText = new String();
  public String userId = new String();
  public String notificationText = new String();

  public String toIds = new String();

  public abstract void send(String paramString1, String paramString2);

  public abstract Hashtable parseResponse();

  public final void buildRequest(String paramString1, String paramString2, String paramString3, Hashtable paramHashtable)
  {
    ParamList localParamList = new ParamList(15);

    localParamList.add(apiKeyParam);
    localParamList.add(versionParam);
    localParamList.add(sessionKeyParam + paramString1);
    // The current time in milliseconds is used as the call id.
    localParamList.add(callIdParam + System.currentTimeMillis());
    localParamList.add(methodParam + paramString2);

    if (paramHashtable != null) {
      Enumeration localEnumeration = paramHashtable.keys();

      while (localEnumeration.hasMoreElements()) {
        String str2 = (String)localEnumeration.nextElement();
        localParamList.add(str2 + equalsSign + (String)paramHashtable.get(str2));
      }
    }

    // the signature is the digest of the sorted parameters followed by the secret
    localParamList.sort();
    String str1 = localParamList.concat();
    String str2 = localParamList.joinWithSeparator();

    // The URL carries the encoded parameter list, while the signature is computed over the
    // unencoded list. sig is appended last, after the encoded list.
    str2 = UrlEncoder.encode(str2) + ampersand;
    str1 = str1 + paramString3;
    byte[] arrayOfByte1 = str1.getBytes();
    Digest localDigest = new Digest(arrayOfByte1);
    byte[] arrayOfByte2 = localDigest.digest();
    str1 = Digest.toHexString(arrayOfByte2);
    this.requestUrl = (this.requestUrl + str2 + sigParam + str1);
  }

  /**
   * On failure the cause is logged and rethrown as "Request error [...]", and responseText keeps
   * its previous value.
   */
  public final void execute() throws Exception
  {
    HttpClient localHttpClient = null;
    localHttpClient = new HttpClient(this.requestUrl);
    System.out.println("URL " + serverUrl);
    try {
      localHttpClient.get();
    } catch (Exception localException1) {
      System.err.println("Request error [" + localException1.getMessage() + "]");
      throw new Exception("Request error [" + localException1.getMessage() + "]");
    }

    this.responseText = localHttpClient.body.toString();
  }
}
