/*
 * Runs two API calls in turn with the session key and secret given at construction: a "Member"
 * request for FacebookUI.currentUserId, then a "Notifications" request. Name, trimmed status and
 * picture come from the first user table of the first answer, and the picture bytes are fetched
 * over their own connection. Any failure leaves run by exception, with the fields assigned before
 * it already changed.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import ui.FacebookUI;

/**
 * Reads the logged-in user's name, status and picture, then the notification counts, into
 * FacebookUI's static fields.
 */
public final class MemberProfileTask
  implements Action
{
  private String sessionKey;
  private String secret;

  public MemberProfileTask(String sessionKey, String secret)
  {
    this.sessionKey = sessionKey;
    this.secret = secret;
  }

  public final void run()
    throws Exception
  {
    ApiRequest localApiRequest3 = RequestFactory.create("Member");
    localApiRequest3.userId = FacebookUI.currentUserId;
    localApiRequest3.send(this.sessionKey, this.secret);
    localApiRequest3.execute();
    Hashtable localHashtable3 = localApiRequest3.parseResponse();
    // Takes whichever table the enumeration yields first, which is the user only when the answer
    // holds one; an empty answer makes nextElement throw.
    Hashtable localHashtable4 = (Hashtable)localHashtable3.elements().nextElement();

    FacebookUI.statusTitle = ((String)localHashtable4.get(UserInfoRequest.NAME_KEY));
    FacebookUI.statusText = ((String)localHashtable4.get(UserInfoRequest.STATUS_KEY)).trim();

    String str2 = (String)localHashtable4.get(UserInfoRequest.PIC_KEY);

    // An empty picture URL falls back to the image bundled in the JAR.
    if (!str2.equals(""))
    {
      ImageLoader localImageLoader = new ImageLoader(str2);
      localImageLoader.load();
      FacebookUI.logoImage = localImageLoader.image;
    }
    else {
      FacebookUI.logoImage = Image.createImage("/images/noImage.jpg");
    }
    ApiRequest localApiRequest4 = RequestFactory.create("Notifications");
    localApiRequest4.send(this.sessionKey, this.secret);
    localApiRequest4.execute();
    Hashtable localHashtable5 = localApiRequest4.parseResponse();

    // Counts stay the strings of the answer; a missing key stores null.
    FacebookUI.newMessageCount = ((String)localHashtable5.get(NotificationsRequest.messages));
    FacebookUI.newPokeCount = ((String)localHashtable5.get(NotificationsRequest.pokes));
    FacebookUI.newShareCount = ((String)localHashtable5.get(NotificationsRequest.shares));
    FacebookUI.friendRequestCount = ((String)localHashtable5.get(NotificationsRequest.friendRequests));
    FacebookUI.groupInviteCount = ((String)localHashtable5.get(NotificationsRequest.groupInvites));
    FacebookUI.eventInviteCount = ((String)localHashtable5.get(NotificationsRequest.eventInvites));
  }
}
