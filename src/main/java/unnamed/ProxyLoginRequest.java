package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class ProxyLoginRequest
  extends LoginMethod
{
  private static String proxyLoginUrl = (new StringBuffer()).append("http://login-proxy.example/proxy/login.php?v=").append(API_VERSION).toString();
  private Hashtable authData;
  
  public ProxyLoginRequest()
  {
    this.url = proxyLoginUrl;
  }
  
  public final void login()
    throws Exception
  {
    HttpClient client = new HttpClient(this.url);
    try
    {
      String params = (new StringBuffer()).append(EMAIL_PARAM).append(this.email).append(PARAM_SEPARATOR).append(PASS_PARAM).append(this.password).toString();
      client.post(params);
      this.authData = parseAuthResponse(client.body.toString());
    }
    catch (Exception e)
    {
      System.err.println((new StringBuffer()).append("Proxy login error [").append(e.getMessage()).append("]").toString());
      throw new Exception("Proxy is unavailable, try again later or use HTTPS authentication.");
    }
  }
  
  private static Hashtable parseAuthResponse(String responseXml)
    throws IOException, ParserException
  {
    ByteArrayInputStream stream = new ByteArrayInputStream(responseXml.getBytes());
    XmlParser parser = new XmlParser();
    parser.setInput(stream, null);
    parser.skip();
    Hashtable result = new Hashtable();
    do
    {
      if (parser.nextEvent() != 2) {
        continue;
      }
      String tag = parser.name;
      if ("auth_key".equals(tag))
      {
        result.put("auth_key", parser.readTextContent());
        continue;
      }
      if (!"auth_cookies".equals(tag)) {
        continue;
      }
      result.put("auth_cookies", parser.readTextContent());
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
