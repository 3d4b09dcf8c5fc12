/*
 * Tests OptionalConverterFactory with a real Retrofit instance. For Optional<T> it wraps what the
 * converter Retrofit finds for T returns. For any other type it returns null, so Retrofit moves on
 * to other factories.
 */
package pl.zenteno.android.sennik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.reflect.TypeToken;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Optional;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Retrofit;

public class OptionalConverterFactoryTest {
  /**
   * The base URL is never contacted; the instance exists to supply Retrofit's built-in converters
   * for ResponseBody and Void.
   */
  private final Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/")
      .addConverterFactory(OptionalConverterFactory.INSTANCE).build();
  private final Annotation[] none = new Annotation[0];

  /**
   * Asks the factory for a converter of the given type and runs it on a body that holds sen and
   * has no media type.
   */
  private Object convert(Type type) throws Exception {
    return OptionalConverterFactory.INSTANCE.responseBodyConverter(type, none, retrofit)
        .convert(ResponseBody.create(null, "sen"));
  }

  @Test public void wrapsTheNextConvertersValue() throws Exception {
    Optional<?> body = (Optional<?>) convert(new TypeToken<Optional<ResponseBody>>() {}.getType());
    // The wrapped body still reads sen.
    assertEquals("sen", ((ResponseBody) body.get()).string());
    // Retrofit's converter for Void gives null.
    assertEquals(Optional.empty(), convert(new TypeToken<Optional<Void>>() {}.getType()));
  }

  @Test public void declinesOtherTypesAndRefusesARawOptional() {
    assertNull(OptionalConverterFactory.INSTANCE.responseBodyConverter(String.class, none, retrofit));
    // A raw Optional is a plain Class with no type argument, and converting with it throws
    // ClassCastException.
    assertThrows(ClassCastException.class, () -> convert(Optional.class));
  }
}
