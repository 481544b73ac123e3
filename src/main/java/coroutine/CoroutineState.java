/*
 * Lists three coroutine resume states, also held as a Kotlin entries list.
 */
package coroutine;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CoroutineState {
   COROUTINE_SUSPENDED,
   UNDECIDED,
   RESUMED;

   private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
