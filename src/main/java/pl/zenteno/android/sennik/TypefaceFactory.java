package pl.zenteno.android.sennik;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Builds typefaces from font data: the bytes go to a temporary file in the cache directory, which
 * Typeface.createFromFile reads. This works on every API level from 21.
 */
public class TypefaceFactory {

    // The family entry each typeface was made from, for findFamilyResult.
    private final Map<Typeface, FontFamilyFilesResourceEntry> families = new WeakHashMap<>();

    /** Null when the resource can't be read or holds no font. */
    public Typeface createFromResources(Context context, Resources resources, int id, String path,
            int style) {
        try (InputStream in = resources.openRawResource(id)) {
            return createFromStream(context, in);
        } catch (IOException | Resources.NotFoundException e) {
            return null;
        }
    }

    /** Loads the info closest to the style through the content resolver. */
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal,
            FontInfo[] fonts, int style) {
        FontInfo best = null;
        for (FontInfo font : fonts) {
            if (best == null || distance(font.getWeight(), font.isItalic(), style)
                    < distance(best.getWeight(), best.isItalic(), style)) {
                best = font;
            }
        }
        if (best == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(best.getUri())) {
            return createFromStream(context, in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Loads the file of the family closest to the style and remembers the family. */
    public Typeface createFromFamilyResult(Context context, FontFamilyFilesResourceEntry entry,
            Resources resources, int style) {
        FontFileResourceEntry best = null;
        for (FontFileResourceEntry file : entry.getEntries()) {
            if (best == null || distance(file.getWeight(), file.isItalic(), style)
                    < distance(best.getWeight(), best.isItalic(), style)) {
                best = file;
            }
        }
        if (best == null) {
            return null;
        }
        Typeface typeface = createFromResources(context, resources, best.getResourceId(),
                best.getFileName(), style);
        if (typeface != null) {
            synchronized (families) {
                families.put(typeface, entry);
            }
        }
        return typeface;
    }

    /** The family entry the typeface was made from, or null. */
    public FontFamilyFilesResourceEntry findFamilyResult(Typeface typeface) {
        synchronized (families) {
            return families.get(typeface);
        }
    }

    // 0 for an exact match; any weight difference outweighs the italic flag.
    private static int distance(int weight, boolean italic, int style) {
        int wanted = (style & Typeface.BOLD) != 0 ? 700 : 400;
        return Math.abs(weight - wanted) * 2 + (italic == ((style & Typeface.ITALIC) != 0) ? 0 : 1);
    }

    private static Typeface createFromStream(Context context, InputStream in) throws IOException {
        File file = File.createTempFile("font", null, context.getCacheDir());
        try {
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            // For a file that holds no font, createFromFile throws below API 26 and gives DEFAULT
            // from 26 on.
            Typeface typeface = Typeface.createFromFile(file);
            return typeface == Typeface.DEFAULT ? null : typeface;
        } catch (RuntimeException e) {
            return null;
        } finally {
            file.delete();
        }
    }
}
