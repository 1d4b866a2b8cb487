package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Class to post information to the web over a raw socket connection.
 *
 */
public class HttpPostClient {
    public String host = new String();

    // Path on the specified host to place the post request
    public String path = new String();

    // Response buffer
    public StringBuffer response = new StringBuffer();

    public StreamConnection connection = null;

    public InputStream inputStream = null;

    public OutputStream outputStream = null;

    public String[] headers = new String[30];

    private int headerCount = 0;

    /**
     * Constructor for a class to send an HTTP Post.
     * No connection is opened when lookUpOnline is true.
     *
     */
    public HttpPostClient(String url, boolean lookUpOnline) throws IOException {
        int pos;

        // Splits at the first slash, so "example.com:80/api/x" gives host "example.com:80" and
        // path "/api/x". With no slash both host and path stay empty strings.
        if ((pos = url.indexOf("/")) != -1) {
            path = url.substring(pos, url.length()); //pull out path portion
            host = url.substring(0, pos); //pull out host portion
        }

        if (!lookUpOnline) {
            try {
                // The socket URL needs "host:port"; a host without a port fails here, and the
                // caller gets the cause.
                connection = (StreamConnection) Connector.open("socket://" + host, Connector.READ_WRITE);
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }

        addHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
        addHeader("Connection", "close");
    }

    /**
     * Method to send information to the web address specified in constructor
     * Builds the outgoing payload and the HTTP header around the content.
     *
     */
    public final StringBuffer post(String xml) throws IOException {
        String content = UrlEncoder.encode(xml);
        try {
            outputStream = connection.openOutputStream();

            String request = "POST " + path + " " + "HTTP/1.1" + "\r\n";
            // HTTP/1.1 needs the host, and the length tells the server where the content ends
            request += "Host:" + host + "\r\n" + "Content-Length:" + content.length() + "\r\n";

            // Headers are read in order up to the first null slot, which is where addHeader
            // stopped filling.
            for (int i = 0; (i < headers.length) && (headers[i] != null); i++) {
                request += headers[i] + "\r\n";
            }

            // The blank line ends the header block and the encoded content follows it directly.
            request += "\r\n" + content;

            outputStream.write(request.getBytes());
            outputStream.flush();

            inputStream = connection.openInputStream();

            // -- read the server's response --
            response.setLength(0);
            readResponse();
        } catch (Exception e) {
            System.err.println("ERROR: " + e.getMessage());
            closeStreams();
            // On failure the caller gets null, not a partial buffer, and the finally block closes
            // the streams a second time.
            return null;
        } finally {
            closeStreams();
        }

        return response;
    }

    public final void addHeader(String name, String value) {
        // Only 30 slots exist; a 31st call throws ArrayIndexOutOfBoundsException. The value
        // follows the colon with no space.
        headers[headerCount++] = name + ":" + value;
    }

    /**
     * Each close has its own try so that one failure does not keep the others from closing.
     */
    public final void closeStreams() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            System.err.println("Unable to close input stream.");
        }

        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception e) {
            System.err.println("Unable to close output stream.");
        }

        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception e) {
            System.err.println("Unable to close connection.");
        }
    }

    private void appendByte(byte b) {
        response.append((char) b);
    }

    // Keeps only printable ASCII characters of the response
    private void readResponse() throws Exception {
        int b;
        try {
            while ((b = inputStream.read()) != -1) {
                // Keeps bytes 32 through 126 only, so CR, LF and tabs are dropped and header and
                // body lines run together.
                if (((b >= 32) && (b <= 126))) {
                    appendByte((byte) b);
                }
            }
        } catch (Exception e) {
            System.err.println("Exception occured while reading response [" + e.getMessage() + "]");
            throw e;
        }
    }
}
