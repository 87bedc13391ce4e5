/*
 * Carries a single boolean status from an API reply, readable through getStatus, and provides a
 * kotlinx.serialization Serializer singleton for it via the Companion. Writing encodes status as
 * element 0. Reading either decodes it directly or loops over element indices, marking bit 0 when
 * status is found, and the marker constructor refuses to build the object without that bit.
 * Equality, hashing and text form use status only.
 */
package api.calls;

import kotlinx.serialization.UnknownFieldException;

import api.model.ApiProblem;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

public final class DelMessagesV2 extends ApiProblem {
    public static final Companion Companion = new Companion(null);
    private boolean status;

    // Used by the generated serializer; fails unless the status field was read.
    public DelMessagesV2(int seen, boolean status, SerializationConstructorMarker marker) {
        super(seen, marker);
        // Only bit 0 counts. A mask of 0, meaning status was never decoded, throws a missing-field
        // exception before the field is set.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, Serializer.INSTANCE.getDescriptor());
        }
        this.status = status;
    }

    public final boolean getStatus() {
        return this.status;
    }

    
    public DelMessagesV2(boolean status) {
        super();
        this.status = status;
    }

    public DelMessagesV2() {
        // With no arguments the object gets status false.
        this(false);
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof DelMessagesV2)) {
            return false;
        } else {
            DelMessagesV2 that = (DelMessagesV2)other;
            // Only status is compared, and inherited ApiProblem state does not affect equality.
            return this.status == that.status;
        }
    }

    public int hashCode() {
        boolean status = this.status;
        // The hash is 1 for true and 0 for false.
        int result = status?1:0;
        return result;
    }

    public String toString() {
        // The text prefix is not the Java class name.
        return "ApiMainDelMessagesV2(status=" + this.status + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        // $FF: synthetic method
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the shared serializer instance.
         */
        public final KSerializer<DelMessagesV2> serializer() {
            return DelMessagesV2.Serializer.INSTANCE;
        }
    }

    /**
     * Uses index 0 for status in every method, matching the element declared in the static block.
     */
    public static final class Serializer implements GeneratedSerializer<DelMessagesV2> {
        public static final DelMessagesV2.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        public KSerializer<?>[] childSerializers() {
            // One boolean serializer, positioned at element 0.
            return new KSerializer[]{ BooleanSerializer.INSTANCE};
        }

        @Override
        public void serialize(Encoder encoder, DelMessagesV2 value) {
            // Begins and ends the structure on the same descriptor, and writes exactly one element
            // in between.
            CompositeEncoder output = encoder.beginStructure(getDescriptor());
            output.encodeBooleanElement(getDescriptor(), 0, value.status);
            output.endStructure(getDescriptor());
        }

        public DelMessagesV2 deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(desc);
            boolean status;
            int seen;
            // In sequential mode the single element is read in place, with the mask fixed at 1.
            if(composite.decodeSequentially()) {
                status = composite.decodeBooleanElement(desc, 0);
                seen = 1;
            } else {
                int seenMask = 0;
                boolean reading = true;
                // The placeholder false never survives silently, because a missing status leaves
                // bit 0 clear and the constructor throws.
                status = false;

                while(reading) {
                    // Stops at -1. A duplicate status overwrites the earlier one, and an unknown
                    // index throws UnknownFieldException.
                    int index = composite.decodeElementIndex(desc);
                    switch(index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            status = composite.decodeBooleanElement(desc, 0);
                            seenMask |= 1;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }

                seen = seenMask;
            }

            // The structure is closed before the object is validated and built.
            composite.endStructure(desc);
            return new DelMessagesV2(seen, status, null);
        }

        static {
            // INSTANCE is set before the descriptor takes it as an argument. The count of 1
            // matches the one required element.
            DelMessagesV2.Serializer instance = new DelMessagesV2.Serializer();
            INSTANCE = instance;
            descriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainDelMessagesV2", instance, 1);
            descriptor.addElement("status", false);
        }

        public SerialDescriptor getDescriptor() {
            // Returns the same static descriptor each time.
            return descriptor;
        }

        private Serializer() {
        }

        // Delegates to the interface's default implementation.
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

    }
}
