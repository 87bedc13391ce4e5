/*
 * Pairs a boolean status with an int data and converts them to and from kotlinx.serialization
 * formats. A nested singleton Serializer does the work and is reached through
 * Companion.serializer(). Encoding writes status then data at indices 0 and 1. Decoding marks each
 * element it reads in a two-bit mask, and the four-argument constructor throws when either bit is
 * missing. equals, hashCode and toString cover both fields.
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

public final class SetForumAboCall extends ApiProblem {
    /**
     * Created at class initialization; the null argument exists only to reach the public Companion
     * constructor, which forwards to the private one.
     */
    public static final SetForumAboCall.Companion Companion = new SetForumAboCall.Companion(null);
    private boolean status;
    private int data;

    /**
     * Receives from deserialize a mask in which bit 0 means status was read and bit 1 means data
     * was read; the superclass constructor gets the same mask. For example, seen1 = 2 gives 2 & 3
     * = 2, so status is reported missing.
     */
    public SetForumAboCall(int seen1, boolean status, int data, SerializationConstructorMarker serializationConstructorMarker) {
        super(seen1, serializationConstructorMarker);
        // both "status" and "data" must have been present
        if ((seen1 & 3) != 3) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 3, SetForumAboCall.Serializer.INSTANCE.getDescriptor());
        }

        this.status = status;
        this.data = data;
    }

    public SetForumAboCall(boolean status, int data) {
        this.status = status;
        this.data = data;
    }

    /**
     * Defaults data to 1, whereas the decoder starts data at 0; a decoded object never keeps that
     * 0, because a missing data fails the mask check.
     */
    public SetForumAboCall() {
        this(false, 1);
    }

    public final int getData() {
        return this.data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SetForumAboCall)) {
            return false;
        } else {
            SetForumAboCall that = (SetForumAboCall) other;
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
        // Computed as statusHash * 31 + data. For example, status false with data 4 gives 0 + 4 =
        // 4, and status true with data 4 gives 35.
        return statusHash * 31 + this.data;
    }

    @Override
    public String toString() {
        // Uses the serial-name label ApiMainSetForumAboV2 in place of the class name.
        return "ApiMainSetForumAboV2(status=" + this.status + ", data=" + this.data + ")";
    }

    public static final class Serializer implements GeneratedSerializer<SetForumAboCall> {
        public static final SetForumAboCall.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // Serializers are listed in element-index order: boolean at 0 for status, int at 1 for
            // data.
            return new KSerializer[]{BooleanSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        public void serialize(Encoder encoder, SetForumAboCall value) {
            CompositeEncoder output = encoder.beginStructure(getDescriptor());
            output.encodeBooleanElement(getDescriptor(), 0, value.status);
            // Index 1 must stay aligned with the second addElement call in the static block, and
            // endStructure comes after both elements.
            output.encodeIntElement(getDescriptor(), 1, value.data);
            output.endStructure(getDescriptor());
        }

        @Override
        public SetForumAboCall deserialize(Decoder decoder) {
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            boolean status;
            int data;
            int seen1;
            // A sequential format supplies both elements in order and they are taken as present,
            // so the mask is set to 3 directly.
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
                    // Returns -1 (CompositeDecoder.DECODE_DONE) when the object ends; fields may
                    // arrive in any order, and a duplicate overwrites the earlier value.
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
                            // Indices other than 0, 1 and -1 do not belong to this descriptor.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(serialDesc);
            // Missing fields leave their bits clear, so the constructor throws rather than
            // returning the placeholder false or 0.
            return new SetForumAboCall(seen1, status, data, null);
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
            // INSTANCE is set before the descriptor because the descriptor is constructed with
            // this serializer.
            SetForumAboCall.Serializer serializer = new SetForumAboCall.Serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainSetForumAboV2", serializer, 2);
            // Both elements are marked as not optional, in line with the mask value 3 that the
            // constructor requires.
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
         * Returns the shared serializer, which holds no per-object state.
         */
        public final KSerializer<SetForumAboCall> serializer() {
            return SetForumAboCall.Serializer.INSTANCE;
        }
    }
}
