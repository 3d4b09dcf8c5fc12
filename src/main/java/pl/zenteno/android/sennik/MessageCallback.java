package pl.zenteno.android.sennik;

/**
 * Gets every text the socket server sends.
 */
public interface MessageCallback {
  void onMessage(String text);
}
