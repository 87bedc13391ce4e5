/*
 * Holds a response made of a boolean status and an ApiDataForumMain payload, and converts it to
 * and from any kotlinx.serialization format. Decoding goes through Serializer.deserialize. It
 * reads the two elements by index, records each one it receives in a bit mask, and passes the mask
 * and values to the marker constructor, which rejects the object unless both bits are set.
 * Encoding writes the same two elements in the same index order. Companion.serializer() returns
 * the single Serializer instance.
 */
package api.calls;

import api.model.ApiProblem;
import api.datastream.ApiDataForumMain;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

public final class ApiMainGetForumMainV2 extends ApiProblem
{
    public static final Companion Companion = new Companion(null);
    private boolean status;
    private ApiDataForumMain data;

    /**
     * Throws at once on a null payload, so an object built here always carries data.
     */
    public ApiMainGetForumMainV2(boolean status, ApiDataForumMain data) {
        super();
        Intrinsics.checkNotNullParameter(data, "data");
        this.status = status;
        this.data = data;
    }

    public ApiMainGetForumMainV2() {
        // Fallback object whose status is false and whose payload has 0 in every number and an
        // empty string, so getData never returns null.
        this(false, new ApiDataForumMain(0, "", 0, 0, 0, 0, 0, 0, 0, 0, 0));
    }

    public final ApiDataForumMain getData() {
        return this.data;
    }

    // Used by the serializer; seen has one bit per decoded field, both fields are required.
    public ApiMainGetForumMainV2(int seen, boolean status, ApiDataForumMain data, SerializationConstructorMarker marker) {
        // The same mask goes to the ApiProblem serialization constructor before this class checks
        // its own two bits.
        super(seen, marker);
        // Bit value 1 stands for status and 2 for data. For example, seen = 1 gives 1 & 3 = 1, not
        // 3, so input without data fails here.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, ApiMainGetForumMainV2.Serializer.INSTANCE.getDescriptor());
        }

        this.status = status;
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ApiMainGetForumMainV2)) {
            return false;
        } else {
            ApiMainGetForumMainV2 that = (ApiMainGetForumMainV2)other;
            // The primitive status is compared first. Data is compared through
            // Intrinsics.areEqual, which treats two null payloads as equal.
            if (this.status != that.status) {
                return false;
            } else {
                return Intrinsics.areEqual(this.data, that.data);
            }
        }
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike. For example, status
        // true with a data hash of 10 gives 1 * 31 + 10 = 41.
        int statusHash = this.status ? 1 : 0;

        return statusHash * 31 + this.data.hashCode();
    }

    @Override
    public String toString() {
        return "ApiMainGetForumMainV2(status=" + this.status + ", data=" + this.data + ')';
    }

    public static final class Serializer implements GeneratedSerializer<ApiMainGetForumMainV2> {
        /**
         * INSTANCE is declared above descriptor, so it already exists when the static block passes
         * it in. Swapping the two would pass null.
         */
        public static final Serializer INSTANCE = new Serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainGetForumMainV2", INSTANCE, 2);
            // Indices follow insertion order, 0 for status and 1 for data, and every method below
            // relies on them. False marks both elements as required.
            serialDescriptor.addElement("status", false);
            serialDescriptor.addElement("data", false);
            descriptor = serialDescriptor;
        }

        private Serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{BooleanSerializer.INSTANCE, ApiDataForumMain.$serializer.INSTANCE};
        }

        @Override
        public ApiMainGetForumMainV2 deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            boolean status = false;
            int seen = 0;
            ApiDataForumMain data = null;
            // When the format guarantees all elements in declared order, both are read directly
            // and the mask is set to 3 without tracking.
            if (input.decodeSequentially()) {
                seen = 3;
                status = input.decodeBooleanElement(desc, 0);
                data = input.decodeSerializableElement(desc, 1, ApiDataForumMain.$serializer.INSTANCE, null);
            } else {
                boolean reading = true;

                while(reading) {
                    // -1 is CompositeDecoder.DECODE_DONE and ends the loop. Any index other than 0
                    // or 1 throws UnknownFieldException.
                    int index = input.decodeElementIndex(desc);
                    switch(index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            status = input.decodeBooleanElement(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            data = input.decodeSerializableElement(desc, 1, ApiDataForumMain.$serializer.INSTANCE, data);
                            seen |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(desc);
            return new ApiMainGetForumMainV2(seen, status, data, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public void serialize(Encoder encoder, ApiMainGetForumMainV2 value) {
            // Both elements are always written, in index order.
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeBooleanElement(descriptor, 0, value.status);
            output.encodeSerializableElement(descriptor, 1, ApiDataForumMain.$serializer.INSTANCE, value.data);
            output.endStructure(descriptor);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes a marker so the outer class can create the one Companion while the no-argument
         * constructor stays private.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<ApiMainGetForumMainV2> serializer() {
            return ApiMainGetForumMainV2.Serializer.INSTANCE;
        }
    }
}
