/*
 * Holds two booleans, status and data, and converts them to and from kotlinx.serialization formats
 * through a nested singleton Serializer obtained from Companion.serializer(). serialize writes
 * status at index 0 and data at index 1. deserialize reads them into a two-bit mask of seen
 * elements, and the four-argument constructor throws unless both bits are set. equals, hashCode
 * and toString use both fields, and getData exposes data.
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

public final class SetForumBoostCall extends ApiProblem {
    /**
     * Built during class initialization; the null marker only routes to the public Companion
     * constructor, which delegates to the private one.
     */
    public static final SetForumBoostCall.Companion Companion = new SetForumBoostCall.Companion(null);
    private boolean status;
    private boolean data;

    /**
     * Called by deserialize with bit 0 of seen1 for status and bit 1 for data; the mask is also
     * passed to the superclass constructor. For example, seen1 = 1 gives 1 & 3 = 1, which is not
     * 3, so data is reported missing.
     */
    public SetForumBoostCall(int seen1, boolean status, boolean data, SerializationConstructorMarker serializationConstructorMarker) {
        super(seen1, serializationConstructorMarker);
        // both "status" and "data" must have been present
        if ((seen1 & 3) != 3) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 3, SetForumBoostCall.Serializer.INSTANCE.getDescriptor());
        }

        this.status = status;
        this.data = data;
    }

    public SetForumBoostCall(boolean status, boolean data) {
        this.status = status;
        this.data = data;
    }

    public SetForumBoostCall() {
        // Defaults both fields to false, the same starting values the decoder uses.
        this(false, false);
    }

    public final boolean getData() {
        return this.data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SetForumBoostCall)) {
            return false;
        } else {
            SetForumBoostCall that = (SetForumBoostCall) other;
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
        // Combines the fields as statusHash * 31 + dataHash. The four combinations give distinct
        // hashes: false/false 0, false/true 1, true/false 31, true/true 32.
        int result = statusHash * 31;
        int dataHash = this.data ? 1 : 0;
        return result + dataHash;
    }

    @Override
    public String toString() {
        // Uses the serial-name label ApiMainSetForumBoostV2 instead of the class name.
        return "ApiMainSetForumBoostV2(status=" + this.status + ", data=" + this.data + ")";
    }

    public static final class Serializer implements GeneratedSerializer<SetForumBoostCall> {
        public static final SetForumBoostCall.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            // The same boolean serializer serves both elements, listed once per index: 0 for
            // status, 1 for data.
            return new KSerializer[]{booleanSerializer, booleanSerializer};
        }

        @Override
        public void serialize(Encoder encoder, SetForumBoostCall value) {
            CompositeEncoder output = encoder.beginStructure(getDescriptor());
            output.encodeBooleanElement(getDescriptor(), 0, value.status);
            // Both fields use encodeBooleanElement, so only the index tells them apart, and it
            // must match the addElement order in the static block.
            output.encodeBooleanElement(getDescriptor(), 1, value.data);
            output.endStructure(getDescriptor());
        }

        @Override
        public SetForumBoostCall deserialize(Decoder decoder) {
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            boolean status;
            boolean data;
            int seen1;
            // In sequential mode both booleans arrive in declared order and are taken as present,
            // so the mask is set to 3.
            if (input.decodeSequentially()) {
                status = input.decodeBooleanElement(serialDesc, 0);
                data = input.decodeBooleanElement(serialDesc, 1);
                seen1 = 3;
            } else {
                status = false;
                data = false;
                seen1 = 0;
                boolean reading = true;
                // each bit of seen1 marks a field that was read
                while (reading) {
                    // Returns -1 (CompositeDecoder.DECODE_DONE) at the end of the object; elements
                    // may come in either order, and a repeated index overwrites the earlier value.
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
                            data = input.decodeBooleanElement(serialDesc, 1);
                            seen1 |= 2;
                            break;
                        default:
                            // Anything other than 0, 1 or -1 is outside this two-element
                            // descriptor.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(serialDesc);
            // An absent field leaves its bit clear, so the constructor throws instead of keeping
            // the default false.
            return new SetForumBoostCall(seen1, status, data, null);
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
            // INSTANCE is assigned first because the descriptor is created with a reference to
            // this serializer.
            SetForumBoostCall.Serializer serializer = new SetForumBoostCall.Serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainSetForumBoostV2", serializer, 2);
            // Both elements are added as required, matching the mask value 3 checked in the
            // constructor.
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
         * Returns the single shared serializer, which keeps no state between calls.
         */
        public final KSerializer<SetForumBoostCall> serializer() {
            return SetForumBoostCall.Serializer.INSTANCE;
        }
    }
}
