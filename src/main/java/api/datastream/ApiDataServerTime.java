/*
 * Wraps a single required string element, "time", read through kotlinx.serialization and kept as
 * text without parsing. Companion.serializer() supplies the singleton serializer. Its deserialize
 * method sets bit 1 when "time" is decoded, and the synthetic constructor throws when that bit is
 * absent. Encoding always throws.
 */
package api.datastream;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.encoding.Encoder;

public final class ApiDataServerTime {
    /**
     * Created once with a null marker, and it serves as the access point for the serializer.
     */
    public static final Companion Companion = new Companion(null);
    private String time;

    public ApiDataServerTime(String time) {
        Intrinsics.checkNotNullParameter(time, "time");
        this.time = time;
    }

    /**
     * The mask has one bit, so seen0 & 1 must be 1. A payload without "time" gives 0, and
     * throwMissingFieldException throws before the field is set.
     */
    public ApiDataServerTime(int seen0, String time, SerializationConstructorMarker serializationConstructorMarker) {
        // the single field is required
        if (1 != (seen0 & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 1, ApiDataServerTimeSerializer.INSTANCE.getDescriptor());
        }
        this.time = time;
    }

    /**
     * Returns the string exactly as decoded. It is not converted into any time type.
     */
    public final String getTime() {
        return this.time;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiDataServerTime)) {
            return false;
        }
        // Null-tolerant comparison of the single field.
        return Intrinsics.areEqual(this.time, ((ApiDataServerTime) other).time);
    }

    @Override
    public int hashCode() {
        // Dereferences time directly, so the field must be non-null.
        return this.time.hashCode();
    }

    @Override
    public String toString() {
        return "ApiDataServerTime(time=" + this.time + ')';
    }

    /**
     * Singleton with a one-element descriptor. Element 0 is "time".
     */
    public static final class ApiDataServerTimeSerializer implements GeneratedSerializer<ApiDataServerTime> {
        public static final ApiDataServerTimeSerializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            ApiDataServerTimeSerializer apiDataServerTimeSerializer = new ApiDataServerTimeSerializer();
            // Assigned before the descriptor is built because the descriptor takes this serializer
            // as an argument.
            INSTANCE = apiDataServerTimeSerializer;
            PluginGeneratedSerialDescriptor serialClassDescImpl = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataServerTime", apiDataServerTimeSerializer, 1);
            serialClassDescImpl.addElement("time", false);
            descriptor = serialClassDescImpl;
        }

        private ApiDataServerTimeSerializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ApiDataServerTime value) {
            // Always throws, so the type can only be decoded.
            throw new UnsupportedOperationException("ApiDataServerTime can only be decoded");
        }

        @Override
        public ApiDataServerTime deserialize(Decoder decoder) {
            int idx;
            String time;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            boolean isWithinLoop = true;
            // A sequential pass reads element 0 and marks it seen with mask 1.
            if (input.decodeSequentially()) {
                time = input.decodeStringElement(desc, 0);
                idx = 1;
            } else {
                time = null;
                // Here the local named index holds the seen mask and minor holds the element
                // index. The mask is copied into idx after the loop.
                int index = 0;
                while (isWithinLoop) {
                    int minor = input.decodeElementIndex(desc);
                    switch (minor) {
                        case -1:
                            isWithinLoop = false;
                            break;
                        case 0:
                            time = input.decodeStringElement(desc, 0);
                            index |= 1;
                            break;
                        default:
                            // Any index other than 0 aborts decoding.
                            throw new UnknownFieldException(minor);
                    }
                }
                idx = index;
            }
            input.endStructure(desc);
            // Passes the mask to the validating constructor, which throws if "time" never arrived.
            return new ApiDataServerTime(idx, time, null);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<ApiDataServerTime> serializer() {
            return ApiDataServerTimeSerializer.INSTANCE;
        }
    }
}
