package pl.zenteno.android.sennik;

/**
 * A message to the socket server; it goes out as JSON with its fields as keys.
 */
public class SocketMessage {
  public final String type;
  public final String text;

  public SocketMessage(String type, String text) {
    this.type = type;
    this.text = text;
  }
}
