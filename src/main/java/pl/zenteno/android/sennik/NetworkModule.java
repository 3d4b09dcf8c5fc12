package pl.zenteno.android.sennik;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Makes the network parts; loggingInterceptor gives a new interceptor on every call.
 */
public class NetworkModule {

  public HttpLoggingInterceptor loggingInterceptor() {
    return new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
  }
}
