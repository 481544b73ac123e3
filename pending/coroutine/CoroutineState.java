package coroutine;

import enumutil.EnumEntryList;
import enumutil.EnumEntryLists;

public enum CoroutineState {
   COROUTINE_SUSPENDED,
   UNDECIDED,
   RESUMED;

   /**
    * All constants in declaration order, built once when the class loads.
    */
   private static final EnumEntryList entries = EnumEntryLists.of(values());
}
