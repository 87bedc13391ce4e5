/*
 * Holds a comment count together with a nullable list of ApiDataStreamComments entries, read
 * through kotlinx.serialization. Both elements, "count" and "sub", must be present, but "sub" may
 * carry null. The list is decoded with an ArrayListSerializer over
 * ApiDataStreamComments.Serializer.INSTANCE, made nullable. deserialize builds a two-bit seen
 * mask, and the synthetic constructor throws unless both bits are set. Encoding always throws.
 * equals and hashCode both treat a null list consistently.
 */
package api.datastream;

import java.util.ArrayList;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.encoding.Encoder;

public final class ApiDataStreamComment {
    /**
     * Built once with a null marker, and it is the entry point for obtaining the serializer.
     */
    public static final Companion Companion = new Companion(null);
    private int count;
    /**
     * May hold null, because the element is decoded through a nullable serializer.
     */
    private ArrayList<ApiDataStreamComments> sub;

    /**
     * sub is stored without a checkNotNullParameter check, so null is accepted here.
     */
    public ApiDataStreamComment(int count, ArrayList<ApiDataStreamComments> sub) {
        this.count = count;
        this.sub = sub;
    }

    /**
     * The full mask is 3. For example, a payload with only "count" gives seen0 = 1, so 3 & 1 = 1
     * differs from 3 and the constructor throws.
     */
    public ApiDataStreamComment(int seen0, int count, ArrayList sub, SerializationConstructorMarker serializationConstructorMarker) {
        // both fields are required, even though "sub" may be null
        if (3 != (seen0 & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 3, ApiDataStreamCommentSerializer.INSTANCE.getDescriptor());
        }
        this.count = count;
        this.sub = sub;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiDataStreamComment)) {
            return false;
        }
        ApiDataStreamComment apiDataStreamComment = (ApiDataStreamComment) other;
        if (this.count != apiDataStreamComment.count) {
            return false;
        }
        // Intrinsics.areEqual treats two null lists as equal, and otherwise it defers to the
        // list's equals.
        return Intrinsics.areEqual(this.sub, apiDataStreamComment.sub);
    }

    @Override
    public int hashCode() {
        // Combines the two fields with multiplier 31, using 0 for a null list. For example, count
        // = 2 with sub = null gives 62.
        int i = this.count * 31;
        ArrayList<ApiDataStreamComments> arrayList = this.sub;
        return i + (arrayList == null ? 0 : arrayList.hashCode());
    }

    @Override
    public String toString() {
        return "ApiDataStreamComment(count=" + this.count + ", sub=" + this.sub + ')';
    }

    /**
     * Singleton whose descriptor assigns index 0 to "count" and index 1 to "sub". Those indices
     * drive the branches and the mask bits in deserialize.
     */
    public static final class ApiDataStreamCommentSerializer implements GeneratedSerializer<ApiDataStreamComment> {
        public static final ApiDataStreamCommentSerializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            ApiDataStreamCommentSerializer apiDataStreamCommentSerializer = new ApiDataStreamCommentSerializer();
            // Set before the descriptor is built because the descriptor is constructed with this
            // serializer.
            INSTANCE = apiDataStreamCommentSerializer;
            PluginGeneratedSerialDescriptor serialClassDescImpl = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataStreamComment", apiDataStreamCommentSerializer, 2);
            serialClassDescImpl.addElement("count", false);
            // Both elements are marked non-optional, so the key must appear even when its value is
            // null.
            serialClassDescImpl.addElement("sub", false);
            descriptor = serialClassDescImpl;
        }

        private ApiDataStreamCommentSerializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The second entry wraps a list serializer built on
            // ApiDataStreamComments.Serializer.INSTANCE in getNullable. The nullable decodes in deserialize() must
            // use the same element serializer.
            return new KSerializer[]{IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(ApiDataStreamComments.Serializer.INSTANCE))};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ApiDataStreamComment value) {
            // Always throws, so this type is decode-only.
            throw new UnsupportedOperationException("ApiDataStreamComment can only be decoded");
        }

        @Override
        public ApiDataStreamComment deserialize(Decoder decoder) {
            Object obj;
            int count;
            int idx;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            if (input.decodeSequentially()) {
                count = input.decodeIntElement(desc, 0);
                // Decodes the list with a fresh ArrayListSerializer over the same element
                // serializer that childSerializers reports. The previous-value argument is null on
                // this single pass.
                obj = input.decodeNullableSerializableElement(desc, 1, new ArrayListSerializer<>(ApiDataStreamComments.Serializer.INSTANCE), null);
                idx = 3;
            } else {
                // obj is held as Object and cast to ArrayList only when the result is built,
                // because decodeNullableSerializableElement returns the serializer's value type.
                obj = null;
                count = 0;
                idx = 0;
                boolean isWithinLoop = true;
                while (isWithinLoop) {
                    int minor = input.decodeElementIndex(desc);
                    // -1 (CompositeDecoder.DECODE_DONE) ends the loop. Other values select an
                    // element by index.
                    if (minor != -1) {
                        if (minor == 0) {
                            count = input.decodeIntElement(desc, 0);
                            idx |= 1;
                        } else if (minor == 1) {
                            // Passes the list decoded so far as the previous value. If "sub"
                            // appears twice, the later decode replaces obj, and bit 2 stays set.
                            obj = input.decodeNullableSerializableElement(desc, 1, new ArrayListSerializer<>(ApiDataStreamComments.Serializer.INSTANCE), obj);
                            idx |= 2;
                        } else {
                            // Any index other than 0 or 1 aborts decoding.
                            throw new UnknownFieldException(minor);
                        }
                    } else {
                        isWithinLoop = false;
                    }
                }
            }
            input.endStructure(desc);
            // The cast lets null through unchanged. The constructor then verifies that both bits
            // are present before storing the values.
            return new ApiDataStreamComment(idx, count, (ArrayList) obj, null);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns the same shared serializer on every call.
         */
        public final KSerializer<ApiDataStreamComment> serializer() {
            return ApiDataStreamCommentSerializer.INSTANCE;
        }
    }
}
