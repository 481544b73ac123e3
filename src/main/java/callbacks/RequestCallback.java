/*
 * Three-step callback in which start and finish take a class and a BoolCallback, and update pairs
 * two classes with a serializer.
 */
package callbacks;

import app.serial.KSerializer;
import kotlin.reflect.KClass;
import util.function.BoolCallback;

public interface RequestCallback {
    void onStart(KClass target, BoolCallback callback);

    void onUpdate(KClass target, KClass other, KSerializer handler);

    void onFinish(KClass target, BoolCallback callback);
}
