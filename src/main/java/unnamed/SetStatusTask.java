package unnamed;

import java.util.Hashtable;

/**
 * Sets the user's status. An error answer of the API ends the task with the API's message.
 */
public final class SetStatusTask
  implements Action
{
  private String sessionKey;
  private String secret;
  private String status;

  public SetStatusTask(String sessionKey, String secret, String status)
  {
    this.sessionKey = sessionKey;
    this.secret = secret;
    this.status = status;
  }

  public final void run()
    throws Exception
  {
    StatusUpdateRequest statusRequest = (StatusUpdateRequest)RequestFactory.create("Set Status");
    statusRequest.status = this.status;
    statusRequest.send(this.sessionKey, this.secret);
    statusRequest.execute();
    Hashtable result = statusRequest.parseResponse();
    if (result.containsKey(StatusUpdateRequest.errorKey)) {
      throw new Exception((String)result.get(StatusUpdateRequest.errorKey));
    }
  }
}
