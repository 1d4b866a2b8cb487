/*
 * Logs in through the service's login page and takes an auth token from the redirect location.
 * login() posts the encoded email and password with a test cookie, then keeps the cookies the
 * server sets and reads the Location header. When that location carries the API key, a permission
 * step follows: the mobile form of the page is fetched to read its post_form_id, which is then
 * posted with the same cookies to the terms URL to get a new location. getAuthKey and
 * getAuthCookies return what the last login() stored, and getAuthKey holds an error message when
 * no token was found.
 */
package unnamed;

import javax.microedition.pki.CertificateException;

import navigation.Navigator;

public final class FacebookLoginRequest
  extends LoginMethod
{
  /**
   * Both URLs come from application settings, falling back to the given defaults, and are read
   * once when the class loads.
   */
  private static String loginUrl = Navigator.getSetting("Login-Url", "https://login.facebook.com/login.php");
  private static String tosUrl = Navigator.getSetting("Tos-Url", "https://www.facebook.com/tos.php?v=0.9");
  /**
   * API_KEY is inherited from LoginMethod and fixed into this parameter when the class loads.
   */
  private static String apiKeyParam = "api_key=" + API_KEY;
  private static String versionParam = "version=1.0";
  private static String authTokenParam = "auth_token=";
  private static String charsetParam = "charset_test=%E2%82%AC%C2%B4%E2%82%AC%C2%B4%E6%B0%B4%D0%94%D0%84";
  private static String httpsWarning = "\n\nFacebook authentication uses HTTPS communication for security; however, on mobile devices this causes a problem because the root certificate used by Facebook is not provisioned on most devices by default. This means that secure HTTPS requests will fail. Luckily it is possible to work around this by downloading the root certificate and adding it to the device or by using the proxy connection option.\n\nShould you wish to continue using the HTTPS option, the root certificates can be found at http://www.geotrust.com/resources/root_certificates/index.asp. From there, you will need to install the root certificate called \"Root 5 - Equifax Secure Global eBusiness CA-1.\" on your device.";
  /**
   * Public so other code can search for the same marker; the id's value starts just after its
   * closing quote.
   */
  public static String postFormIdMarker = "name=\"post_form_id\" value=\"";
  private static String grantPermParam = "grant_perm=1";
  private static String nextParam = "next=";
  private static String postFormIdParam = "post_form_id=";
  private static String passParam = "pass=";
  private String authToken;
  private String cookies;
  
  public FacebookLoginRequest()
  {
    this.url = loginUrl;
  }
  
  public final void login()
    throws Exception
  {
    HttpClient loginClient = new HttpClient(this.url);
    try
    {
      loginClient.setHeader("Host", "login.facebook.com");
      loginClient.setHeader("Cookie", " test_cookie=1;domain=.facebook.com");
      // Only the email and password are URL-encoded, so an "&" inside either stays part of one
      // value; the other parts are joined as they stand.
      String params = versionParam + PARAM_SEPARATOR + apiKeyParam + PARAM_SEPARATOR + EMAIL_PARAM + UrlEncoder.encodeValue(this.email) + PARAM_SEPARATOR + passParam + UrlEncoder.encodeValue(this.password) + PARAM_SEPARATOR + charsetParam;
      loginClient.post(params);
    }
    catch (CertificateException e)
    {
      System.err.println("HttpConnection login error [" + e.getMessage() + "]");
      // A certificate failure gets the long explanatory text appended, so the user sees why the
      // HTTPS request failed.
      throw new Exception("HttpConnection login error [" + e.getMessage() + "]" + httpsWarning);
    }
    catch (Exception e)
    {
      System.err.println("HttpConnection login error [" + e.getMessage() + "]");
      throw new Exception("HttpConnection login error [" + e.getMessage() + "]");
    }
    // cookies holds every Set-Cookie value the client gathered, each preceded by ";".
    this.cookies = loginClient.cookies;
    String location = loginClient.location;
    if (location.indexOf(apiKeyParam) != -1)
    {
      // Load the permission page from the mobile site to read its post_form_id
      String prefix = location.substring(0, location.indexOf("www"));
      String mobileUrl = prefix + "m" + location.substring(location.indexOf("www") + 3, location.length());
      HttpClient permissionClient = new HttpClient(mobileUrl);
      permissionClient.setHeader("Host", "login.facebook.com");
      permissionClient.setHeader("Cookie", this.cookies);
      permissionClient.get();
      String postFormId = readPostFormId(permissionClient.body.toString());
      
      // The post_form_id value is appended last, directly after the bare "post_form_id=" that ends
      // this string.
      String grantParams = grantPermParam + PARAM_SEPARATOR + nextParam + PARAM_SEPARATOR + apiKeyParam + PARAM_SEPARATOR + authTokenParam + PARAM_SEPARATOR + postFormIdParam;
      HttpClient tosClient = new HttpClient(tosUrl);
      tosClient.setHeader("Host", "www.facebook.com");
      tosClient.setHeader("Cookie", this.cookies);
      tosClient.post(grantParams+postFormId);
      location = tosClient.location;
    }
    // Everything after "auth_token=" is taken as the token, later parameters included:
    // "...auth_token=abc&x=1" gives "abc&x=1".
    int tokenStart = location.indexOf(authTokenParam);
    // without a token the login page came back: the email or password was not accepted
    this.authToken = tokenStart == -1 ? "Incorrect email or password" : location.substring(tokenStart + authTokenParam.length());
  }
  
  /**
   * Reads the 32-character post_form_id of a grant page, which the grant must send back.
   */
  public static String readPostFormId(String page)
  {
    // The start is the index just past the marker, and exactly 32 characters are cut from there,
    // so a page that ends sooner throws StringIndexOutOfBoundsException.
    int formIdStart = page.indexOf(postFormIdMarker) + postFormIdMarker.length();
    return page.substring(formIdStart, formIdStart + 32);
  }
  
  public final String getAuthKey()
  {
    return this.authToken;
  }
  
  public final String getAuthCookies()
  {
    return this.cookies;
  }
}
