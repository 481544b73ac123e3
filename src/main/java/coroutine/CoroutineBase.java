package coroutine;

/**
 * Base of CoroutineIntrinsics; it adds no members.
 */
abstract class CoroutineBase {
}
