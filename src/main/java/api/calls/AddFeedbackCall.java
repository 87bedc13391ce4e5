/*
 * Wraps one boolean status and maps it to and from kotlinx.serialization formats through a nested
 * singleton Serializer, which callers obtain with Companion.serializer(). Encoding writes status
 * at element index 0. Decoding reads the element, sets bit 0 of a mask when it appears, and passes
 * the mask to the four-argument constructor. That constructor rejects input with no status.
 * Equality, hashing and the text form use status alone.
 */
package api.calls;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import api.model.ApiProblem;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

public final class AddFeedbackCall extends ApiProblem {
    /**
     * Created while the class initializes; the null argument only picks the public Companion
     * constructor, which forwards to the private one.
     */
    public static final AddFeedbackCall.Companion Companion = new AddFeedbackCall.Companion(null);
    private boolean status;

    /**
     * Reached from deserialize: seen1 has bit 0 set when status was decoded, and the mask is also
     * forwarded to the superclass constructor.
     */
    public AddFeedbackCall(int seen1, boolean status, SerializationConstructorMarker serializationConstructorMarker) {
        super(seen1, serializationConstructorMarker);
        // "status" must have been present
        if ((seen1 & 1) != 1) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 1, AddFeedbackCall.Serializer.INSTANCE.getDescriptor());
        }

        this.status = status;
    }

    public AddFeedbackCall(boolean status) {
        this.status = status;
    }

    /**
     * Defaults status to false, matching the decoder's starting value.
     */
    public AddFeedbackCall() {
        this(false);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AddFeedbackCall)) {
            return false;
        } else {
            AddFeedbackCall that = (AddFeedbackCall) other;
            return this.status == that.status;
        }
    }

    @Override
    public int hashCode() {
        // Yields 0 for false and 1 for true, so equal objects share a hash.
        byte statusHash = (byte) (this.status ? 1 : 0);
        return statusHash;
    }

    @Override
    public String toString() {
        // Prints the serial-name label ApiMainAddFeedbackV2 rather than the Java class name.
        return "ApiMainAddFeedbackV2(status=" + this.status + ")";
    }

    public static final class Serializer implements GeneratedSerializer<AddFeedbackCall> {
        public static final AddFeedbackCall.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // Serializers are listed in element-index order; the single entry covers status at
            // index 0.
            return new KSerializer[]{BooleanSerializer.INSTANCE};
        }

        @Override
        public void serialize(Encoder encoder, AddFeedbackCall value) {
            // The element index used here must match the order of addElement calls in the static
            // block, and endStructure must follow the last element.
            CompositeEncoder output = encoder.beginStructure(getDescriptor());
            output.encodeBooleanElement(getDescriptor(), 0, value.status);
            output.endStructure(getDescriptor());
        }

        @Override
        public AddFeedbackCall deserialize(Decoder decoder) {
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            boolean status;
            int seen1;
            // In sequential mode the format supplies the element in declared order and it is taken
            // as present, so the mask becomes 1 without an index lookup.
            if (input.decodeSequentially()) {
                status = input.decodeBooleanElement(serialDesc, 0);
                seen1 = 1;
            } else {
                status = false;
                seen1 = 0;
                boolean reading = true;
                // each bit of seen1 marks a field that was read
                while (reading) {
                    // Returns -1 (CompositeDecoder.DECODE_DONE) once the object ends; if index 0
                    // shows up twice, the later value wins and the mask is unchanged.
                    int index = input.decodeElementIndex(serialDesc);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            status = input.decodeBooleanElement(serialDesc, 0);
                            seen1 |= 1;
                            break;
                        default:
                            // Indices other than 0 and -1 do not exist in this one-element
                            // descriptor.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(serialDesc);
            // An object with no status leaves seen1 at 0, so the constructor throws rather than
            // returning a default false.
            return new AddFeedbackCall(seen1, status, null);
        }

        private Serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        static {
            // The serializer is stored in INSTANCE before the descriptor is built, since the
            // descriptor needs a reference to the serializer.
            AddFeedbackCall.Serializer serializer = new AddFeedbackCall.Serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainAddFeedbackV2", serializer, 1);
            // The false flag makes status a required element, in line with the constructor's mask
            // check.
            serialDescriptor.addElement("status", false);
            descriptor = serialDescriptor;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Hands out the single shared serializer, which holds no per-object state.
         */
        public final KSerializer<AddFeedbackCall> serializer() {
            return AddFeedbackCall.Serializer.INSTANCE;
        }
    }
}
