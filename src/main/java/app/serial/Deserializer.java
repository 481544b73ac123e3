package app.serial;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

/**
 * Defines how to read a value from a decoder.
 */
public  interface Deserializer {

    /**
     * Reads data from the given decoder and returns the decoded value.
     *
     * @param decoder The decoder
     * @return The decoded value.
     */
    public Object deserialize(Decoder decoder);

    /**
     * Describes the structure this deserializer expects to read.
     */
    SerialDescriptor getDescriptor();

}
