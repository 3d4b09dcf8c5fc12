package pl.zenteno.android.sennik;

/**
 * The ping the client sends on its timer to keep the connection alive.
 */
public class PingMessage extends SocketMessage {

  public PingMessage() {
    super("ping", null);
  }
}
