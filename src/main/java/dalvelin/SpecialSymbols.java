/*
 * Three distinct Symbol markers, compared by identity; their strings only label them.
 */
package dalvelin;

import kotlinx.coroutines.internal.Symbol;

public abstract class SpecialSymbols {
    public static final Symbol NULL = new Symbol("NULL");
    public static final Symbol UNINITIALIZED = new Symbol("UNINITIALIZED");
    public static final Symbol DONE = new Symbol("DONE");
}
