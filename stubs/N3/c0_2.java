// Stand-in under the obfuscated name the code uses for a getter of kotlinx.coroutines.Dispatchers
// (which one it was is not known): the dispatcher for blocking work.
package N3;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

public class c0_2 {
    public static CoroutineContext b() {
        return Dispatchers.getIO();
    }
}
