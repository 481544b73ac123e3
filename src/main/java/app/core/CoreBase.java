/*
 * Subclasses BaseNetModule without adding any state or behaviour; its constructor is empty.
 */
package app.core;

import modules.BaseNetModule;

public class CoreBase extends BaseNetModule {

    public CoreBase() {
    }

}
