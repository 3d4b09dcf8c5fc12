package pl.zenteno.android.sennik;

/**
 * A connection to the socket server: connect opens it, send hands on a message and tells whether
 * it was taken.
 */
public interface SocketConnection {
  boolean send(SocketMessage obj);

  void connect();
}
