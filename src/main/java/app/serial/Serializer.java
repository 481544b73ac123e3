package app.serial;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

/**
 * Defines how to write a value to an encoder.
 */
public  interface Serializer {

    /**
     * Serializes the given value using the given encoder.
     *
     * @param encoder The encoder to use
     * @param value The object to serialize.
     */
    public abstract  void serialize(Encoder encoder, Object value);

    /**
     * Describes the structure written by serialize, shared with Deserializer in KSerializer.
     */
    public abstract SerialDescriptor getDescriptor();
}
