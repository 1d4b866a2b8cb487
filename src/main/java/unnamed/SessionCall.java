package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * API Request for obtaining session information.
 *
 */
public final class SessionCall extends ApiRequest {
    /**
     * Complete building the request, signing the parameters.
     *
     * @param authToken auth token sent with the request
     * @param secret    secret appended to the parameters before hashing
     */
    public final void send(String authToken, String secret) {
        ParamList paramList = new ParamList(15);
        paramList.add(apiKeyParam);
        paramList.add("auth_token=" + authToken);
        paramList.add(methodParam + "auth.getSession");
        // Parameters must be sorted before concatenation, because the signature is computed over
        // the sorted order.
        paramList.sort();

        // The hash input is the parameter list without separators with the secret appended, while
        // the sent request joins the same parameters with separators and ends with the hex digest.
        String textToHash = paramList.concat();
        String paramsWithSigAnnotation = paramList.joinWithSeparator() + ampersand;

        Digest digest = new Digest((textToHash + secret).getBytes());

        requestUrl += paramsWithSigAnnotation + sigParam + Digest.toHexString(digest.digest());
    }

    /**
     * Get the data in the session response.
     *
     * @return the session data, empty if the response could not be parsed
     */
    public final Hashtable parseResponse() {
        try {
            return parseSession(responseText);
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors are swallowed, so callers see an empty table instead of an exception.
            return new Hashtable();
        }
    }

    /**
     * Parses the session response from FB using XML Parser.
     *
     * @param xml session response
     * @return session_key, uid and secret of the response
     * @throws IOException
     * @throws ParserException
     */
    private static Hashtable parseSession(String xml) throws IOException, ParserException {
        Hashtable session = new Hashtable();
        ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes());

        XmlParser parser = new XmlParser();
        parser.setInput(bais, null);

        // look down a level
        parser.nextTag();
        // look across... into the result element
        parser.require(2, null, "result");

        // look down a level
        parser.nextTag();
        // look across... into the session_key element
        parser.require(2, null, "session_key");
        session.put("session_key", parser.readText());

        parser.nextTag();
        // look across... into the uid element
        parser.require(2, null, "uid");
        session.put("uid", parser.readText());

        parser.nextTag();
        parser.require(2, null, "secret");
        session.put("secret", parser.readText());

        return session;
    }
}
