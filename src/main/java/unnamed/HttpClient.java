/*
 * Wraps one HttpConnection for one GET or POST and collects the response's Location header,
 * cookies and body into public fields. The connection opens in the constructor, so request headers
 * must be set between construction and the call to get or post. Either call resets the body and
 * status, sends, reads the headers and then the body, and closes streams and connection in
 * finally, so a second call on the same instance finds the connection closed.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpClient {
    /**
     * Set from the Location header after a request; getHeaderField returns null when that header
     * is absent.
     */
    public String location;
    /**
     * Starts empty and gains ";" plus each Set-Cookie value, so it reads like ";a=1;b=2"; it is
     * never cleared between requests.
     */
    public String cookies;
    public StringBuffer body;
    private HttpConnection connection;
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * -1 until a response code is read; a code other than 200 only logs a warning, and the body is
     * still read.
     */
    private int statusCode;

    public HttpClient(String url) throws IOException {
        this.location = new String();
        this.cookies = new String();
        this.body = new StringBuffer();
        this.connection = null;
        this.inputStream = null;
        this.outputStream = null;
        this.statusCode = -1;

        try {
            // Opened for reading and writing so post can write its body on the same connection.
            this.connection = (HttpConnection)Connector.open(url, Connector.READ_WRITE);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

    }

    public final StringBuffer get() throws Exception {
        // get passes false, so redirects are not followed here and a 3xx response is read as it
        // is.
        return this.request(false);
    }

    private StringBuffer request(boolean redirect) throws Exception {
        this.body = new StringBuffer();
        this.statusCode = -1;

        try {
            // The method must be set before anything is sent; the request goes out when
            // getResponseCode is called below.
            this.connection.setRequestMethod("GET");
            if (redirect) {
                // followRedirects may return a new connection, and storing it in the field makes
                // the reads and closeStreams use that one.
                this.connection = followRedirects(this.connection);
            }

            this.statusCode = this.connection.getResponseCode();
            if (this.statusCode != 200) {
                System.err.println("WARNING: Status error. [" + this.statusCode + "] ");
            }

            this.inputStream = this.connection.openInputStream();
            this.captureLocation();
            this.captureCookies();
            this.readBody();
        } catch (Exception e) {
            System.err.println("ERROR: " + e.getMessage());
            // Closing also runs in finally; the original exception is rethrown unchanged to the
            // caller.
            this.closeStreams();
            throw e;
        } finally {
            this.closeStreams();
        }

        return this.body;
    }

    public final StringBuffer post(String params) throws IOException, Exception {
        this.body = new StringBuffer();
        this.statusCode = -1;
        // the callers encode each value, so that "&" and "=" inside a value stay part of it

        try {
            this.connection.setRequestMethod("POST");
            this.setHeader("Content-Type", "application/x-www-form-urlencoded");
            this.setHeader("Connection", "close");
            // The length counts chars, which matches the bytes written only for ASCII text;
            // URL-encoded values keep params ASCII.
            this.setHeader("Content-Length", String.valueOf(params.length()));
            // Headers must all be set before the output stream opens, because the connection
            // leaves its setup state once it opens.
            this.outputStream = this.connection.openDataOutputStream();
            this.outputStream.write(params.getBytes());
            // Reading the response code finishes the write and sends the request.
            this.statusCode = this.connection.getResponseCode();
            if (this.statusCode != 200) {
                System.err.println("WARNING: Status error. [" + this.statusCode + "] ");
            }

            this.inputStream = this.connection.openInputStream();
            this.captureLocation();
            this.captureCookies();
            this.readBody();
        } catch (Exception e) {
            System.err.println("ERROR: " + e.getMessage());
            this.closeStreams();
            throw e;
        } finally {
            this.closeStreams();
        }

        return this.body;
    }

    private String captureLocation() {
        try {
            // An IOException here is logged and leaves location at its previous value.
            this.location = this.connection.getHeaderField("location");
        } catch (IOException e) {
            System.err.println("Exception occured while setting location [" + e.getMessage() + "]");
        }

        return "";
    }

    private String captureCookies() {
        int index = 0;

        try {
            String key;
            // Walks headers by index until getHeaderFieldKey returns null; each Set-Cookie is
            // appended whole, attributes included, so "id=1; path=/" adds ";id=1; path=/".
            while((key = this.connection.getHeaderFieldKey(index)) != null) {
                if ("set-cookie".equalsIgnoreCase(key)) {
                    this.cookies = this.cookies + ";" + this.connection.getHeaderField(index);
                }

                ++index;
            }
        } catch (Exception e) {
            // A failure midway keeps the cookies gathered so far.
            return "";
        }

        return "";
    }

    private static HttpConnection followRedirects(HttpConnection connection) throws IOException {
        HttpConnection current = connection;

        while(true) {
            // Loops until a response code other than 301, 302 or 307, returning the last
            // connection opened.
            switch(current.getResponseCode()) {
                case HttpConnection.HTTP_MOVED_PERM /* 301 */:
                case HttpConnection.HTTP_MOVED_TEMP /* 302 */:
                case HttpConnection.HTTP_TEMP_REDIRECT /* 307 */:
                    // Reopen the connection at the redirect target
                    String redirectUrl = current.getHeaderField("location");
                    current.close();
                    // Request headers set on the old connection are not carried over to the new
                    // one.
                    current = (HttpConnection)Connector.open(redirectUrl);
                    break;
                default:
                    return current;
            }
        }
    }

    public final void setHeader(String name, String value) throws IOException {
        this.connection.setRequestProperty(name, value);
    }

    /**
     * Each close has its own try so one failure does not stop the others; the fields keep their
     * references after closing.
     */
    private void closeStreams() {
        try {
            if (this.inputStream != null) {
                this.inputStream.close();
            }
        } catch (Exception e) {
            System.err.println("Unable to close input stream.");
        }

        try {
            if (this.outputStream != null) {
                this.outputStream.close();
            }
        } catch (Exception e) {
            System.err.println("Unable to close output stream.");
        }

        try {
            if (this.connection != null) {
                this.connection.close();
            }

        } catch (Exception e) {
            System.err.println("Unable to close connection.");
        }
    }

    private void appendChar(char value) {
        this.body.append(value);
    }

    private void appendChars(char[] chars, int count) {
        for(int i = 0; i < count; ++i) {
            this.appendChar(chars[i]);
        }

    }

    private void readBody() throws Exception {
        try {
            InputStreamReader reader;
            // The reader decodes with the platform default encoding.
            reader = new InputStreamReader(this.inputStream);
            int length;
            // getLength gives -1 when the length is unknown, which sends the read to the
            // char-by-char loop below.
            if ((length = (int)this.connection.getLength()) > 0) {
                char[] buffer = new char[length];
                // the body may come in several reads, and in fewer chars than its length in bytes
                int count = 0;
                int read;
                while(count < length && (read = reader.read(buffer, count, length - count)) != -1) {
                    count += read;
                }
                // Only count chars are appended, so a buffer never filled to length adds no
                // trailing zero chars.
                this.appendChars(buffer, count);
            } else {
                int read;
                while((read = reader.read()) != -1) {
                    this.appendChar((char)read);
                }
            }

        } catch (Exception e) {
            System.err.println("Exception occured while reading response [" + e.getMessage() + "]");
            throw e;
        }
    }
}
