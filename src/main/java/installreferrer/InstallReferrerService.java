/*
 * Binder interface for fetching an install referrer Bundle, with a stub that returns either a
 * local implementation or a cross-process proxy.
 */
package installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.a.b;
import com.google.android.a.c;

public interface InstallReferrerService extends IInterface {

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    abstract class InstallReferrerStub extends b implements InstallReferrerService {
        /**
         * A null binder gives null rather than a proxy.
         */
        public static InstallReferrerService asInterface (IBinder binder) {
            if (binder == null)
                return null;

            // queryLocalInterface returns the object itself only when the service lives in this
            // process; otherwise the binder is wrapped in a proxy that makes remote calls.
            IInterface iInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (iInterface instanceof InstallReferrerService)
                return (InstallReferrerService) iInterface;
            else
                return new InstallReferrerProxy(binder);

        }

        public static class InstallReferrerProxy extends referrer.InstallReferrerProxy implements InstallReferrerService {

            InstallReferrerProxy(IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                // The request Bundle is written into the data parcel, the call is made, and the
                // result Bundle is read back from the reply.
                Parcel data = createRequestParcel();
                c.b(data, bundle);
                Parcel reply = transactAndReadException(data);
                Bundle bundle2 = c.a(reply, Bundle.CREATOR);
                // The reply is recycled only after the Bundle has been read out of it.
                reply.recycle();
                return bundle2;
            }
        }
    }
}
