/*
 * One regex match, giving group values as a list and match groups as a collection.
 */
package textutil;

import java.util.List;

public interface RegexMatchResult {
    List getGroupValues();

    MatchGroupCollection getGroups();
}
