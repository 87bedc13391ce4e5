/*
 * Holds a single boolean status and converts it to and from kotlinx.serialization formats. Callers
 * reach the shared Serializer through Companion.serializer(). serialize writes status as element
 * 0, and deserialize reads it back while recording in a bit mask which elements arrived. The
 * four-argument constructor checks that mask before it stores the value. equals, hashCode and
 * toString depend only on status.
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

public final class AddComplaintCall extends ApiProblem {
    /**
     * Built during class initialization; the null marker argument only selects the public
     * Companion constructor, which forwards to the private one.
     */
    public static final AddComplaintCall.Companion Companion = new AddComplaintCall.Companion(null);
    private boolean status;

    /**
     * Used by deserialize: seen1 is the mask of decoded elements, with bit 0 standing for status,
     * and the same mask is handed on to the superclass constructor.
     */
    public AddComplaintCall(int seen1, boolean status, SerializationConstructorMarker serializationConstructorMarker) {
        super(seen1, serializationConstructorMarker);
        // "status" must have been present
        if ((seen1 & 1) != 1) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 1, AddComplaintCall.Serializer.INSTANCE.getDescriptor());
        }

        this.status = status;
    }

    public AddComplaintCall(boolean status) {
        this.status = status;
    }

    /**
     * Defaults status to false, the same value the decoder starts from before reading any input.
     */
    public AddComplaintCall() {
        this(false);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AddComplaintCall)) {
            return false;
        } else {
            AddComplaintCall that = (AddComplaintCall) other;
            return this.status == that.status;
        }
    }

    @Override
    public int hashCode() {
        // Maps false to 0 and true to 1, so two objects that are equal by equals always get the
        // same hash.
        byte statusHash = (byte) (this.status ? 1 : 0);
        return statusHash;
    }

    @Override
    public String toString() {
        // The label is the last segment of the descriptor's serial name rather than the class
        // name, so logs show ApiMainAddComplaintV2.
        return "ApiMainAddComplaintV2(status=" + this.status + ")";
    }

    public static final class Serializer implements GeneratedSerializer<AddComplaintCall> {
        public static final AddComplaintCall.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // One serializer per descriptor element, in index order; index 0 is status.
            return new KSerializer[]{BooleanSerializer.INSTANCE};
        }

        @Override
        public void serialize(Encoder encoder, AddComplaintCall value) {
            // Index 0 must match the position of "status" in the descriptor built in the static
            // block, and endStructure has to come after every element is written.
            CompositeEncoder output = encoder.beginStructure(getDescriptor());
            output.encodeBooleanElement(getDescriptor(), 0, value.status);
            output.endStructure(getDescriptor());
        }

        @Override
        public AddComplaintCall deserialize(Decoder decoder) {
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            boolean status;
            int seen1;
            // When the format reports sequential decoding, the element arrives in declared order
            // and is taken as present, so the mask is set to 1 without reading any index.
            if (input.decodeSequentially()) {
                status = input.decodeBooleanElement(serialDesc, 0);
                seen1 = 1;
            } else {
                status = false;
                seen1 = 0;
                boolean reading = true;
                // each bit of seen1 marks a field that was read
                while (reading) {
                    // Yields the next element index found in the input, or -1
                    // (CompositeDecoder.DECODE_DONE) at the end of the object; a repeated index
                    // simply overwrites status.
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
                            // Any index other than 0 or -1 cannot belong to this one-element
                            // descriptor.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(serialDesc);
            // If status never appeared, seen1 is still 0, so the constructor throws a
            // missing-field exception instead of returning status=false.
            return new AddComplaintCall(seen1, status, null);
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
            // INSTANCE is assigned before the descriptor is created because the descriptor is
            // constructed with a reference to this serializer.
            AddComplaintCall.Serializer serializer = new AddComplaintCall.Serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainAddComplaintV2", serializer, 1);
            // Passing false marks status as required, which agrees with the mask check in the
            // four-argument constructor.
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
         * Returns the one shared serializer; it keeps no per-object state, so every caller can
         * share it.
         */
        public final KSerializer<AddComplaintCall> serializer() {
            return AddComplaintCall.Serializer.INSTANCE;
        }
    }
}
