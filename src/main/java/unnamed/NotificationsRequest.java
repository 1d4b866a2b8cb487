/*
 * Prepares a notifications.get call and turns its XML reply into a table of String values keyed by
 * tag name. send only builds the request through the inherited buildRequest, and parseResponse
 * parses the inherited responseText. Messages, pokes and shares take the text found right after
 * their first child element, while friend requests, group invites and event invites are stored as
 * counts of nested elements. Parsing returns only at the end of event_invites, so that element
 * must come after the others.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class NotificationsRequest extends ApiRequest
{
    private static String method = "notifications.get";
    public static String messages = "messages";
    public static String pokes = "pokes";
    public static String shares = "shares";
    public static String friendRequests = "friend_requests";
    public static String groupInvites = "group_invites";
    public static String eventInvites = "event_invites";

    public final void send(String sessionKey, String secret) { 
        super.buildRequest(sessionKey, method, secret, null);
    }

    public final Hashtable parseResponse() { 
        try {
            return parseNotifications(this.responseText);
        } catch (Exception e) {
            e.printStackTrace();
            // On any parse error the partial result is dropped and an empty table is returned.
            return new Hashtable();
        }
    }

    private static Hashtable parseNotifications(String xml) throws IOException, ParserException {
        Hashtable result = new Hashtable();
        ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
        XmlParser parser = new XmlParser();
        parser.setInput(stream, null);

        tags:
        while(true) {
            // Only event 2 is examined; every other event is skipped.
            if (parser.next() != 2) {
                continue;
            }

            String tag = parser.name;
            if (messages.equals(tag)) {
                // nextTag steps onto the first child and next reads the event after it; only when
                // that is event 4 is readText stored, so otherwise the key stays unset.
                parser.nextTag();
                if (parser.next() == 4) {
                    result.put(messages, parser.readText());
                }
                continue;
            }
            if (pokes.equals(tag)) {
                parser.nextTag();
                if (parser.next() == 4) {
                    result.put(pokes, parser.readText());
                }
                continue;
            }
            if (shares.equals(tag)) {
                parser.nextTag();
                if (parser.next() == 4) {
                    result.put(shares, parser.readText());
                }
                continue;
            }
            if (friendRequests.equals(tag)) {
                // Count the child elements up to the closing tag
                int count = 0;
                // The inner loop ends only at the matching end event; every event 2 inside adds
                // one, at any depth, so three children give "3".
                while(true) {
                    int event;
                    if ((event = parser.next()) == 2) {
                        count++;
                        continue;
                    }
                    if (event == 3 && parser.name.equals(friendRequests)) {
                        // continue tags resumes the outer loop instead of falling through to the
                        // later checks.
                        result.put(friendRequests, count + "");
                        continue tags;
                    }
                }
            }
            if (groupInvites.equals(tag)) {
                int count = 0;
                while(true) {
                    int event;
                    if ((event = parser.next()) == 2) {
                        count++;
                        continue;
                    }
                    if (event == 3 && parser.name.equals(groupInvites)) {
                        result.put(groupInvites, count + "");
                        continue tags;
                    }
                }
            }
            if (eventInvites.equals(tag)) {
                int count = 0;
                while(true) {
                    int event;
                    if ((event = parser.next()) == 2) {
                        count++;
                        continue;
                    }
                    if (event == 3 && parser.name.equals(eventInvites)) {
                        result.put(eventInvites, count + "");
                        // Returning here ends parsing, so anything after event_invites is never
                        // read.
                        return result;
                    }
                }
            }
        }
    }
}
