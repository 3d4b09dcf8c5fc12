package pl.zenteno.android.sennik;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One tag of a tag string. Each tag is written in brackets, e.g. "[sen][noc]", so tags joined with
 * no separator parse again; "" holds no tags. The name is the tag as written, e.g. "[sen]".
 */
public class Tag {

    private static final Pattern TAG = Pattern.compile("\\[[^\\[\\]]+\\]");

    private final String name;

    private Tag(String name) {
        this.name = name;
    }

    public static Set<Tag> parseTags(String tags) {
        if (tags == null) {
            throw new IllegalArgumentException("Brak tagów");
        }
        Set<Tag> set = new HashSet<>();
        Matcher m = TAG.matcher(tags);
        for (int end = 0; end < tags.length(); end = m.end()) {
            if (!m.find(end) || m.start() != end) {
                throw new IllegalArgumentException("Niepoprawne tagi: " + tags);
            }
            set.add(new Tag(m.group()));
        }
        return set;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Tag && ((Tag) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
