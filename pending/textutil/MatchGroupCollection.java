package textutil;

import java.util.Collection;

import markers.MappedMarker;

/**
 * A collection of match groups that can be read by group index.
 */
public interface MatchGroupCollection extends Collection, MappedMarker {
  MatchGroup get(int index);
}
