/*
 * Supplies the HTTP logging interceptor to injection code by asking the NetworkModule for it on
 * every get(). No instance is cached here, and a null from the module is rejected.
 */
package pl.zenteno.android.sennik;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorProvider implements Provider<HttpLoggingInterceptor> {
  public final NetworkModule module;

  public LoggingInterceptorProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideLoggingInterceptor(module);
  }

  public static LoggingInterceptorProvider create(NetworkModule module) {
    return new LoggingInterceptorProvider(module);
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor(NetworkModule instance) {
    HttpLoggingInterceptor interceptor = instance.loggingInterceptor();
    // A null from the module fails at once with this message instead of passing null on to the
    // code that injects it.
    Preconditions.checkNotNull(interceptor, "Cannot return null from a non-@Nullable @Provides method");
    return interceptor;
  }
}
