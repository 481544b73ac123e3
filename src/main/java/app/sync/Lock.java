/*
 * Describes a coroutine lock that takes an owner token: lock may suspend through the continuation,
 * unlock releases the lock, and isLocked reports its state. LockDefaults gives the static form of
 * unlock that is used when the owner argument is left out.
 */
package app.sync;

import kotlin.coroutines.Continuation;

public  interface Lock {
    public abstract boolean isLocked();

    public abstract Object lock(Object owner, Continuation continuation);

    public abstract void unlock(Object owner);

    public static abstract class LockDefaults {
        // Default-argument bridge: bit 0 of the mask selects a null owner.
        public static  void unlock(Lock lock, Object owner, int mask, Object marker) {
            // A non-null marker means a super call, and this bridge rejects it.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            }
            if ((mask & 1) != 0) {
                owner = null;
            }
            lock.unlock(owner);
        }
    }
}
