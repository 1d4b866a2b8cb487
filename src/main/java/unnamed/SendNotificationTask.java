package unnamed;

import java.util.Hashtable;

import ui.FacebookUI;

/**
 * Sends a notification e-mail through the Facebook API.
 */
public final class SendNotificationTask implements Action {
    private String subject;
    private String text;
    private Hashtable notifications;

    public SendNotificationTask(String apiKey, String apiSecretKey, String subject, String text) {
        this.subject = subject;
        this.text = text;
    }

    public final void run() throws Exception {
        ApiRequest emailCall = RequestFactory.create("Email");
        emailCall.notificationText = subject;
        emailCall.toIds = text;

        // Signs with the static session key and application secret from FacebookUI; the API keys
        // passed to the constructor are not used.
        emailCall.send(FacebookUI.sessionKey, FacebookUI.appSecret);
        emailCall.execute();

        String sessionResponse = emailCall.responseText;
        System.out.println("Session response: " + sessionResponse);

        notifications = emailCall.parseResponse();
        // A successful send is taken to yield exactly one entry from getSession; any other count,
        // including the empty table returned on a parse failure, is reported as an error.
        if (notifications.size() != 1) {
            throw new Exception("An error occured while sending notification.  You can only send up to 40 notifications to the notifications page per day.");
        }
    }

}
