/*
 * Building this module passes a new LogSink to Logger.setLogger as its only action.
 */
package app.init;

import app.log.Logger;
import logging.LogSink;
import modules.BaseNetModule;

public class SdkInitializer extends BaseNetModule {

    public SdkInitializer() {
        Logger.setLogger(new LogSink());
    }

}
