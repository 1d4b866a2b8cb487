package unnamed;

import java.util.Hashtable;

import ui.FacebookUI;

/**
 * Logs in with the email, password and connection type, then fills FacebookUI's static session, user,
 * status, picture and notification fields. Each request depends on the one before it, so the order
 * of the steps is fixed.
 */
public final class LoginParams
  implements Action
{
  private String email;
  private String password;
  private String connectionType;

  public LoginParams(String email, String password, String connectionType)
  {
    this.email = email;
    this.password = password;
    this.connectionType = connectionType;
  }

  public final void run()
    throws Exception
  {
    LoginMethod loginMethod = LoginFactory.create(this.connectionType);
    loginMethod.email = this.email;
    loginMethod.password = this.password;
    loginMethod.login();
    String authKey = loginMethod.getAuthKey();
    FacebookUI.authCookies = loginMethod.getAuthCookies();

    // a 32-character key means the login worked; anything else is reported as the error message
    if (authKey.length() == 32)
    {
      // The 32-character auth key is exchanged for the session key and secret that sign every
      // later request.
      ApiRequest localApiRequest1 = RequestFactory.create("Session");
      localApiRequest1.send(authKey, LoginMethod.API_SECRET);
      localApiRequest1.execute();
      Hashtable localHashtable1 = localApiRequest1.parseResponse();

      FacebookUI.sessionKey = ((String)localHashtable1.get("session_key"));
      FacebookUI.sessionSecret = ((String)localHashtable1.get("secret"));
      ApiRequest localApiRequest2 = RequestFactory.create("Logged-in user");
      localApiRequest2.send(FacebookUI.sessionKey, FacebookUI.sessionSecret);
      localApiRequest2.execute();
      Hashtable localHashtable2 = localApiRequest2.parseResponse();

      FacebookUI.currentUserId = ((String)localHashtable2.get(GetLoggedInUserRequest.responseKey));
      new MemberProfileTask(FacebookUI.sessionKey, FacebookUI.sessionSecret).run();
    }
    else
    {
      throw new Exception(authKey);
    }
  }
}
