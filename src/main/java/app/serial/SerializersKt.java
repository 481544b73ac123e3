/*
 * Offers five static ways to get serializers: by class, by class with type arguments and their
 * serializers, by type against a SerializersModule, or as a list for several parameter types.
 * Results and exceptions come straight from LibrarySerializers.
 */
package app.serial;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;

import kotlinx.serialization.modules.SerializersModule;

import java.util.List;

/**
 * Static entry points that forward unchanged to LibrarySerializers. No argument is checked here.
 */
public abstract class SerializersKt  {

    public static final KSerializer  serializer(KClass t, List args, List serializers){
        return LibrarySerializers.serializer(t, args, serializers);
    }

    /**
     * Both module-based overloads take the module first and the type second, the same order
     * LibrarySerializers uses.
     */
    public static final KSerializer  serializer(SerializersModule mapping, KType type){
        return LibrarySerializers.serializer(mapping, type);
    }

    public static final KSerializer  serializer(KClass t){
        return LibrarySerializers.serializer(t);
    }

    public static final KSerializer  serializerOrNull(SerializersModule mapping, KType type){
        return LibrarySerializers.serializerOrNull(mapping, type);
    }

    public static final List serializersForParameters(
            SerializersModule module, List types, boolean nullable
    ){
       return LibrarySerializers.serializersForParameters(module, types, nullable);
    }
}
