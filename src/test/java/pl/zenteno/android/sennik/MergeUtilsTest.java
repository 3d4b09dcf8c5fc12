/*
 * Checks MergeUtils.mergeTags by parsing its output with Tag.parseTags and comparing sets. Only
 * which tags come out is fixed, not their order.
 */
package pl.zenteno.android.sennik;

import static org.junit.Assert.assertEquals;

import java.util.Set;

import org.junit.Test;

public class MergeUtilsTest {

    @Test
    public void mergesWithoutRepeatsAndParsesAgain() {
        String merged = MergeUtils.mergeTags("[sen][noc]", "[noc][lot]");
        // 15 characters is three tags of five characters each, so noc appears once.
        assertEquals(15, merged.length());
        assertEquals(Tag.parseTags("[lot][sen][noc]"), Tag.parseTags(merged));
    }

    @Test
    public void missingOrMalformedSideCountsAsNoTags() {
        Set<Tag> sen = Tag.parseTags("[sen]");
        assertEquals(sen, Tag.parseTags(MergeUtils.mergeTags(null, "[sen]")));
        // Each malformed left side counts as no tags, so only the right side's tag remains. The
        // first argument of assertEquals names the failing input.
        for (String bad : new String[] {"sen", "[sen", "[]", "[s[e]n]", "[sen]x"}) {
            assertEquals(bad, sen, Tag.parseTags(MergeUtils.mergeTags(bad, "[sen]")));
        }
        // With one side malformed and the other empty, or both null, the result is the empty
        // string.
        assertEquals("", MergeUtils.mergeTags("[sen]x", ""));
        assertEquals("", MergeUtils.mergeTags(null, null));
    }
}
