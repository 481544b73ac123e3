/*
 * Reads every group straight from the held Matcher, so results follow the matcher's current state.
 * getGroupValues copies the groups into a list indexed by group number. getGroups returns a view
 * whose MatchGroup objects are built afresh on each get or iteration.
 */
package textutil;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import kotlin.text.MatchGroup;

/**
 * The match the matcher holds after a successful find; a group that took no part reads as "" in
 * getGroupValues and as null in getGroups.
 */
final class MatcherMatch implements RegexMatchResult {
    private final Matcher matcher;

    MatcherMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
    }

    @Override
    public List getGroupValues() {
        List<String> values = new ArrayList<>();
        // The loop runs up to groupCount inclusive because index 0 is the whole match, so a
        // pattern with two groups gives three values.
        for (int i = 0; i <= matcher.groupCount(); i++) {
            values.add(matcher.group(i) == null ? "" : matcher.group(i));
        }
        return values;
    }

    @Override
    public MatchGroupCollection getGroups() {
        return new Groups();
    }

    private final class Groups extends AbstractCollection implements MatchGroupCollection {
        @Override
        public int size() {
            return matcher.groupCount() + 1;
        }

        @Override
        public Iterator iterator() {
            List<MatchGroup> groups = new ArrayList<>();
            // The iterator first copies every group into a list, so its contents are exactly those
            // of size() and get().
            for (int i = 0; i < size(); i++) {
                groups.add(get(i));
            }
            return groups.iterator();
        }

        @Override
        public MatchGroup get(int index) {
            // Matcher.start is -1 for a group that took no part, and such a group becomes null
            // rather than a MatchGroup.
            return matcher.start(index) < 0 ? null : new MatchGroup(matcher.group(index), RegexKt.groupRange(matcher, index));
        }
    }
}
