package installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.BaseStub;
import binder.ParcelHelper;

/**
 * Exposes one remote call that sends a bundle and returns the install referrer as a bundle.
 */
public interface InstallReferrerService extends IInterface {

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    abstract class InstallReferrerStub extends BaseStub implements InstallReferrerService {
        /**
         * Null in gives null out, so callers must handle a missing service.
         */
        public static InstallReferrerService asInterface (IBinder binder) {
            if (binder == null)
                return null;

            // A local object is returned only when it already implements this interface; any other
            // binder, including one in another process, is wrapped in a proxy.
            IInterface iInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (iInterface instanceof InstallReferrerService)
                return (InstallReferrerService) iInterface;
            else
                return new InstallReferrerProxy(binder);

        }

        public static class InstallReferrerProxy extends BaseProxy implements InstallReferrerService {

            InstallReferrerProxy(IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = obtainData();
                // The request bundle is written first because the reply is read from the same
                // transaction the proxy sends.
                ParcelHelper.writeParcelable(data, bundle);
                Parcel reply = transact(data);
                Bundle bundle2 = (Bundle) ParcelHelper.readParcelable(reply, Bundle.CREATOR);
                // The reply parcel is recycled after the bundle is read out of it, so it must not
                // be touched again.
                reply.recycle();
                return bundle2;
            }
        }
    }
}
