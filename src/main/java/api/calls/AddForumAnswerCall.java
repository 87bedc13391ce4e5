/*
 * Carries a boolean status and an int data, and maps both to and from kotlinx.serialization
 * formats through a nested singleton Serializer reached via Companion.serializer(). serialize
 * writes status at index 0 and data at index 1. deserialize reads them, setting bit 0 and bit 1 of
 * a mask as each arrives, and the four-argument constructor throws unless both bits are set.
 * equals and hashCode compare and combine both fields, and getData exposes data.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import api.model.ApiProblem;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

public final class AddForumAnswerCall extends ApiProblem {
    /**
     * Built during class initialization; the null marker only selects the public Companion
     * constructor, which delegates to the private one.
     */
    public static final AddForumAnswerCall.Companion Companion = new AddForumAnswerCall.Companion(null);
    private boolean status;
    private int data;

    /**
     * Called by deserialize with seen1 holding bit 0 for status and bit 1 for data, a mask also
     * passed to the superclass constructor. For example, seen1 = 1 gives 1 & 3 = 1, which is not
     * 3, so data is reported missing.
     */
    public AddForumAnswerCall(int seen1, boolean status, int data, SerializationConstructorMarker serializationConstructorMarker) {
        super(seen1, serializationConstructorMarker);
        // both "status" and "data" must have been present
        if ((seen1 & 3) != 3) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 3, AddForumAnswerCall.Serializer.INSTANCE.getDescriptor());
        }

        this.status = status;
        this.data = data;
    }

    public AddForumAnswerCall(boolean status, int data) {
        this.status = status;
        this.data = data;
    }

    /**
     * Defaults to status false and data 0, the same starting values the decoder uses.
     */
    public AddForumAnswerCall() {
        this(false, 0);
    }

    public final int getData() {
        return this.data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AddForumAnswerCall)) {
            return false;
        } else {
            AddForumAnswerCall that = (AddForumAnswerCall) other;
            if (this.status != that.status) {
                return false;
            } else {
                return this.data == that.data;
            }
        }
    }

    @Override
    public int hashCode() {
        byte statusHash = (byte) (this.status ? 1 : 0);
        // Combines the fields as statusHash * 31 + data. For example, status true with data 7
        // gives 31 + 7 = 38. Large data values wrap around in int arithmetic, which is harmless
        // for hashing.
        return statusHash * 31 + this.data;
    }

    @Override
    public String toString() {
        // Uses the serial-name label ApiMainAddForumAnswerV2, not the class name.
        return "ApiMainAddForumAnswerV2(status=" + this.status + ", data=" + this.data + ")";
    }

    public static final class Serializer implements GeneratedSerializer<AddForumAnswerCall> {
        public static final AddForumAnswerCall.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // Element serializers in index order: boolean for status at 0, int for data at 1.
            return new KSerializer[]{BooleanSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        public void serialize(Encoder encoder, AddForumAnswerCall value) {
            CompositeEncoder output = encoder.beginStructure(getDescriptor());
            output.encodeBooleanElement(getDescriptor(), 0, value.status);
            // Indices 0 and 1 must match the order of addElement calls in the static block, and
            // endStructure closes the object after both elements.
            output.encodeIntElement(getDescriptor(), 1, value.data);
            output.endStructure(getDescriptor());
        }

        @Override
        public AddForumAnswerCall deserialize(Decoder decoder) {
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            boolean status;
            int data;
            int seen1;
            // In sequential mode both elements come in declared order and are taken as present, so
            // the mask is set straight to 3.
            if (input.decodeSequentially()) {
                status = input.decodeBooleanElement(serialDesc, 0);
                data = input.decodeIntElement(serialDesc, 1);
                seen1 = 3;
            } else {
                status = false;
                data = 0;
                seen1 = 0;
                boolean reading = true;
                // each bit of seen1 marks a field that was read
                while (reading) {
                    // Returns -1 (CompositeDecoder.DECODE_DONE) at the end of the object, and
                    // elements may come in any order; a repeated index overwrites the earlier
                    // value.
                    int index = input.decodeElementIndex(serialDesc);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            status = input.decodeBooleanElement(serialDesc, 0);
                            seen1 |= 1;
                            break;
                        case 1:
                            data = input.decodeIntElement(serialDesc, 1);
                            seen1 |= 2;
                            break;
                        default:
                            // Only 0, 1 and -1 are valid for this two-element descriptor.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(serialDesc);
            // If either field was absent, its bit is clear and the constructor throws instead of
            // keeping the default false or 0.
            return new AddForumAnswerCall(seen1, status, data, null);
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
            // INSTANCE is set first because the descriptor below is created with a reference to
            // this serializer.
            AddForumAnswerCall.Serializer serializer = new AddForumAnswerCall.Serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainAddForumAnswerV2", serializer, 2);
            // Both elements are added with optional set to false, so both are required, matching
            // the mask value 3 checked in the constructor.
            serialDescriptor.addElement("status", false);
            serialDescriptor.addElement("data", false);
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
         * Returns the one shared serializer, which keeps no state between calls.
         */
        public final KSerializer<AddForumAnswerCall> serializer() {
            return AddForumAnswerCall.Serializer.INSTANCE;
        }
    }
}
