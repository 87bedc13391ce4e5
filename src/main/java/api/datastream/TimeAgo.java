/*
 * Decodes a time-ago pair, value and unit, from a kotlinx.serialization decoder into an immutable
 * object. The nested Serializer singleton holds a descriptor with two required elements.
 * deserialize takes them in any order, notes each in a bit mask and throws when one is missing,
 * while serialize always throws. Both parts are decoded as strings, so no number parsing happens
 * here and a non-numeric value still decodes.
 */
package api.datastream;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * The "timeago" object of a stream entry or comment: an amount and its unit, both as text.
 */
public final class TimeAgo {
    private final String value;
    private final String unit;

    public TimeAgo(String value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public String toString() {
        return "TimeAgo(value=" + this.value + ", unit=" + this.unit + ')';
    }

    public static final class Serializer implements GeneratedSerializer<TimeAgo> {
        public static final Serializer INSTANCE = new Serializer();
        /**
         * Two elements, both added as not optional in the static block.
         */
        private static final PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.TimeAgo", INSTANCE, 2);

        static {
            descriptor.addElement("value", false);
            descriptor.addElement("unit", false);
        }

        private Serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Both elements decode as String: index 0 is value and index 1 is unit.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public void serialize(Encoder encoder, TimeAgo value) {
            throw new UnsupportedOperationException("TimeAgo can only be decoded");
        }

        @Override
        public TimeAgo deserialize(Decoder decoder) {
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String value = null;
            String unit = null;
            int seen = 0;
            // The loop ends when decodeElementIndex returns -1. Indices arrive in input order, not
            // descriptor order.
            for (int index = input.decodeElementIndex(descriptor); index != -1; index = input.decodeElementIndex(descriptor)) {
                if (index == 0) {
                    value = input.decodeStringElement(descriptor, 0);
                } else if (index == 1) {
                    unit = input.decodeStringElement(descriptor, 1);
                } else {
                    throw new UnknownFieldException(index);
                }
                // Bit 0 is value and bit 1 is unit. A duplicate key only overwrites and sets its
                // bit again.
                seen |= 1 << index;
            }
            input.endStructure(descriptor);
            // 3 means both were read. An object with only unit leaves seen at 2, and the exception
            // names value as missing.
            if (seen != 3) {
                PluginExceptionsKt.throwMissingFieldException(seen, 3, descriptor);
            }
            return new TimeAgo(value, unit);
        }
    }
}
