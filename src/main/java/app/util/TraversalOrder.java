/*
 * Two traversal directions, with entries holding the values as Kotlin EnumEntries.
 */
package app.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TraversalOrder {
  TOP_DOWN, BOTTOM_UP;
  
  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
