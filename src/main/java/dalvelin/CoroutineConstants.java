/*
 * Holds one shared zero-length Continuation array for empty resume lists.
 */
package dalvelin;

import kotlin.coroutines.Continuation;

public abstract class CoroutineConstants {
    public static final Continuation[] EMPTY_RESUMES = new Continuation[0];
}
