/*
 * Drives the install-referrer and receiver AIDL stubs over real Binder objects, and checks the app
 * signature hash. Each remote Binder plays the service side. It checks the interface token, reads
 * the request bundle the proxy wrote, and writes a reply in the layout the proxy reads back. A
 * layout mismatch on either side fails the test.
 */
package installreferrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;

import app.receiver.ReceiverService;
import signing.AppSignature;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReferrerAndSignatureTest {
    @Test
    public void referrerCallGoesThroughTheBinder() throws Exception {
        InstallReferrerService.InstallReferrerStub local = new InstallReferrerService.InstallReferrerStub() {
            @Override
            public Bundle getInstallReferrer(Bundle bundle) {
                return bundle;
            }
        };
        // asInterface hands back the local stub itself when the binder lives in this process, so
        // no parcel is involved.
        assertSame(local, InstallReferrerService.InstallReferrerStub.asInterface(local));

        // A remote service: the proxy writes the request and reads the reply bundle.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                Bundle answer = new Bundle();
                // Skips the non-null marker the proxy writes before the request bundle; without it
                // the bundle would be read one int early.
                data.readInt();
                answer.putString("install_referrer", "utm_source=" + Bundle.CREATOR.createFromParcel(data).getString("package_name"));
                reply.writeNoException();
                // Non-null marker for the reply bundle, written after the no-exception header and
                // before the bundle, in the order the proxy reads them.
                reply.writeInt(1);
                answer.writeToParcel(reply, 0);
                return true;
            }
        };
        Bundle request = new Bundle();
        request.putString("package_name", "game");
        Bundle reply = InstallReferrerService.InstallReferrerStub.asInterface(remote).getInstallReferrer(request);
        assertEquals("utm_source=game", reply.getString("install_referrer"));
    }

    @Test
    public void receiverCallGoesThroughTheBinder() throws Exception {
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(ReceiverService.DESCRIPTOR);
                data.readInt();
                reply.writeNoException();
                // The reply is the request's events count doubled, so 21 sent comes back as 42.
                reply.writeInt(Bundle.CREATOR.createFromParcel(data).getInt("events") * 2);
                return true;
            }
        };
        Bundle bundle = new Bundle();
        bundle.putInt("events", 21);
        assertEquals(42, ReceiverService.ReceiverServiceStub.asInterface(remote).process(bundle));
    }

    @Test
    public void signatureHashIsTheSha1OfEachSignature() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Signature takes its string as hex, so these carry the bytes {10, 11} and {12, 13} that
        // are hashed below.
        info.signatures = new Signature[] {new Signature("0a0b"), new Signature("0c0d")};
        String first = Base64.encodeToString(MessageDigest.getInstance("SHA1").digest(new byte[] {10, 11}), 0);
        String second = Base64.encodeToString(MessageDigest.getInstance("SHA1").digest(new byte[] {12, 13}), 0);
        // The expected hash is each signature's Base64 SHA-1 in signature order, joined by a
        // colon.
        assertEquals(first + ":" + second, AppSignature.getSignatureHash(app));
    }
}
