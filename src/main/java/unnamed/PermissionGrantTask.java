package unnamed;

import navigation.Navigator;

/**
 * Grants the application the status_update permission on the permission page, as the user whom
 * the login cookies name, then runs the next task.
 */
public final class PermissionGrantTask
  implements Action
{
  private static String permissionUrl = Navigator.getSetting("Permission-Url", "https://www.facebook.com/authorize.php?api_key=" + LoginMethod.API_KEY + "&v=1.0&ext_perm=status_update");
  private static String grantParams = "grant_perm=1&post_form_id=";
  private String cookies;
  private Action next;

  public PermissionGrantTask(String cookies, Action next)
  {
    this.cookies = cookies;
    this.next = next;
  }

  public final void run()
    throws Exception
  {
    HttpClient pageClient = new HttpClient(permissionUrl);
    pageClient.setHeader("Cookie", this.cookies);
    pageClient.get();
    String postFormId = FacebookLoginRequest.readPostFormId(pageClient.body.toString());

    HttpClient grantClient = new HttpClient(permissionUrl);
    grantClient.setHeader("Cookie", this.cookies);
    grantClient.post(grantParams + postFormId);
    this.next.run();
  }
}
