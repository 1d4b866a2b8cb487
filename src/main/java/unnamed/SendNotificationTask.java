package unnamed;

import java.util.Hashtable;

import ui.FacebookUI;

/**
 * Sends a notification to one friend through the Facebook API.
 */
public final class SendNotificationTask implements Action {
    private String notification;
    private String toIds;
    private Hashtable notifications;

    public SendNotificationTask(String sessionKey, String secret, String notification, String toIds) {
        this.notification = notification;
        this.toIds = toIds;
    }

    public final void run() throws Exception {
        ApiRequest emailCall = RequestFactory.create("Email");
        emailCall.notificationText = notification;
        emailCall.toIds = toIds;

        // Signs with the static session key and secret from FacebookUI; the ones passed to the
        // constructor are not used.
        emailCall.send(FacebookUI.sessionKey, FacebookUI.sessionSecret);
        emailCall.execute();

        String sessionResponse = emailCall.responseText;
        System.out.println("Session response: " + sessionResponse);

        notifications = emailCall.parseResponse();
        // A successful send is taken to yield exactly one entry from parseResponse; any other count,
        // including the empty table returned on a parse failure, is reported as an error.
        if (notifications.size() != 1) {
            throw new Exception("An error occured while sending notification.  You can only send up to 40 notifications to the notifications page per day.");
        }
    }

}
