/*
 * Checks that the provider built by LoggingInterceptorProvider.create returns the very interceptor
 * its module supplies, and that get() throws NullPointerException when the module supplies null.
 */
package pl.zenteno.android.sennik;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import okhttp3.logging.HttpLoggingInterceptor;
import org.junit.Test;

public class LoggingInterceptorProviderTest {
  /**
   * Builds a provider over an anonymous NetworkModule that returns the given interceptor, so each
   * test decides what the module hands out.
   */
  private static LoggingInterceptorProvider providing(HttpLoggingInterceptor interceptor) {
    return LoggingInterceptorProvider.create(new NetworkModule() {
      @Override public HttpLoggingInterceptor loggingInterceptor() {
        return interceptor;
      }
    });
  }

  @Test public void handsOnTheModulesInterceptor() {
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    assertSame(interceptor, providing(interceptor).get());
  }

  @Test public void refusesANullInterceptor() {
    assertThrows(NullPointerException.class, () -> providing(null).get());
  }
}
