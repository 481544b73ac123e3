package app.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

// ==========================================
// Interface AIDL
// ==========================================
public interface ReceiverService extends IInterface {

    String DESCRIPTOR = "com.facebook.ppml.receiver.IReceiverService";

    int process(Bundle bundle) throws RemoteException;

    // ==========================================
    // Stub 实现
    // ==========================================
    abstract class ReceiverServiceStub extends Binder implements ReceiverService {

        public static ReceiverService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface local = binder.queryLocalInterface(DESCRIPTOR);

            if (local != null && local instanceof ReceiverService) {
                return (ReceiverService) local;
            }

            return new ReceiverServiceProxy(binder);
        }

        // ==========================================
        // Proxy 实现
        // ==========================================
        private static class ReceiverServiceProxy implements ReceiverService {

            private IBinder binder;

            ReceiverServiceProxy(IBinder b) {
                binder = b;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public int process(Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    ReceiverService.ParcelHelper.writeParcelable(_data, bundle, 0);

                    binder.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);

                    _reply.readException();

                    return _reply.readInt();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    // ==========================================
    // 工具类
    // ==========================================
    abstract class ParcelHelper {

        private static void writeParcelable(
                Parcel parcel,
                Parcelable value,
                int flags
        ) {

            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
