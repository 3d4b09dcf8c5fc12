/*
 * Merges two tag strings into one string of tag names without duplicates.
 */
package pl.zenteno.android.sennik;

import java.util.HashSet;
import java.util.Set;

public class MergeUtils {

    static {
        ClassTags.register("Utils");
    }

    public static String mergeTags(String tags1, String tags2) {
        String newTags;

        // jeśli obydwa tagi są puste - nic nie rób
        if (tags1 == null && tags2 == null) return ("");


        Set<Tag> tagSet1;
        Set<Tag> tagSet2;


        try {
            tagSet1 = Tag.parseTags(tags1);
        } catch (IllegalArgumentException e) {
            tagSet1 = new HashSet<>();
        }

        try {
            tagSet2 = Tag.parseTags(tags2);
        } catch (IllegalArgumentException e) {
            tagSet2 = new HashSet<>();
        }


        // połącz kolekcje nazw i zwróć nowy napis
        tagSet1.addAll(tagSet2);

        StringBuilder sb = new StringBuilder();
        for (Tag t : tagSet1) {
            // Names are joined with no separator, in the iteration order of the set; tags "a" and
            // "b" give "ab" or "ba".
            sb.append(t.getName());
        }
        newTags = sb.toString();
        return newTags;
    }
}
