/*
 * Runs WebSocketClient against a local SocketServer stub that echoes each text back with an echo:
 * prefix. The client takes its address from the sennik.socket.url system property, so the property
 * is set before the client is built.
 */
package pl.zenteno.android.sennik;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;
import pl.zenteno.android.stubs.SocketServer;

public class WebSocketClientTest {
  @Test public void sendsJsonAndHandsRepliesToTheCallback() throws Exception {
    SocketServer server = new SocketServer();
    server.start();
    System.setProperty("sennik.socket.url", server.url());
    BlockingQueue<String> texts = new LinkedBlockingQueue<>();
    // Each received text is added to the queue, so the test can wait for it with a timeout.
    WebSocketClient client = new WebSocketClient(texts::add);

    assertTrue(client.send(new SocketMessage("sen", null)));
    // A null text field is written into the JSON as null.
    String json = "{\"type\":\"sen\",\"text\":null}";
    assertEquals(json, server.received.poll(5, SECONDS));
    assertEquals("echo: " + json, texts.poll(5, SECONDS));

    // The client answers the server's close, which finishes the closing handshake.
    server.close();
    // 1000 is the WebSocket normal closure code that the server records from the client's reply.
    assertEquals(Integer.valueOf(1000), server.closed.poll());
  }
}
