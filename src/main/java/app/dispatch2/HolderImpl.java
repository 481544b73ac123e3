/*
 * A Holder whose tag and three Function16 values are fixed by the constructor; each getter returns
 * the stored reference, and no field can change afterwards.
 */
package app.dispatch2;

import util.function.Function16;

/**
 * As a MutableHolder it is accepted by ResultSink.onFailed; the constructor checks no argument for
 * null.
 */
public final class HolderImpl implements MutableHolder {

    private final Object tag;
    private final Function16 primary;
    private final Function16 secondary;
    private final Function16 tertiary;

    public HolderImpl(Object tag, Function16 primary, Function16 secondary, Function16 tertiary) {
        this.tag = tag;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }


    @Override
    public Function16 getPrimary() {
        return primary;
    }

    @Override
    public Function16 getTertiary() {
        return tertiary;
    }

    @Override
    public Function16 getSecondary() {
        return secondary;
    }

    @Override
    public Object getTag() {
        return tag;
    }

}
