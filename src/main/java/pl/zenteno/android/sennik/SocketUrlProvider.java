package pl.zenteno.android.sennik;

/**
 * The JSON socket server's address: the system property sennik.socket.url, by default a server on
 * this machine.
 */
public class SocketUrlProvider implements UrlProvider {

  @Override
  public String getUrl() {
    return System.getProperty("sennik.socket.url", "ws://localhost:8091/");
  }
}
