/*
 * Checks the MIDlet's XML handling: how XmlParser.readText behaves at a start tag and at a text
 * event, and how two request classes turn response text into Hashtables.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import org.junit.Test;

public class ParsingTest {
    @Test
    public void readTextGivesTheElementsTextAtAStartTagAndTheTextAtATextEvent() throws Exception {
        XmlParser parser = new XmlParser();
        parser.setInput(new ByteArrayInputStream("<a><b>inside</b>after</a>".getBytes()), null);
        // Two nextTag calls move from the document start to <a> and then to <b>.
        parser.nextTag();
        parser.nextTag();
        assertEquals("b", parser.name);
        assertEquals("inside", parser.readText());
        // The test expects event code 4 for the text after </b>, and at that event readText
        // returns the text itself.
        assertEquals(4, parser.next());
        assertEquals("after", parser.readText());
    }

    @Test
    public void notificationCountsAreTheUnreadNumbersAndTheListLengths() {
        NotificationsRequest request = new NotificationsRequest();
        // Counts come from <unread> for messages, pokes and shares, with most_recent ignored. For
        // the list elements they come from the number of children: two uids, none in the empty
        // group_invites and one eid, which gives 3|0|12|2|0|1.
        request.responseText = "<notifications_get_response>\n"
                + "<messages><unread>3</unread><most_recent>9</most_recent></messages>\n"
                + "<pokes><unread>0</unread><most_recent>0</most_recent></pokes>\n"
                + "<shares><unread>12</unread><most_recent>0</most_recent></shares>\n"
                + "<friend_requests list=\"true\"><uid>1</uid><uid>2</uid></friend_requests>\n"
                + "<group_invites list=\"true\"/>\n"
                + "<event_invites list=\"true\"><eid>7</eid></event_invites>\n"
                + "</notifications_get_response>";
        Hashtable counts = request.parseResponse();
        assertEquals("3|0|12|2|0|1", counts.get("messages") + "|" + counts.get("pokes") + "|" + counts.get("shares") + "|"
                + counts.get("friend_requests") + "|" + counts.get("group_invites") + "|" + counts.get("event_invites"));

        // an answer without those tags ends the parse instead of reading on forever
        request.responseText = "<error_response><error_code>102</error_code><error_msg>Session key invalid</error_msg></error_response>";
        // The error answer yields an empty table rather than an exception.
        assertTrue(request.parseResponse().isEmpty());
    }

    @Test
    public void anEventIsKeptWhenItsLocationIsReadAndKeepsTheFieldsThatFollow() {
        EventFields request = new EventFields();
        // The second event has no location and is dropped, so the third one is stored under key
        // "1": the keys count kept events, not positions.
        request.responseText = "<events_get_response>"
                + "<event><name>First</name><location>Hall</location><host>Ann</host></event>"
                + "<event><name>No place</name><host>Ben</host></event>"
                + "<event><name>Third</name><location>Park</location></event>"
                + "</events_get_response>";
        Hashtable events = request.parseResponse();
        assertEquals(2, events.size());
        Hashtable first = (Hashtable)events.get("0");
        // host comes after location, yet it is still kept in the first event.
        assertEquals("First|Hall|Ann", first.get("name") + "|" + first.get("location") + "|" + first.get("host"));
        assertEquals("Third", ((Hashtable)events.get("1")).get("name"));
    }
}
