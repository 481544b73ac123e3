package app.serial;

import Y3.n_2;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;

import kotlinx.serialization.modules.SerializersModule;

import java.util.List;

/**
 * Static entry points that forward unchanged to n_2. No argument is checked here.
 */
public abstract class SerializersKt  {

    public static final KSerializer  a(KClass t, List args, List serializers){
        return n_2.d(t, args, serializers);
    }

    public static final KSerializer  b(SerializersModule mapping, KType k1){
        return n_2.e(mapping, k1);
    }

    public static final KSerializer  c(KClass t){
        return n_2.g(t);
    }

    public static final KSerializer  d(SerializersModule mapping, KType k1){
        return n_2.h(mapping, k1);
    }

    /**
     * nullable is passed through unchanged.
     */
    public static final List e(
            SerializersModule module, List arg, boolean nullable
    ){
       return n_2.i(module, arg, nullable);
    }
}
