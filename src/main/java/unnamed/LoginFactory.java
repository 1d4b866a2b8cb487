package unnamed;

public final class LoginFactory
{
  /**
   * Returns the login method for the text of the Authentication choice.
   */
  public static LoginMethod create(String choice)
  {
    if (choice.equals("Https (Secure)")) {
      return new FacebookLoginRequest();
    }
    ProxyLoginRequest proxyLogin = new ProxyLoginRequest();
    proxyLogin.useGet = choice.equals("Proxy (GET)");
    return proxyLogin;
  }
}
