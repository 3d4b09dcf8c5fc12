/*
 * Tests TypefaceCompat's loading paths under Robolectric: a single font resource, a family of font
 * file entries, font infos resolved by URI, and an existing typeface given a new style. Loaded
 * typefaces are cached under a key made of package name, resource id and style. The tests check
 * that successful loads are cached and failed ones are not. Family loads report to a
 * ResourcesCompat.FontCallback through the main looper, so tests idle it before reading what the
 * callback stored.
 */
package pl.zenteno.android.sennik;

import static android.graphics.Typeface.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat.FontInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TypefaceCompatTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();
    private final int font = R.font.test_font;
    /**
     * Written only by the callback; they start as null and 0, so a later read shows which callback
     * method ran.
     */
    private Typeface loaded;
    private int failure;

    /**
     * Records what the family loaders report; the calls arrive through the main looper.
     */
    private final ResourcesCompat.FontCallback callback = new ResourcesCompat.FontCallback() {
        @Override
        public void onFontRetrieved(Typeface typeface) {
            loaded = typeface;
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
            failure = reason;
        }
    };

    @Test
    public void fontResourceIsCreatedAndCached() {
        // BOLD is style 1 in Typeface, which becomes the final part of the cache key below.
        Typeface typeface = TypefaceCompat.createFromResources(context, res, font, "a.ttf", BOLD);
        assertNotNull(typeface);
        // The key joins package name, resource id and style with dashes, so BOLD ends it in -1.
        assertEquals("pl.zenteno.android.sennik-" + font + "-1", TypefaceCompat.createCacheKey(res, font, BOLD));
        assertSame(typeface, TypefaceCompat.getCachedTypeface(res, font, BOLD));
        // The same resource with another style is a separate cache entry that was never loaded.
        assertNull(TypefaceCompat.getCachedTypeface(res, font, NORMAL));
    }

    // Only the regular file exists: the style picks which one is loaded.
    private final FontFamilyFilesResourceEntry family = new FontFamilyFilesResourceEntry(new FontFileResourceEntry[] {
            new FontFileResourceEntry("a.ttf", 400, false, null, 0, font), new FontFileResourceEntry("b.ttf", 700, true, null, 0, 0)});

    @Test
    public void familyPicksClosestFileAndTellsCallback() {
        // ITALIC asks for weight 400. a.ttf, at weight 400 and backed by the real font resource,
        // is chosen, so the load succeeds.
        Typeface typeface = TypefaceCompat.createFromFontFamily(context, family, res, font, ITALIC, callback, null, false);
        // The callback is posted to the main looper, so the looper is idled before the callback's
        // result is checked.
        ShadowLooper.idleMainLooper();
        assertSame(typeface, loaded);
        // The result is cached under the requested ITALIC style even though the chosen file is not
        // italic.
        assertSame(typeface, TypefaceCompat.getCachedTypeface(res, font, ITALIC));
        // A fallback is produced from the loaded typeface but not from the system DEFAULT.
        assertNotNull(TypefaceCompat.createFromFallback(context, typeface, NORMAL));
        assertNull(TypefaceCompat.createFromFallback(context, DEFAULT, NORMAL));
    }

    @Test
    public void failedFamilyLoadReportsMinusThree() {
        // BOLD_ITALIC asks for weight 700 italic, which selects b.ttf with resource id 0. The call
        // returns null, the callback gets -3, the load error reason, and nothing is cached.
        assertNull(TypefaceCompat.createFromFontFamily(context, family, res, font, BOLD_ITALIC, callback, null, false));
        ShadowLooper.idleMainLooper();
        assertEquals(-3, failure);
        assertNull(TypefaceCompat.getCachedTypeface(res, font, BOLD_ITALIC));
    }

    // Native graphics, as on a device from API 26 on: a file that holds no font gives DEFAULT.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fileWithNoFontGivesNullAndFailsItsFamily() {
        // The PNG drawable holds no font data, so loading it as a font returns null and nothing is
        // cached.
        int png = R.drawable.menu_01_on;
        assertNull(TypefaceCompat.createFromResources(context, res, png, "a.png", NORMAL));
        assertNull(TypefaceCompat.getCachedTypeface(res, png, NORMAL));
        FontFamilyFilesResourceEntry noFont = new FontFamilyFilesResourceEntry(new FontFileResourceEntry[] {
                new FontFileResourceEntry("a.png", 400, false, null, 0, png)});
        // The same file inside a family makes the family load fail with reason -3.
        TypefaceCompat.createFromFontFamily(context, noFont, res, png, NORMAL, callback, null, false);
        ShadowLooper.idleMainLooper();
        assertEquals(-3, failure);
    }

    @Test
    public void fontInfoClosestToStyleIsLoaded() {
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + font);
        FontInfo[] infos = {new FontInfo(Uri.parse("file:///b.ttf"), 0, 400, false, 0), new FontInfo(uri, 0, 700, false, 0)};
        // BOLD picks the weight 700 info, which points at the real font. NORMAL picks weight 400,
        // whose file does not exist, so it gets null.
        assertNotNull(TypefaceCompat.createFromFontInfo(context, null, infos, BOLD));
        assertNull(TypefaceCompat.createFromFontInfo(context, null, infos, NORMAL));
    }

    @Test
    public void createWithStyle() {
        // The returned typeface reports the requested style.
        assertEquals(BOLD, TypefaceCompat.createWithStyle(context, DEFAULT, BOLD).getStyle());
        // A null context is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> TypefaceCompat.createWithStyle(null, DEFAULT, 0));
    }
}
