/*
 * Holds a two-field API result, a boolean status and an int data, and converts it to and from
 * kotlinx.serialization formats through the nested Serializer singleton, which the Companion hands
 * out. Encoding writes status as element 0 and data as element 1. Decoding reads them either in
 * that fixed order or by index in any order, and records each one it sees in a bit mask. The mask
 * goes to the four-argument constructor, which rejects the object unless both bits are set.
 * Equality, hashing and text output use only these two fields.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

public final class AddForumCommentV2 extends ApiProblem {
    public static final Companion Companion = new Companion(null);
    private boolean status;

    private int data;

    public final int getData() {
        return this.data;
    }

    // Used by the generated serializer; fails unless both fields were read.
    public AddForumCommentV2(int seen, boolean status, int data, SerializationConstructorMarker marker) {
        super(seen, marker);
        // Bit 0 marks status and bit 1 marks data, so 3 means both were read. For example, a mask
        // of 1 (data absent) gives 1 & 3 = 1, which is not 3, so the call throws before either
        // field is assigned. Higher bits are masked off and do not affect the check.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, Serializer.INSTANCE.getDescriptor());
        }
        this.status = status;
        this.data = data;
    }

    
    public AddForumCommentV2(boolean status, int data) {
        super();
        this.status = status;
        this.data = data;
    }

    public AddForumCommentV2() {
        // With no arguments the object gets status false and data 0.
        this(false, 0);
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof AddForumCommentV2)) {
            return false;
        } else {
            AddForumCommentV2 that = (AddForumCommentV2)other;
            // Only the two fields declared here are compared, so any state held in ApiProblem has
            // no effect on equality.
            if(this.status != that.status) {
                return false;
            } else if(this.data != that.data) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        boolean status = this.status;
        // Combines the fields with a multiplier of 31. For example, status true and data 5 give 1
        // * 31 + 5 = 36, and status false and data 5 give 5. Sums beyond the int range wrap
        // around.
        int result = status?1:0;
        return result * 31 + this.data;
    }

    public String toString() {
        // The printed prefix is not the Java class name, so log text will not match the class
        // name.
        return "ApiMainAddForumCommentV2(status=" + this.status + ", data=" + this.data + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        // $FF: synthetic method
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the shared Serializer instance, which is the entry point for encoding or
         * decoding this type.
         */
        public final KSerializer<AddForumCommentV2> serializer() {
            return AddForumCommentV2.Serializer.INSTANCE;
        }
    }

    /**
     * Maps status to descriptor index 0 and data to index 1. Those indices must agree across
     * childSerializers, serialize, deserialize and the static block, or values land in the wrong
     * field.
     */
    public static final class Serializer implements GeneratedSerializer<AddForumCommentV2> {
        public static final AddForumCommentV2.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        public KSerializer<?>[] childSerializers() {
            // The array order follows the element indices: the boolean serializer for status at 0,
            // then the int serializer for data at 1.
            return new KSerializer[]{ BooleanSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        public void serialize(Encoder encoder, AddForumCommentV2 value) {
            // Every beginStructure is paired with an endStructure on the same descriptor, and
            // elements are written in index order.
            CompositeEncoder output = encoder.beginStructure(getDescriptor());
            output.encodeBooleanElement(getDescriptor(), 0, value.status);
            output.encodeIntElement(getDescriptor(), 1, value.data);
            output.endStructure(getDescriptor());
        }

        public AddForumCommentV2 deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(desc);
            boolean status;
            int data;
            int seen;
            // A decoder that answers true here guarantees every element in index order, so both
            // are read directly and the mask is set to 3 without tracking.
            if(composite.decodeSequentially()) {
                status = composite.decodeBooleanElement(desc, 0);
                data = composite.decodeIntElement(desc, 1);
                seen = 3;
            } else {
                int seenMask = 0;
                boolean reading = true;
                status = false;
                // These starting values are placeholders only. If an element never arrives its bit
                // stays clear and the constructor throws, so they never reach a built object.
                data = 0;

                while(reading) {
                    // Returns the index of the next element found in the input, or -1 when the
                    // structure ends. A repeated element overwrites the earlier value and leaves
                    // its bit set. Any index other than 0 or 1 throws UnknownFieldException.
                    int index = composite.decodeElementIndex(desc);
                    switch(index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            status = composite.decodeBooleanElement(desc, 0);
                            seenMask |= 1;
                            break;
                        case 1:
                            data = composite.decodeIntElement(desc, 1);
                            seenMask |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }

                seen = seenMask;
            }

            // The structure is closed before the object is built, so a missing-field error from
            // the constructor is raised only after the input structure has been read to its end.
            composite.endStructure(desc);
            return new AddForumCommentV2(seen, status, data, null);
        }

        static {
            // INSTANCE is assigned first because the descriptor takes the serializer itself as an
            // argument. The count 2 must match the number of addElement calls, and each false
            // marks that element as required.
            AddForumCommentV2.Serializer instance = new AddForumCommentV2.Serializer();
            INSTANCE = instance;
            descriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainAddForumCommentV2", instance, 2);
            descriptor.addElement("status", false);
            descriptor.addElement("data", false);
        }

        public SerialDescriptor getDescriptor() {
            // Every call returns the same static descriptor.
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
