/*
 * Logs in through a proxy URL that answers with XML holding an auth key and auth cookies. login()
 * encodes the email and password, sends them by POST or, when useGet is set, appended to the URL,
 * and parses the reply into a table that the two getters read. Any failure while sending or
 * parsing is replaced by one generic exception, so callers see the same message whatever went
 * wrong.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

import navigation.Navigator;

public final class ProxyLoginRequest
  extends LoginMethod
{
  /**
   * The version follows "v=", so the URL already has a query and useGet appends its parameters
   * with PARAM_SEPARATOR.
   */
  private static String proxyLoginUrl = Navigator.getSetting("Proxy-Url", "http://login-proxy.example/proxy/login.php?v=") + API_VERSION;
  private Hashtable authData;
  /**
   * Sends the email and password in the query of a GET instead of a POST.
   */
  public boolean useGet = false;
  
  public ProxyLoginRequest()
  {
    this.url = proxyLoginUrl;
  }
  
  public final void login()
    throws Exception
  {
    String params = EMAIL_PARAM + UrlEncoder.encodeValue(this.email) + PARAM_SEPARATOR + PASS_PARAM + UrlEncoder.encodeValue(this.password);
    // The client is created outside the try, so a failure to open the connection propagates as it
    // is rather than as the proxy message.
    HttpClient client = new HttpClient(this.useGet ? this.url + PARAM_SEPARATOR + params : this.url);
    try
    {
      if (this.useGet) {
        client.get();
      } else {
        client.post(params);
      }
      this.authData = parseAuthResponse(client.body.toString());
    }
    catch (Exception e)
    {
      System.err.println("Proxy login error [" + e.getMessage() + "]");
      throw new Exception("Proxy is unavailable, try again later or use HTTPS authentication.");
    }
  }
  
  private static Hashtable parseAuthResponse(String responseXml)
    throws IOException, ParserException
  {
    ByteArrayInputStream stream = new ByteArrayInputStream(responseXml.getBytes());
    XmlParser parser = new XmlParser();
    parser.setInput(stream, null);
    // nextTag moves onto the root element before the scan starts.
    parser.nextTag();
    Hashtable result = new Hashtable();
    do
    {
      if (parser.next() != 2) {
        continue;
      }
      String tag = parser.name;
      // auth_key is stored and scanning goes on, while auth_cookies ends the loop, so auth_key
      // must come first and anything after auth_cookies is ignored.
      if ("auth_key".equals(tag))
      {
        result.put("auth_key", parser.readText());
        continue;
      }
      if (!"auth_cookies".equals(tag)) {
        continue;
      }
      result.put("auth_cookies", parser.readText());
      break;
    } while (true);
    return result;
  }
  
  public final String getAuthKey()
  {
    return (String)this.authData.get("auth_key");
  }
  
  public final String getAuthCookies()
  {
    return (String)this.authData.get("auth_cookies");
  }
}
