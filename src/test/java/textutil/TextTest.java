/*
 * Checks the group values and ranges that RegexKt.findMatch gives, including an unmatched optional
 * group and a start at the end of input. Also checks three CharUtils helpers.
 */
package textutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.ranges.IntRange;

public class TextTest {
    @Test
    public void regexAndCharHelpers() {
        Matcher matcher = Pattern.compile("(\\d+)(x)?").matcher("ab 42");
        RegexMatchResult match = RegexKt.findMatch(matcher, 0, "ab 42");
        // Group 2 did not take part in the match, so its value here is empty, while getGroups
        // gives null for it.
        assertEquals(Arrays.asList("42", "42", ""), match.getGroupValues());
        assertEquals(new IntRange(3, 4), match.getGroups().get(1).getRange());
        assertNull(match.getGroups().get(2));
        assertNull(RegexKt.findMatch(matcher, 5, "ab 42"));

        assertEquals(7, CharUtils.decimalDigitValue('7'));
        assertTrue(CharUtils.charsMatch('a', 'A', true));
        assertEquals("q", CharUtils.charToString('q'));
    }
}
