/*
 * Gives read-only access to a tag object and three Function16 values named primary, secondary and
 * tertiary.
 */
package app.dispatch2;

import util.function.Function16;

public interface Holder {

    Function16 getPrimary();

    Function16 getTertiary();

    Function16 getSecondary();

    Object getTag();
}
