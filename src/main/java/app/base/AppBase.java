/*
 * Subclasses BaseNetModule without adding any state or behaviour; its constructor is empty.
 */
package app.base;

import modules.BaseNetModule;

public class AppBase extends BaseNetModule {

    public AppBase() {
    }

}
