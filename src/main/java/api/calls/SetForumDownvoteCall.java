/*
 * Stores a boolean status and an int data, and maps them to and from kotlinx.serialization formats
 * through a nested singleton Serializer reached via Companion.serializer(). Encoding writes status
 * then data at element indices 0 and 1. Decoding accumulates a mask of seen elements, and the
 * four-argument constructor throws if either bit is missing. Equality and hashing depend on both
 * fields, and getData exposes data.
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

public final class SetForumDownvoteCall extends ApiProblem {
    /**
     * Created while the class initializes; the null argument only selects the public Companion
     * constructor, which forwards to the private one.
     */
    public static final SetForumDownvoteCall.Companion Companion = new SetForumDownvoteCall.Companion(null);
    private boolean status;
    private int data;

    /**
     * Reached from deserialize with a mask in which bit 0 marks status and bit 1 marks data; the
     * mask is also handed to the superclass constructor. For example, seen1 = 0, from an empty
     * object, fails 0 & 3 == 3, and both fields are reported missing.
     */
    public SetForumDownvoteCall(int seen1, boolean status, int data, SerializationConstructorMarker serializationConstructorMarker) {
        super(seen1, serializationConstructorMarker);
        // both "status" and "data" must have been present
        if ((seen1 & 3) != 3) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 3, SetForumDownvoteCall.Serializer.INSTANCE.getDescriptor());
        }

        this.status = status;
        this.data = data;
    }

    public SetForumDownvoteCall(boolean status, int data) {
        this.status = status;
        this.data = data;
    }

    /**
     * Defaults to false and 0, the same starting values as in the decoder.
     */
    public SetForumDownvoteCall() {
        this(false, 0);
    }

    public final int getData() {
        return this.data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SetForumDownvoteCall)) {
            return false;
        } else {
            SetForumDownvoteCall that = (SetForumDownvoteCall) other;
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
        // Returns statusHash * 31 + data. For example, status true with data 12 gives 43. With
        // status false the hash is simply data.
        return statusHash * 31 + this.data;
    }

    @Override
    public String toString() {
        // Prints the serial-name label ApiMainSetForumDownvoteV2 rather than the class name.
        return "ApiMainSetForumDownvoteV2(status=" + this.status + ", data=" + this.data + ")";
    }

    public static final class Serializer implements GeneratedSerializer<SetForumDownvoteCall> {
        public static final SetForumDownvoteCall.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // Element serializers in index order: boolean for status, then int for data.
            return new KSerializer[]{BooleanSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        public void serialize(Encoder encoder, SetForumDownvoteCall value) {
            CompositeEncoder output = encoder.beginStructure(getDescriptor());
            output.encodeBooleanElement(getDescriptor(), 0, value.status);
            // Indices must follow the addElement order in the static block, and endStructure
            // closes the object after the last element.
            output.encodeIntElement(getDescriptor(), 1, value.data);
            output.endStructure(getDescriptor());
        }

        @Override
        public SetForumDownvoteCall deserialize(Decoder decoder) {
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            boolean status;
            int data;
            int seen1;
            // A sequential format delivers both elements in declared order and they are taken as
            // present, so the mask is set to 3 at once.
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
                    // Returns -1 (CompositeDecoder.DECODE_DONE) when no elements remain; fields
                    // may appear in any order, and a repeat overwrites the earlier value.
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
                            // Indices outside 0, 1 and -1 have no matching element here.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(serialDesc);
            // A missing field leaves its bit clear, so the constructor throws rather than
            // returning the placeholder values.
            return new SetForumDownvoteCall(seen1, status, data, null);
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
            // INSTANCE is assigned before the descriptor is built because the descriptor takes
            // this serializer as an argument.
            SetForumDownvoteCall.Serializer serializer = new SetForumDownvoteCall.Serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainSetForumDownvoteV2", serializer, 2);
            // The false flag marks both elements as required, which the constructor enforces with
            // mask value 3.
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
         * Returns the single shared serializer, which has no per-object state.
         */
        public final KSerializer<SetForumDownvoteCall> serializer() {
            return SetForumDownvoteCall.Serializer.INSTANCE;
        }
    }
}
