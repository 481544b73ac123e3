/*
 * Collection of regex match groups that also allows lookup by group index.
 */
package textutil;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.text.MatchGroup;

public interface MatchGroupCollection extends Collection, KMappedMarker {
  MatchGroup get(int index);
}
