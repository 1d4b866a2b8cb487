/*
 * Checks the MIDlet's HttpClient against a one-shot socket server that sends a raw response in
 * timed pieces, so reads meet a partial body. A body of known length must be read whole, and a
 * chunked body cut short must fail.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class HttpClientTest {
    /** Answers one request with the given pieces of a raw HTTP response, a pause between them, then hangs up. */
    private static String serve(String... pieces) throws Exception {
        // Port 0 picks a free port; the backlog of 1 and the loopback address serve exactly one
        // local connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (server; Socket socket = server.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                // Skips the request headers up to the blank line; the request itself is not
                // checked.
                while (!request.readLine().isEmpty()) {
                }
                OutputStream out = socket.getOutputStream();
                for (String piece : pieces) {
                    out.write(piece.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    // The pause lets the client read before the rest of the response arrives.
                    Thread.sleep(300);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        return "http://localhost:" + server.getLocalPort() + "/";
    }

    @Test
    public void aBodyOfKnownLengthIsReadWholeWhenItComesInPieces() throws Exception {
        String body = "<name>Zoë Ødegård</name>";
        // Content-Length counts UTF-8 bytes: 24 characters, but ë, Ø and å take two bytes each, so
        // 27. The first piece ends after the 7 characters of <name>Z.
        String url = serve("HTTP/1.1 200 OK\r\nContent-Length: " + body.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n<name>Z",
                body.substring(7));
        assertEquals(body, new HttpClient(url).get().toString());
    }

    @Test
    public void aBodyCutShortFailsTheRequest() throws Exception {
        // The chunk size 20 is hex for 32 bytes, but only 8 bytes arrive before the server hangs
        // up.
        String url = serve("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n20\r\n<name>Zo");
        assertThrows(Exception.class, () -> new HttpClient(url).get());
    }
}
