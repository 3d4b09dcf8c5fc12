/*
 * Keeps one OkHttp WebSocket connection that forwards incoming text frames to a MessageCallback
 * and sends objects as Gson JSON. The constructor builds the client and connects at once. Each
 * connect() replaces the socket field and restarts a ping timer. The timer runs on its own thread,
 * while the listener callbacks arrive on OkHttp's threads, and both touch pingTimer. A failure or
 * close stops the pings; nothing here reconnects.
 */
package pl.zenteno.android.sennik;

import java.util.Timer;
import java.util.TimerTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import timber.log.Timber;

public class WebSocketClient implements SocketConnection {

  public MessageCallback listener;
  public OkHttpClient client;
  /**
   * The field initializer runs before the constructor body, so the URL source is already set when
   * the constructor calls connect().
   */
  public UrlProvider urlProvider = new SocketUrlProvider();
  public WebSocket webSocket;
  public Timer pingTimer;


  /**
   * An inner class, so its callbacks can reach the outer pingTimer and onJsonReceived.
   */
  public class SocketListener extends WebSocketListener {

    @Override
    public void onMessage(WebSocket webSocket, String text) {
      Timber.d("ws:onMessage:text: %s", text);
      onJsonReceived(text);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
      Timber.d("ws:onFailure: " + t.getMessage() + " code = " + (response != null ? response.code() : "response==null"));
      if (pingTimer != null) pingTimer.cancel();
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
      // Binary frames are only logged and never reach the MessageCallback.
      Timber.d("ws:onMessage:bytes: %s", bytes.hex());
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
      Timber.d("ws:onOpen");
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
      Timber.d("ws:onClosing: " + code + " / " + reason);
      if (pingTimer != null) pingTimer.cancel();
      // Answers the peer's close with the normal closure code 1000.
      webSocket.close(1000, null);
    }
  }


  public void initClient() {
    Timber.d("init");
    client = new OkHttpClient.Builder().build();
  }

  public WebSocketClient(MessageCallback listener) {
    Timber.d("constructor");
    this.listener = listener;
    // initClient must run before connect, which uses the client.
    initClient();
    connect();
  }

  public void onJsonReceived(String jsonString) {
    Timber.d("receive jsonObject: %s", jsonString);
    // Runs on the thread that delivered the message; the callback passed to the constructor must
    // be non-null.
    listener.onMessage(jsonString);
  }

  @Override
  public boolean send(SocketMessage obj) {
    GsonBuilder gsonBuilder = new GsonBuilder();
    // With serializeNulls, null fields are written as JSON null instead of being omitted.
    gsonBuilder.serializeNulls();

    // use the gsonBuilder to build the Gson object
    Gson gson = gsonBuilder.create();

    String json = gson.toJson(obj);

    // Returns false when OkHttp refuses to enqueue the message, for example once the socket is
    // closing; the message is then dropped.
    boolean r = webSocket.send(json);
    if (r)
      Timber.d("send: %s", json);
    else
      Timber.d("not send: %s", json);
    return r;
  }

  public final void schedulePing() {
    // First ping after 25 s, then every 50 s, on the Timer's own thread. Each connect replaces
    // the last timer, and a failing or closing socket stops it.
    if (pingTimer != null) pingTimer.cancel();
    // Each Timer starts its own background thread, which is why the old timer is cancelled first.
    pingTimer = new Timer();
    pingTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        Timber.d("ping");
        send(new PingMessage());
      }

    }, 25000, 50000);
  }

  @Override
  public void connect() {
    Timber.d("connect");
    Request.Builder builder = new Request.Builder();
    builder.url(urlProvider.getUrl());
    Request request = builder.build();
    SocketListener wsListener = new SocketListener();

    // newWebSocket returns before the handshake finishes, so the ping timer starts before onOpen;
    // the first ping waits 25 s.
    webSocket = client.newWebSocket(request, wsListener);
    schedulePing();
  }
}
