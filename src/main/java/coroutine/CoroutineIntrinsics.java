/*
 * Exposes CoroutineState's COROUTINE_SUSPENDED constant through a static getter.
 */
package coroutine;

class CoroutineIntrinsics extends CoroutineBase {
   public static Object getCOROUTINE_SUSPENDED() {
      return CoroutineState.COROUTINE_SUSPENDED;
   }
}
