/*
 * Holds the did and install time from an activation reply. A positive install time is written to
 * preferences and AppStateDelegate, so getInstallTime then reports it.
 */
package app.activation;

import com.zenranor.woodsdk.bean.NewUserInfo;

import delegate.AppStateDelegate;
import prefs.PrefsEditor;
import storage.Storage;

public class DidInfo {
    public String did;
    public long installTime;

    public DidInfo() {
        this.did = "";
        this.installTime = 0;
    }

    public static DidInfo fromResponse(NewUserInfo newUserInfo) {
        DidInfo didEntity = new DidInfo();
        // A null reply yields the defaults: an empty did and install time 0.
        if (newUserInfo != null) {
            didEntity.did = newUserInfo.getDid();
            if (newUserInfo.getInstall_time() != null) {
                Long installTime = null;
                try {
                    installTime = Long.valueOf(newUserInfo.getInstall_time());
                } catch (NumberFormatException ignored) {
                    // not a number; keep the default
                }
                if (installTime != null)
                    didEntity.installTime = installTime.longValue();
            }
            // Zero, negative or unparsable times leave the stored value unchanged; "12345" would
            // overwrite it with 12345.
            if (didEntity.installTime > 0) {
                ((PrefsEditor) Storage.getPrefs()).putLong("key_itime", didEntity.installTime);
                AppStateDelegate.installTime = didEntity.installTime;
            }
        }
        return didEntity;
    }
}
