// The serializer lookups of kotlinx.serialization's SerializersKt (by class, by class with its
// type-argument serializers, by type in a module, and the serializers of type parameters). Each
// serializer is handed out as both an app.serial.KSerializer and a kotlinx.serialization.KSerializer.
package app.serial;

import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.modules.SerializersModule;

final class LibrarySerializers {
    /**
     * Passes the argument serializers to the library with false as the nullable flag, then wraps
     * what the library returns.
     */
    static KSerializer serializer(KClass kClass, List typeArguments, List serializers) {
        return wrap(SerializersKt.serializer(kClass, serializers, false));
    }

    static KSerializer serializer(SerializersModule module, KType type) {
        return wrap(SerializersKt.serializer(module, type));
    }

    static KSerializer serializer(KClass kClass) {
        return wrap(SerializersKt.serializer(kClass));
    }

    /**
     * wrap keeps the library's null, so a type with no serializer yields null instead of an
     * exception.
     */
    static KSerializer serializerOrNull(SerializersModule module, KType type) {
        return wrap(SerializersKt.serializerOrNull(module, type));
    }

    /**
     * A null result from the library is passed on as null. Otherwise each element is wrapped in
     * the library's order, so positions still line up with the library's list.
     */
    static List serializersForParameters(SerializersModule module, List types, boolean nullable) {
        List<?> found = SerializersKt.serializersForParameters(module, types, nullable);
        if (found == null) {
            return null;
        }
        List<KSerializer> list = new ArrayList<>();
        for (Object s : found) {
            list.add(wrap((kotlinx.serialization.KSerializer) s));
        }
        return list;
    }

    /**
     * The wrapper is one object that satisfies both serializer interfaces; null stays null, so the
     * OrNull lookups still report a miss.
     */
    private static KSerializer wrap(kotlinx.serialization.KSerializer s) {
        return s == null ? null : new BothSerializer(s);
    }

    /**
     * Every call is forwarded unchanged to the library serializer. The descriptor, encoding and
     * decoding are therefore exactly the library's.
     */
    private static final class BothSerializer implements KSerializer, kotlinx.serialization.KSerializer {
        private final kotlinx.serialization.KSerializer s;

        BothSerializer(kotlinx.serialization.KSerializer s) {
            this.s = s;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            s.serialize(encoder, value);
        }

        @Override
        public Object deserialize(Decoder decoder) {
            return s.deserialize(decoder);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return s.getDescriptor();
        }
    }
}
