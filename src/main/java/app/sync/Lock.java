package app.sync;

import kotlin.coroutines.Continuation;

/**
 * Implementations take an owner object and a continuation, so lock may suspend; unlock receives an
 * owner object of its own.
 */
public  interface Lock {
    public abstract boolean isLocked();

    public abstract Object lock(Object obj, Continuation continuation);

    public abstract void unlock(Object obj);

    public static abstract class LockDefaults {
        // Default-argument bridge: bit 0 of the mask selects a null owner.
        public static  void unlock(Lock lock, Object obj, int i, Object obj2) {
            // A non-null trailing argument marks a super call, which this bridge rejects.
            if (obj2 != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            }
            if ((i & 1) != 0) {
                obj = null;
            }
            lock.unlock(obj);
        }
    }
}
