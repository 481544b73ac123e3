/*
 * Contract for any object that reports how many items it currently holds.
 */
package app.executor;

public interface Sized
{
    int size();
}
