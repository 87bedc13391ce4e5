/*
 * Models a response of a boolean status and a ForumThreadsInfo payload, with kotlinx.serialization
 * support in both directions. Serializer.deserialize gathers the two elements by index and marks
 * each arrival in a bit mask. The marker constructor then checks that both marks are set before
 * filling the fields. Serializer.serialize writes the elements under the same indices. The
 * descriptor, childSerializers and both directions share one element order.
 */
package api.calls;

import api.model.ApiProblem;
import api.datastream.ForumThreads2;
import api.datastream.ForumThreadsInfo;

import kotlin.collections.CollectionsKt;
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

public final class ApiMainGetForumThreadsV2 extends ApiProblem
{
    public static final Companion Companion = new Companion(null);
    private boolean status;
    private ForumThreadsInfo data;

    /**
     * A null payload throws at once, so data is always set on objects built in code.
     */
    public ApiMainGetForumThreadsV2(boolean status, ForumThreadsInfo data) {
        super();
        Intrinsics.checkNotNullParameter(data, "data");
        this.status = status;
        this.data = data;
    }

    public ApiMainGetForumThreadsV2() {
        // Fallback with status false and a count of 0. Its list holds exactly one placeholder
        // thread, whose numbers are 0 and strings are empty.
        this(false, new ForumThreadsInfo(0, CollectionsKt.arrayListOf(new ForumThreads2[]{new ForumThreads2(0, "", "", "", 0, "", 0, 0, "", "", "", 0, 0, 0, 0, 0)})));
    }

    public final ForumThreadsInfo getData() {
        return this.data;
    }

    // Used by the serializer; seen has one bit per decoded field, both fields are required.
    public ApiMainGetForumThreadsV2(int seen, boolean status, ForumThreadsInfo data, SerializationConstructorMarker marker) {
        // The ApiProblem serialization constructor is given the mask first.
        super(seen, marker);
        // Each required element contributes a bit: 1 for status and 2 for data. For example, seen
        // = 0 gives 0 & 3 = 0, so both elements are reported missing.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, ApiMainGetForumThreadsV2.Serializer.INSTANCE.getDescriptor());
        }

        this.status = status;
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ApiMainGetForumThreadsV2)) {
            return false;
        } else {
            ApiMainGetForumThreadsV2 that = (ApiMainGetForumThreadsV2)other;
            // Checks the primitive status before the payload. The payload comparison through
            // Intrinsics.areEqual is null-safe.
            if (this.status != that.status) {
                return false;
            } else {
                return Intrinsics.areEqual(this.data, that.data);
            }
        }
    }

    @Override
    public int hashCode() {
        int statusHash = this.status ? 1 : 0;

        // Consistent with equals. For example, status false and a data hash of 12 give 0 * 31 + 12
        // = 12.
        return statusHash * 31 + this.data.hashCode();
    }

    @Override
    public String toString() {
        return "ApiMainGetForumThreadsV2(status=" + this.status + ", data=" + this.data + ')';
    }

    public static final class Serializer implements GeneratedSerializer<ApiMainGetForumThreadsV2> {
        /**
         * Declared first, so INSTANCE is non-null when the static block below builds the
         * descriptor with it.
         */
        public static final Serializer INSTANCE = new Serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainGetForumThreadsV2", INSTANCE, 2);
            // Index 0 is status and index 1 is data in the order added. False makes neither
            // element optional.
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
            // Must keep the descriptor's index order.
            return new KSerializer[]{BooleanSerializer.INSTANCE, ForumThreadsInfo.Serializer.INSTANCE};
        }

        @Override
        public ApiMainGetForumThreadsV2 deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            boolean status = false;
            int seen = 0;
            ForumThreadsInfo data = null;
            // When the format guarantees ordered, complete input, both elements are decoded
            // directly and the mask is set to 3.
            if (input.decodeSequentially()) {
                seen = 3;
                status = input.decodeBooleanElement(desc, 0);
                data = input.decodeSerializableElement(desc, 1, ForumThreadsInfo.Serializer.INSTANCE, null);
            } else {
                boolean reading = true;

                while(reading) {
                    // DECODE_DONE (-1) ends the loop. Any index beyond 0 and 1 throws
                    // UnknownFieldException.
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
                            // Passes the data decoded so far as the previous value, in case the
                            // element repeats.
                            data = input.decodeSerializableElement(desc, 1, ForumThreadsInfo.Serializer.INSTANCE, data);
                            seen |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // The structure is closed before the constructor performs its required-field check.
            input.endStructure(desc);
            return new ApiMainGetForumThreadsV2(seen, status, data, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public void serialize(Encoder encoder, ApiMainGetForumThreadsV2 value) {
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Both elements are written on every call, in index order.
            output.encodeBooleanElement(descriptor, 0, value.status);
            output.encodeSerializableElement(descriptor, 1, ForumThreadsInfo.Serializer.INSTANCE, value.data);
            output.endStructure(descriptor);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Exposes the single Serializer.
         */
        public final KSerializer<ApiMainGetForumThreadsV2> serializer() {
            return ApiMainGetForumThreadsV2.Serializer.INSTANCE;
        }
    }
}
