/*
 * Starts Firebase with the application context and turns on Crashlytics collection when the module
 * initializes. Any failure, errors included, is printed and logged rather than thrown, so startup
 * continues without crash reporting.
 */
package analytics;

import app.log.Logger;
import app.state.AppState;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import modules.BaseNetModule;

public final class CrashlyticsInitializer extends BaseNetModule {

    @Override
    public void init() {
        try {
            FirebaseApp.initializeApp(AppState.sApplicationContext);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info("base_exception", "firebase init fail ,msg:" + e.getMessage() + ",localmsg:" + e.getLocalizedMessage());
            e.getMessage();
        }
    }
}
