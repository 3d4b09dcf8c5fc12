/*
 * Declares a hook that takes a chain, whose proceed turns a request into a response, with access
 * to the call and timeouts.
 */
package pl.zenteno.android.sennik;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public interface Interceptor {
  Response intercept(Chain chain) throws IOException;

  public interface Chain {
    Request request();

    Response proceed(Request request) throws IOException;

    Call call();

    int connectTimeoutMillis();

    int readTimeoutMillis();

    int writeTimeoutMillis();
  }
}
