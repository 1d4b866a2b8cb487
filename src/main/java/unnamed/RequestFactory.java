/*
 * Maps a fixed request name to a new ApiRequest subclass, creating a fresh object on every call.
 * Names are matched exactly and case-sensitively, so "friends" throws IllegalArgumentException,
 * and a null name throws NullPointerException at the first equals. "Member" creates a
 * UserInfoRequest, which FriendsScreen uses for friend details.
 */
package unnamed;

public final class RequestFactory
{
  public static ApiRequest create(String name)
  {
    return createRequest(name);
  }
  
  private static ApiRequest createRequest(String name)
  {
    if (name.equals("Session")) {
      return new SessionCall();
    }
    if (name.equals("Member")) {
      return new UserInfoRequest();
    }
    if (name.equals("Notifications")) {
      return new NotificationsRequest();
    }
    if (name.equals("Logged-in user")) {
      return new GetLoggedInUserRequest();
    }
    if (name.equals("Set Status")) {
      return new StatusUpdateRequest();
    }
    if (name.equals("Events")) {
      return new EventFields();
    }
    if (name.equals("Email")) {
      return new NotificationsSendRequest();
    }
    if (name.equals("Friends")) {
      return new FriendsGetRequest();
    }
    throw new IllegalArgumentException("Unknown request factory: " + name);
  }
}
