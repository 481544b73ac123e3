package app.util;

import enums.EnumEntryList;
import enums.EnumEntryLists;

public enum TraversalOrder {
  TOP_DOWN, BOTTOM_UP;
  
  /**
   * values() returns a fresh array on each call; this list is built once when the class loads.
   */
  private static final EnumEntryList entries = EnumEntryLists.of(values());
}
