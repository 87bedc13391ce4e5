/*
 * Represents a response of a boolean status and a list of ForumTops entries, and serializes it
 * with kotlinx.serialization. The list element goes through an ArrayListSerializer wrapping the
 * ForumTops serializer, so decoding yields an ArrayList. Serializer.deserialize records which of
 * the two elements arrived in a bit mask. The marker constructor rejects the object unless both
 * did. Serializing writes status and the list in the same index order.
 */
package api.calls;

import java.util.List;

import api.model.ApiProblem;
import api.datastream.ForumTops;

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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

public final class ApiMainGetForumTopsV2 extends ApiProblem
{
    public static final Companion Companion = new Companion(null);
    private boolean status;
    private List<ForumTops> data;

    /**
     * Throws at once on a null list. An empty list is accepted.
     */
    public ApiMainGetForumTopsV2(boolean status, List<ForumTops> data) {
        super();
        Intrinsics.checkNotNullParameter(data, "data");
        this.status = status;
        this.data = data;
    }

    public ApiMainGetForumTopsV2() {
        // Fallback with status false and a one-element list, not an empty one. Its single
        // ForumTops has 0 numbers and empty strings.
        this(false, CollectionsKt.arrayListOf(new ForumTops[]{new ForumTops(0, "", "", "", 0, "", 0, 0)}));
    }

    public final List<ForumTops> getData() {
        return this.data;
    }

    // Used by the serializer; seen has one bit per decoded field, both fields are required.
    public ApiMainGetForumTopsV2(int seen, boolean status, List data, SerializationConstructorMarker marker) {
        super(seen, marker);
        // Bit value 1 stands for status and 2 for the list. For example, seen = 1 gives 1 & 3 = 1,
        // so a response missing its list fails here.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, ApiMainGetForumTopsV2.Serializer.INSTANCE.getDescriptor());
        }

        this.status = status;
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ApiMainGetForumTopsV2)) {
            return false;
        } else {
            ApiMainGetForumTopsV2 that = (ApiMainGetForumTopsV2)other;
            if (this.status != that.status) {
                return false;
            } else {
                // Status is compared first. The lists are then compared through
                // Intrinsics.areEqual, which defers to List.equals when both are non-null, so
                // element order matters.
                return Intrinsics.areEqual(this.data, that.data);
            }
        }
    }

    @Override
    public int hashCode() {
        int statusHash = this.status ? 1 : 0;

        // Uses the list's own hash with status. For example, status true and a list hash of 3 give
        // 31 + 3 = 34.
        return statusHash * 31 + this.data.hashCode();
    }

    @Override
    public String toString() {
        return "ApiMainGetForumTopsV2(status=" + this.status + ", data=" + this.data + ')';
    }

    public static final class Serializer implements GeneratedSerializer<ApiMainGetForumTopsV2> {
        /**
         * Sits above descriptor so the static block can pass a non-null INSTANCE.
         */
        public static final Serializer INSTANCE = new Serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainGetForumTopsV2", INSTANCE, 2);
            // Index 0 is status and index 1 is the list. False marks both required.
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
            // A new ArrayListSerializer is created each time this runs. Its position must match
            // index 1.
            return new KSerializer[]{BooleanSerializer.INSTANCE, new ArrayListSerializer<>(ForumTops.Serializer.INSTANCE)};
        }

        @Override
        public ApiMainGetForumTopsV2 deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            boolean status = false;
            int seen = 0;
            List data = null;
            // With ordered, complete input, both elements are read directly and the mask is set to
            // 3.
            if (input.decodeSequentially()) {
                seen = 3;
                status = input.decodeBooleanElement(desc, 0);
                data = input.decodeSerializableElement(desc, 1, new ArrayListSerializer<>(ForumTops.Serializer.INSTANCE), null);
            } else {
                boolean reading = true;

                while(reading) {
                    // DECODE_DONE (-1) stops the loop. Any other unknown index throws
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
                            // The list decoded so far is passed as the previous value for a
                            // repeated element.
                            data = input.decodeSerializableElement(desc, 1, new ArrayListSerializer<>(ForumTops.Serializer.INSTANCE), data);
                            seen |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // Closing comes first, so the constructor's field check sees the final mask.
            input.endStructure(desc);
            return new ApiMainGetForumTopsV2(seen, status, data, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public void serialize(Encoder encoder, ApiMainGetForumTopsV2 value) {
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeBooleanElement(descriptor, 0, value.status);
            // Always encodes both elements, with the list written through its own
            // ArrayListSerializer.
            output.encodeSerializableElement(descriptor, 1, new ArrayListSerializer<>(ForumTops.Serializer.INSTANCE), value.data);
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
         * Returns the single Serializer instance.
         */
        public final KSerializer<ApiMainGetForumTopsV2> serializer() {
            return ApiMainGetForumTopsV2.Serializer.INSTANCE;
        }
    }
}
