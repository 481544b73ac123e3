/*
 * Base for binder proxies to the install referrer service. Requests start with its interface
 * token, go out as the first transaction, and the reply is returned after a remote-exception
 * check. The request is always recycled, and the caller owns the reply.
 */
package referrer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InstallReferrerProxy implements IInterface {
    private final String descriptor;
    private final IBinder binder;

    protected InstallReferrerProxy(IBinder binder) {
        this.binder = binder;
        descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel createRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected final Parcel transactAndReadException(Parcel request) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            // The interface's first method.
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, request, parcel, 0);
            // Any exception the remote side wrote into the reply is rethrown here. The reply is
            // recycled before that exception propagates.
            parcel.readException();
        } catch (RuntimeException err) {
            parcel.recycle();
            throw err;
        } finally {
            request.recycle();
        }
        return parcel;
    }
}
