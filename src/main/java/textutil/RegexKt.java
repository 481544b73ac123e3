/*
 * Helpers that wrap java.util.regex matches as RegexMatchResult objects and turn group positions
 * into ranges.
 */
package textutil;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public abstract class RegexKt {
    public static final RegexMatchResult findMatch(Matcher matcher, int pos, CharSequence input) {
        return findNextMatch(matcher, pos, input);
    }

    public static final IntRange groupRange(MatchResult matchResult, int groupIndex) {
        return rangeOf(matchResult, groupIndex);
    }

    private static final RegexMatchResult findNextMatch(Matcher matcher, int from, CharSequence input) {
        // find(from) resets the matcher and searches from that index; no match gives null.
        return !matcher.find(from) ? null : new MatcherMatch(matcher, input);
    }

    private static final IntRange rangeOf(MatchResult matchResult, int groupIndex) {
        // The range excludes the end: a group with start 2 and end 5 gives 2 through 4.
        return RangesKt.until(matchResult.start(groupIndex), matchResult.end(groupIndex));
    }
}
