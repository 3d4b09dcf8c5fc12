package pl.zenteno.android.sennik;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import androidx.collection.LruCache;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

/**
 * Chooses one factory by API level when the class loads, and caches created typefaces by package,
 * resource id and style.
 */
public class TypefaceCompat {

        public static final TypefaceFactory impl;
        public static final LruCache<String, Typeface> cache;

        static {
            final int sdk = Build.VERSION.SDK_INT;
            // Checked newest first. The API 24 factory is used only when isSupported() agrees;
            // otherwise any level from 21 gets the API 21 factory.
            if (sdk >= Build.VERSION_CODES.P) {
                impl = new ApiP28Factory();
            } else if (sdk >= Build.VERSION_CODES.O) {
                impl = new ApiP26Factory();
            } else if (sdk >= Build.VERSION_CODES.N && ApiP24Factory.isSupported()) {
                impl = new ApiP24Factory();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                impl = new ApiP21Factory();
            } else {
                impl = new TypefaceFactory();
            }
            // Holds at most 16 typefaces, per the maxSize argument.
            cache = new LruCache<>(16 /* maxSize */);
        }

        /**
         * Creates a Typeface from a font resource and caches it when it was created.
         *
         * @param context A {@link Context}.
         * @param resources a {@link Resources}
         * @param resourceId the resource id
         * @param path the path of the font
         * @param style a text style
         * @return The new Typeface, or null.
         */
        public static Typeface createFromResources(Context context,
                Resources resources, int resourceId, String path, int style) {
            Typeface typeface = impl.createFromResources(context, resources, resourceId, path, style);
            // Null results are never cached, so a failed load is tried again on the next call.
            if (typeface != null) {
                String key = createCacheKey(resources, resourceId, style);
                cache.put(key, typeface);
            }
            return typeface;
        }

        /**
         * Mimics {@link Typeface#create(Typeface, int)}; below API 21 a typeface built from the
         * family of the base typeface is tried first.
         */
        public static Typeface createWithStyle(Context context, Typeface base,  int style) {
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null");
            }
            // From API 21 the platform call is used directly and the family fallback is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return Typeface.create(base, style);
            }

            Typeface typeface = createFromFallback(context, base, style);
            // If no family is found for base, the platform call is still made.
            return typeface != null ? typeface : Typeface.create(base, style);
        }

        /**
         * Create a typeface object given an array of font infos.
         *
         * @param context A {@link Context}.
         * @param cancellationSignal A signal to cancel the operation in progress, or null if none.
         * @param fonts An array of font infos
         * @param style An integer constant specifying the style of the font
         * @return The Typeface object to be used to render text using the specified font, or null.
         */
        public static Typeface createFromFontInfo(Context context,
                CancellationSignal cancellationSignal,
                FontsContractCompat.FontInfo[] fonts, int style) {
            return impl.createFromFontInfo(context, cancellationSignal, fonts, style);
        }

        /**
         * Create a typeface object given a family entry.
         *
         * @param context A {@link Context}.
         * @param entry The entry to resolve. A provider entry is fetched through the font provider.
         * @param resources A {@link Resources}.
         * @param resourceId A resource ID of a font resource.
         * @param style An integer constant specifying the style of the font.
         * @param isRequestFromLayoutInflator true if the result is requested from layout inflator.
         * @return The Typeface object to be used to render text using the specified font, or null.
         */
        public static Typeface createFromFontFamily(Context context, FontResourcesParserCompat.FamilyResourceEntry entry,
                Resources resources, int resourceId,  int style,
                ResourcesCompat.FontCallback fontCallback, Handler handler, boolean isRequestFromLayoutInflator) {
            Typeface typeface;
            if (entry instanceof FontResourcesParserCompat.ProviderResourceEntry) {
                FontResourcesParserCompat.ProviderResourceEntry providerEntry = (FontResourcesParserCompat.ProviderResourceEntry) entry;
                // From the layout inflater, the fetch blocks only for the blocking fetch strategy;
                // otherwise it blocks only when there is no callback to notify later. The timeout
                // is infinite unless the request comes from the inflater.
                final boolean isBlockingFetch = isRequestFromLayoutInflator
                        ? providerEntry.getFetchStrategy() == FontResourcesParserCompat.FETCH_STRATEGY_BLOCKING
                        : fontCallback == null;
                final int timeout = isRequestFromLayoutInflator ? providerEntry.getTimeout()
                        : FontResourcesParserCompat.INFINITE_TIMEOUT_VALUE;
                typeface = FontsContractCompat.getFontSync(context, providerEntry.getRequest(), fontCallback,
                        handler, isBlockingFetch, timeout, style);
            } else {
                typeface = impl.createFromFamilyResult(context, (FontResourcesParserCompat.FontFamilyFilesResourceEntry) entry, resources,
                        style);
                // A family result is loaded synchronously, so the callback is told at once;
                // failure is reported as a font load error.
                if (fontCallback != null) {
                    if (typeface != null) {
                        fontCallback.callbackSuccessAsync(typeface, handler);
                    } else {
                        fontCallback.callbackFailAsync(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR, handler);
                    }
                }
            }
            // Cached under the same key as createFromResources, so getCachedTypeface finds results
            // from either path.
            if (typeface != null) {
                cache.put(createCacheKey(resources, resourceId, style), typeface);
            }
            return typeface;
        }

        /**
         * Example: package "app", id 2131296303, style 1 gives "app-2131296303-1".
         */
        public static String createCacheKey(Resources resources, int id, int style) {
            return resources.getResourcePackageName(id) + "-" + id + "-" + style;
        }

        public static Typeface createFromFallback(Context context, Typeface base,
                int style) {
            // Null when the base typeface has no known family; the caller then falls back.
            final FontResourcesParserCompat.FontFamilyFilesResourceEntry familyResult = impl.findFamilyResult(base);
            if (familyResult == null) {
                return null;
            }
            return impl.createFromFamilyResult(context, familyResult, context.getResources(), style);
        }

        /**
         * Returns a cached Typeface if available, otherwise returns null.
         */
        public static Typeface getCachedTypeface(Resources resources, int id, int style) {
            return cache.get(createCacheKey(resources, id, style));
        }
}
