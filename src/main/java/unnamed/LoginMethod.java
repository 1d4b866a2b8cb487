package unnamed;

/**
 * A way of signing in: login() sends the email and password, after which getAuthKey() gives the
 * 32-character auth key, or the error text when the login failed, and getAuthCookies() the
 * cookies of the signed-in user.
 */
public abstract class LoginMethod
{
  /**
   * The application's key and secret with the API.
   */
  public static final String API_KEY = "345b9dc3c84c1fb39b48faf84609f20d";
  public static final String API_SECRET = "bc8e4c76e9cbb6352bd7f7ff343b9af7";

  public static final String APP_NAME = "Mobile Facebook";
  public static final String API_VERSION = "1.0";

  public static final String EMAIL_PARAM = "email=";
  public static final String PASS_PARAM = "pass=";
  public static final String PARAM_SEPARATOR = "&";

  public String url;
  public String email;
  public String password;

  public abstract void login()
    throws Exception;

  public abstract String getAuthKey();

  public abstract String getAuthCookies();
}
