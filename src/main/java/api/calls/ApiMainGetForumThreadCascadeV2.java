/*
 * Represents a response of a boolean status plus a ForumThreadCascade payload and supports
 * kotlinx.serialization in both directions. On decode, Serializer.deserialize either reads both
 * elements in order or loops over element indices, setting a bit for each one found. It then
 * passes the mask to the marker constructor, which throws if status or data is missing. On encode,
 * both elements are always written. Element indices, child serializers and encoder calls all use
 * the order status, then data.
 */
package api.calls;

import api.model.ApiProblem;
import api.datastream.ApiDataForumAnswers;
import api.datastream.ForumComments;
import api.datastream.ForumThreadCascade;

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

public final class ApiMainGetForumThreadCascadeV2 extends ApiProblem
{
    public static final Companion Companion = new Companion(null);
    private boolean status;
    private ForumThreadCascade data;

    /**
     * The data check throws immediately on null, so objects created in code always have a payload.
     */
    public ApiMainGetForumThreadCascadeV2(boolean status, ForumThreadCascade data) {
        super();
        Intrinsics.checkNotNullParameter(data, "data");
        this.status = status;
        this.data = data;
    }

    public ApiMainGetForumThreadCascadeV2() {
        // Fallback with status false. The cascade's list holds one answer entry, and that answer's
        // own list holds one comment entry. All numbers are 0 and all strings are empty.
        this(false, new ForumThreadCascade(CollectionsKt.arrayListOf(new ApiDataForumAnswers[]{new ApiDataForumAnswers(0, 0, 0, "", "", "", 0, "", "", "", "", "", "", "", "", "", 0, 0, 0, 0, 0, CollectionsKt.arrayListOf(new ForumComments[]{new ForumComments(0, "", 0, "", "", "", "", "", "", "", 0, 0, 0, 0, 0, "")}))})));
    }

    public final ForumThreadCascade getData() {
        return this.data;
    }

    // Used by the serializer; seen has one bit per decoded field, both fields are required.
    public ApiMainGetForumThreadCascadeV2(int seen, boolean status, ForumThreadCascade data, SerializationConstructorMarker marker) {
        // The mask is forwarded to ApiProblem before this class tests its own fields.
        super(seen, marker);
        // Both bits are required. For example, seen = 1 means only status arrived, and 1 & 3 = 1
        // differs from 3, so construction fails.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, ApiMainGetForumThreadCascadeV2.Serializer.INSTANCE.getDescriptor());
        }

        this.status = status;
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ApiMainGetForumThreadCascadeV2)) {
            return false;
        } else {
            ApiMainGetForumThreadCascadeV2 that = (ApiMainGetForumThreadCascadeV2)other;
            // Unequal status returns false before data is compared. Intrinsics.areEqual then
            // compares the payloads null-safely.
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

        // Equal objects share status and data, and therefore also share this value. For example,
        // status true with a data hash of 0 gives 31.
        return statusHash * 31 + this.data.hashCode();
    }

    @Override
    public String toString() {
        return "ApiMainGetForumThreadCascadeV2(status=" + this.status + ", data=" + this.data + ')';
    }

    public static final class Serializer implements GeneratedSerializer<ApiMainGetForumThreadCascadeV2> {
        /**
         * Initialised before descriptor, which the static block needs because it passes INSTANCE
         * into the descriptor.
         */
        public static final Serializer INSTANCE = new Serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainGetForumThreadCascadeV2", INSTANCE, 2);
            // Insertion order sets index 0 for status and 1 for data. False makes both required.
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
            // Order must match the descriptor indices: the boolean first, then the cascade.
            return new KSerializer[]{BooleanSerializer.INSTANCE, ForumThreadCascade.Serializer.INSTANCE};
        }

        @Override
        public ApiMainGetForumThreadCascadeV2 deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            boolean status = false;
            int seen = 0;
            ForumThreadCascade data = null;
            // If the format supplies elements strictly in order, both are read directly and the
            // mask becomes 3.
            if (input.decodeSequentially()) {
                seen = 3;
                status = input.decodeBooleanElement(desc, 0);
                data = input.decodeSerializableElement(desc, 1, ForumThreadCascade.Serializer.INSTANCE, null);
            } else {
                boolean reading = true;

                while(reading) {
                    // -1 (DECODE_DONE) stops reading. An unexpected index throws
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
                            // Reuses any earlier data as the previous value when the element
                            // appears again.
                            data = input.decodeSerializableElement(desc, 1, ForumThreadCascade.Serializer.INSTANCE, data);
                            seen |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // Closing the structure precedes construction, so the field check sees the final mask.
            input.endStructure(desc);
            return new ApiMainGetForumThreadCascadeV2(seen, status, data, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public void serialize(Encoder encoder, ApiMainGetForumThreadCascadeV2 value) {
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Encoding mirrors the descriptor order and skips no element.
            output.encodeBooleanElement(descriptor, 0, value.status);
            output.encodeSerializableElement(descriptor, 1, ForumThreadCascade.Serializer.INSTANCE, value.data);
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
         * Gives callers the one Serializer instance.
         */
        public final KSerializer<ApiMainGetForumThreadCascadeV2> serializer() {
            return ApiMainGetForumThreadCascadeV2.Serializer.INSTANCE;
        }
    }
}
