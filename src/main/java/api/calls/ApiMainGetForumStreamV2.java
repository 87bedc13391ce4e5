/*
 * Wraps a response of a boolean status and an ApiDataForumStreamCascade payload and maps it to and
 * from kotlinx.serialization formats. Serializer.deserialize collects the two elements by index
 * into local variables and sets one bit per element in a mask. It then hands everything to the
 * marker constructor, which throws unless both bits are present. Serializer.serialize writes
 * status, then data, under the same indices. The descriptor, child serializers and both directions
 * share one fixed element order.
 */
package api.calls;

import api.model.ApiProblem;
import api.datastream.ApiDataForumStream;
import api.datastream.ApiDataForumStreamCascade;
import api.datastream.ApiDataStreamComment;
import api.datastream.ApiDataStreamComments;
import api.datastream.ApiDataStreamData;
import api.datastream.ApiDataStreamDataAnswer;
import api.datastream.ApiDataStreamDataComment;
import api.datastream.ApiDataStreamDataForum;
import api.datastream.ApiDataStreamDataGroup;
import api.datastream.ApiDataStreamDataItem;
import api.datastream.ApiDataStreamLike;
import api.datastream.TimeAgo;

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

public final class ApiMainGetForumStreamV2 extends ApiProblem
{
    public static final Companion Companion = new Companion(null);
    private boolean status;
    private ApiDataForumStreamCascade data;

    /**
     * Null data is refused through checkNotNullParameter, while the primitive status needs no
     * check.
     */
    public ApiMainGetForumStreamV2(boolean status, ApiDataForumStreamCascade data) {
        super();
        Intrinsics.checkNotNullParameter(data, "data");
        this.status = status;
        this.data = data;
    }

    public ApiMainGetForumStreamV2() {
        // Fallback response with status false. The cascade holds a one-element list whose single
        // stream entry nests placeholder forum, group, comment and answer data, one like item and
        // one comment. Several ApiDataStreamData slots are left null. Numbers are 0 and strings
        // are empty, and the list is followed by three zero counts. The lists therefore start with
        // one placeholder element, not empty.
        this(false, new ApiDataForumStreamCascade(CollectionsKt.arrayListOf(new ApiDataForumStream[]{new ApiDataForumStream(0, 0, 0, 0, "", "", 0, new ApiDataStreamData(null, new ApiDataStreamDataForum(0, "", 0, "", 0, ""), null, null, null, null, null, null, new ApiDataStreamDataGroup("", 0, 0, "", 0, 0, ""), null, null, null, null, new ApiDataStreamDataComment("", 0, 0, 0, 0, "", 0, 0, ""), new ApiDataStreamDataAnswer("", 0, 0, 0, "", 0, 0, "")), "", "", "", new TimeAgo("", ""), new ApiDataStreamLike(0, CollectionsKt.arrayListOf(new ApiDataStreamDataItem[]{new ApiDataStreamDataItem(0, "")}), 0), new ApiDataStreamComment(0, CollectionsKt.arrayListOf(new ApiDataStreamComments[]{new ApiDataStreamComments(0, 0, "", "", new TimeAgo("", ""), 0, "")})), "")}), 0, 0, 0));
    }

    public final ApiDataForumStreamCascade getData() {
        return this.data;
    }

    // Used by the serializer; seen has one bit per decoded field, both fields are required.
    public ApiMainGetForumStreamV2(int seen, boolean status, ApiDataForumStreamCascade data, SerializationConstructorMarker marker) {
        // The ApiProblem serialization constructor receives the mask first. Only bits 1 and 2 are
        // then checked here.
        super(seen, marker);
        // Value 1 marks status and value 2 marks data. For example, seen = 2 gives 2 & 3 = 2, so a
        // response lacking status is rejected with the missing element taken from the descriptor.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, ApiMainGetForumStreamV2.Serializer.INSTANCE.getDescriptor());
        }

        this.status = status;
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ApiMainGetForumStreamV2)) {
            return false;
        } else {
            ApiMainGetForumStreamV2 that = (ApiMainGetForumStreamV2)other;
            // Different status values end the comparison before the larger payload is compared.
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

        // Mirrors equals. For example, status false with a data hash of 7 gives 0 * 31 + 7 = 7.
        return statusHash * 31 + this.data.hashCode();
    }

    @Override
    public String toString() {
        return "ApiMainGetForumStreamV2(status=" + this.status + ", data=" + this.data + ')';
    }

    public static final class Serializer implements GeneratedSerializer<ApiMainGetForumStreamV2> {
        /**
         * Declared above descriptor so the static block can pass a non-null INSTANCE into the
         * descriptor constructor.
         */
        public static final Serializer INSTANCE = new Serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainGetForumStreamV2", INSTANCE, 2);
            // The order of these calls fixes element 0 as status and element 1 as data. Passing
            // false keeps both elements non-optional.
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
            // Positions in this array have to line up with the element indices above.
            return new KSerializer[]{BooleanSerializer.INSTANCE, ApiDataForumStreamCascade.Serializer.INSTANCE};
        }

        @Override
        public ApiMainGetForumStreamV2 deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            boolean status = false;
            int seen = 0;
            ApiDataForumStreamCascade data = null;
            // In the sequential path, the format promises every element in order, so the mask is
            // set to 3 and no index is read.
            if (input.decodeSequentially()) {
                seen = 3;
                status = input.decodeBooleanElement(desc, 0);
                // Null is passed as the previous value because nothing has been decoded yet.
                data = input.decodeSerializableElement(desc, 1, ApiDataForumStreamCascade.Serializer.INSTANCE, null);
            } else {
                boolean reading = true;

                while(reading) {
                    // The loop runs until DECODE_DONE (-1). Indices other than 0 and 1 raise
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
                            // The data decoded so far is passed as the previous value, so a
                            // repeated element is decoded with it available.
                            data = input.decodeSerializableElement(desc, 1, ApiDataForumStreamCascade.Serializer.INSTANCE, data);
                            seen |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // The structure is closed before the constructor runs, so the required-field check
            // comes after the input is consumed.
            input.endStructure(desc);
            return new ApiMainGetForumStreamV2(seen, status, data, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // There are no type parameters, so the interface default is used.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public void serialize(Encoder encoder, ApiMainGetForumStreamV2 value) {
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Status and data are always written, in that order.
            output.encodeBooleanElement(descriptor, 0, value.status);
            output.encodeSerializableElement(descriptor, 1, ApiDataForumStreamCascade.Serializer.INSTANCE, value.data);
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
         * Returns the shared singleton rather than building a serializer per call.
         */
        public final KSerializer<ApiMainGetForumStreamV2> serializer() {
            return ApiMainGetForumStreamV2.Serializer.INSTANCE;
        }
    }
}
