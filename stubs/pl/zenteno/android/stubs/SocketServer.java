package pl.zenteno.android.stubs;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the app's websocket peer (the socket server WebSocketClient talks to), which can't
 * be had. Served by okhttp's MockWebServer: it upgrades every connection to a websocket, keeps
 * the texts it receives and answers each with "echo: " and the text; it answers a close, and
 * close() closes the open connections from its side before it stops.
 */
public final class SocketServer implements Closeable {

  /** The texts received, in order. */
  public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
  /** The codes of the finished closing handshakes. */
  public final BlockingQueue<Integer> closed = new LinkedBlockingQueue<>();

  private final MockWebServer server = new MockWebServer();
  private final List<WebSocket> open = new CopyOnWriteArrayList<>();

  public void start() throws IOException {
    server.setDispatcher(new Dispatcher() {
      @Override public MockResponse dispatch(RecordedRequest request) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
          @Override public void onOpen(WebSocket webSocket, Response response) {
            open.add(webSocket);
          }

          @Override public void onMessage(WebSocket webSocket, String text) {
            received.add(text);
            webSocket.send("echo: " + text);
          }

          @Override public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
          }

          @Override public void onClosed(WebSocket webSocket, int code, String reason) {
            open.remove(webSocket);
            closed.add(code);
          }

          @Override public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            open.remove(webSocket);
          }
        });
      }
    });
    server.start();
  }

  public String url() {
    return "ws://" + server.getHostName() + ":" + server.getPort() + "/";
  }

  @Override public void close() throws IOException {
    for (WebSocket webSocket : open) {
      webSocket.close(1000, "koniec");
    }
    // Gives the peers up to 5 s to answer before the server stops.
    for (int i = 0; i < 50 && !open.isEmpty(); i++) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        break;
      }
    }
    server.shutdown();
  }
}
