/*
 * Checks that kotlinx.serialization serializers obtained from Java work: the String serializer
 * round-trips "hi" through the default Json instance, and a parameter lookup yields a serializer
 * named kotlin.String.
 */
package app.serial;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import callbacks.Defaults;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.json.Json;

public class SerializationTest {
    @Test
    public void serializersWriteAndReadJson() {
        // The serializer is found from the Kotlin class of String, and a JSON string is written
        // with its quotes.
        KSerializer strings = SerializersKt.serializer(Reflection.getOrCreateKotlinClass(String.class));
        assertEquals("\"hi\"", Json.Default.encodeToString((SerializationStrategy) strings, "hi"));
        assertEquals("hi", Json.Default.decodeFromString((DeserializationStrategy) strings, "\"hi\""));

        // The list of one String type gives a single serializer whose descriptor's serial name is
        // checked.
        List found = SerializersKt.serializersForParameters(Defaults.getDefaultInstance(), Collections.singletonList(Reflection.typeOf(String.class)), false);
        assertEquals("kotlin.String", ((KSerializer) found.get(0)).getDescriptor().getSerialName());
    }
}
