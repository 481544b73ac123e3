// Stand-in for kotlinx.serialization's SerializersKt (R8-renamed part Y3.n_2): d = the serializer of a
// class with its type-argument serializers, e = serializer(module, type), g = serializer(class),
// h = serializerOrNull(module, type), i = serializersForParameters. Each serializer is handed out as
// both an app.serial.KSerializer and a kotlinx.serialization.KSerializer.
package Y3;

import java.util.ArrayList;
import java.util.List;

import app.serial.KSerializer;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.modules.SerializersModule;

public final class n_2 {
    public static KSerializer d(KClass t, List args, List serializers) {
        return wrap(SerializersKt.serializer(t, serializers, false));
    }

    public static KSerializer e(SerializersModule module, KType type) {
        return wrap(SerializersKt.serializer(module, type));
    }

    public static KSerializer g(KClass t) {
        return wrap(SerializersKt.serializer(t));
    }

    public static KSerializer h(SerializersModule module, KType type) {
        return wrap(SerializersKt.serializerOrNull(module, type));
    }

    public static List i(SerializersModule module, List types, boolean nullable) {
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

    private static KSerializer wrap(kotlinx.serialization.KSerializer s) {
        return s == null ? null : new Both(s);
    }

    private static final class Both implements KSerializer, kotlinx.serialization.KSerializer {
        private final kotlinx.serialization.KSerializer s;

        Both(kotlinx.serialization.KSerializer s) {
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
