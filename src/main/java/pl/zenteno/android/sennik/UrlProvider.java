package pl.zenteno.android.sennik;

/**
 * Tells where the socket server is.
 */
public interface UrlProvider {
  String getUrl();
}
