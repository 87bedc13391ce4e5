/*
 * Decodes the like block of a stream entry: two integers and a list of liked-by users. Each user
 * is handed to ApiDataStreamDataItem.Serializer through an ArrayListSerializer. deserialize reads
 * elements in input order, tracks which arrived in a three-bit mask, and rejects input that lacks
 * any of them; encoding always throws. The constructor keeps the list reference it is given.
 */
package api.datastream;

import java.util.ArrayList;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * The "like" object of a stream entry: the like count, the users who liked it, and self (1 when
 * the session's user is one of them).
 */
public final class ApiDataStreamLike {
    private final int count;
    private final ArrayList<ApiDataStreamDataItem> sub;
    private final int self;

    public ApiDataStreamLike(int count, ArrayList<ApiDataStreamDataItem> sub, int self) {
        this.count = count;
        this.sub = sub;
        this.self = self;
    }

    @Override
    public String toString() {
        return "ApiDataStreamLike(count=" + this.count + ", sub=" + this.sub + ", self=" + this.self + ')';
    }

    public static final class Serializer implements GeneratedSerializer<ApiDataStreamLike> {
        public static final Serializer INSTANCE = new Serializer();
        /**
         * Three required elements: index 0 is count, 1 is sub and 2 is self. This matches the
         * addElement order and childSerializers.
         */
        private static final PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataStreamLike", INSTANCE, 3);
        /**
         * Built once and shared. The same instance is listed in childSerializers and used in
         * deserialize, so the descriptor and the decode path agree on the list's element type.
         */
        private static final ArrayListSerializer<ApiDataStreamDataItem> subSerializer = new ArrayListSerializer<>(ApiDataStreamDataItem.Serializer.INSTANCE);

        static {
            descriptor.addElement("count", false);
            descriptor.addElement("sub", false);
            descriptor.addElement("self", false);
        }

        private Serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{IntSerializer.INSTANCE, subSerializer, IntSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public void serialize(Encoder encoder, ApiDataStreamLike value) {
            throw new UnsupportedOperationException("ApiDataStreamLike can only be decoded");
        }

        @Override
        public ApiDataStreamLike deserialize(Decoder decoder) {
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int count = 0;
            Object sub = null;
            int self = 0;
            int seen = 0;
            for (int index = input.decodeElementIndex(descriptor); index != -1; index = input.decodeElementIndex(descriptor)) {
                if (index == 0) {
                    count = input.decodeIntElement(descriptor, 0);
                } else if (index == 1) {
                    // sub stays null until this key arrives. The previous value is passed along,
                    // which is null on the first occurrence.
                    sub = input.decodeSerializableElement(descriptor, 1, subSerializer, sub);
                } else if (index == 2) {
                    self = input.decodeIntElement(descriptor, 2);
                } else {
                    throw new UnknownFieldException(index);
                }
                // Bits 0, 1 and 2 stand for count, sub and self.
                seen |= 1 << index;
            }
            input.endStructure(descriptor);
            // 7 is all three bits. A reply with count and sub but no self ends with seen at 3 and
            // throws naming self. Passing this check means sub was decoded before the cast below.
            if (seen != 7) {
                PluginExceptionsKt.throwMissingFieldException(seen, 7, descriptor);
            }
            return new ApiDataStreamLike(count, (ArrayList<ApiDataStreamDataItem>) sub, self);
        }
    }
}
