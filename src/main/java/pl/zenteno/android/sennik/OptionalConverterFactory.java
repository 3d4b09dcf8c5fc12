/*
 * Lets Retrofit return response bodies as Optional: the factory claims only Optional types, looks
 * up the converter Retrofit already has for the type inside, and wraps it so that a null result
 * becomes an empty Optional.
 */
package pl.zenteno.android.sennik;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A converter factory for Java Optionals. If a value is not present, this converter will
 * return an {@link Optional#empty()} instead of null.
 */
public final class OptionalConverterFactory extends Converter.Factory {
    public static final Converter.Factory INSTANCE = new OptionalConverterFactory();

    @Override public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so Retrofit tries
        // the next registered factory.
        if (getRawType(type) != Optional.class) {
            return null;
        }

        // A raw Optional with no type argument is a plain Class, so this cast would throw
        // ClassCastException.
        ParameterizedType parameterizedType = (ParameterizedType) type;
        // For Optional<? extends User> the upper bound gives User; for Optional<User> it is User
        // itself.
        Type innerType = getParameterUpperBound(0, parameterizedType);

        // Asks Retrofit for the converter of the inner type and passes the same annotations on;
        // that type is not Optional, so this factory declines it there.
        Converter<ResponseBody, Object> delegate =
                retrofit.responseBodyConverter(innerType, annotations);
        return new OptionalConverter<>(delegate);
    }

    public static final class OptionalConverter<T> implements Converter<ResponseBody, Optional<T>> {
        public final Converter<ResponseBody, T> delegate;

        public OptionalConverter(Converter<ResponseBody, T> delegate) {
            this.delegate = delegate;
        }

        @Override public Optional<T> convert(ResponseBody value) throws IOException {
            // A delegate that returns null yields Optional.empty(); an IOException from the
            // delegate propagates unchanged.
            return Optional.ofNullable(delegate.convert(value));
        }
    }
}
