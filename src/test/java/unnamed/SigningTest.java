/*
 * Checks the MIDlet's request signing: the MD5 digest against known vectors, the URL that a
 * notifications.send request builds, and UrlEncoder's output.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class SigningTest {
    private static String md5(String text) {
        return Digest.toHexString(new Digest(text.getBytes(StandardCharsets.UTF_8)).digest());
    }

    @Test
    public void md5OfKnownVectors() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5("abc"));
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", md5("The quick brown fox jumps over the lazy dog"));
        // more than one 64-byte block
        assertEquals("57edf4a22be3c955ac49da2e2107b67a",
                md5("12345678901234567890123456789012345678901234567890123456789012345678901234567890"));
    }

    @Test
    public void requestUrlCarriesTheSortedEncodedParametersSignedOverTheUnencodedOnes() throws Exception {
        NotificationsSendRequest request = new NotificationsSendRequest();
        request.notificationText = "Hi there";
        request.toIds = "1002,1003";
        request.send("the-session", "the-secret");

        // call_id differs from call to call, so it is read back from the URL and reused in the
        // expected string.
        String callId = request.requestUrl.replaceAll(".*call_id=(\\d+).*", "$1");
        // The pairs are sorted by name and run together without separators, with the values
        // unencoded, and the secret is appended at the end.
        String signed = "api_key=" + LoginMethod.API_KEY + "call_id=" + callId + "method=notifications.send"
                + "notification=Hi theresession_key=the-sessionto_ids=1002,1003v=1.0the-secret";
        // %032x pads with zeros, since BigInteger drops leading zero digits.
        String sig = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))));
        // In the URL the values are encoded, space as + and comma as lowercase %2c, and sig comes
        // last, outside the sorted order.
        assertEquals(ApiRequest.serverUrl + "?api_key=" + LoginMethod.API_KEY + "&call_id=" + callId
                + "&method=notifications.send&notification=Hi+there&session_key=the-session&to_ids=1002%2c1003&v=1.0&sig=" + sig,
                request.requestUrl);
    }

    @Test
    public void urlEncoderKeepsTheSeparatorsAndEncodesTheRest() {
        // The characters = & . - _ and * stay as they are; @ becomes %40, space becomes +, +
        // becomes %2b, and é becomes its two UTF-8 bytes.
        assertEquals("email=a.b%40example.com&pass=x+y%2b%c3%a9-_*", UrlEncoder.encode("email=a.b@example.com&pass=x y+é-_*"));
    }
}
