package signals;

import formats.AdType;

public abstract class SignalsCollectorBase {
    /** No ad unit is set up for a format: a query for a whole format is made without one. */
    public String getAdUnitId(AdType format) {
        // Subclasses may override this to give a format its own unit.
        return "";
    }
}
