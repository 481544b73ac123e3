package app.serial;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * Combines serialization and deserialization of one type.
 */
public  interface KSerializer extends Serializer, Deserializer {

    /**
     * Redeclared so both parents' getDescriptor resolve to one method.
     */
    @Override
    public abstract SerialDescriptor getDescriptor();

}
