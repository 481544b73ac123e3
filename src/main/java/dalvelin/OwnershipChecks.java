/*
 * Rethrows the exception unless its owner is the very same collector instance, compared by
 * identity.
 */
package dalvelin;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.AbortFlowException;

public abstract class OwnershipChecks {
    public static final void checkOwner(AbortFlowException ex, FlowCollector owner) {
        if (ex.owner != owner) {
            throw ex;
        }
    }
}
