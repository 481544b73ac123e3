package dalvelin;

import flow.FlowCollector;

public abstract class OwnershipChecks {
    /**
     * Rethrows ex unless its owner is this exact collector instance.
     */
    public static final void checkOwner(OwnershipException ex, FlowCollector owner) {
        if (ex.owner != owner) {
            throw ex;
        }
    }
}
