/*
 * Models an API reply carrying a boolean status and a string picid, with a nested Serializer
 * singleton, returned by the Companion, that maps them to kotlinx.serialization elements 0 and 1.
 * Decoding collects both values into locals together with a seen-mask, and the marker constructor
 * rejects the result unless both were found. That check also keeps the null placeholder for picid
 * out of a finished object. The public two-argument constructor null-checks picid, so equals,
 * hashCode and toString can rely on a non-null string.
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
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

public final class AddMessageImageV2 extends ApiProblem {
    public static final Companion Companion = new Companion(null);
    private boolean status;

    private String picid;

    // Used by the generated serializer; fails unless both fields were read.
    public AddMessageImageV2(int seen, boolean status, String picid, SerializationConstructorMarker marker) {
        super(seen, marker);
        // Bit 0 is status and bit 1 is picid. For example, input with only status gives mask 1,
        // and 1 & 3 = 1 is not 3, so the call throws and picid is never set to the null
        // placeholder.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, Serializer.INSTANCE.getDescriptor());
        }
        this.status = status;
        this.picid = picid;
    }

    public final String getPicid() {
        return this.picid;
    }

    public final boolean getStatus() {
        return this.status;
    }

    public AddMessageImageV2(boolean status, String picid) {
        super();
        // Throws at once on a null picid, because hashCode later calls picid.hashCode() without a
        // guard.
        Intrinsics.checkNotNullParameter(picid, "picid");
        this.status = status;
        this.picid = picid;
    }

    public AddMessageImageV2() {
        // The no-argument form yields status false and an empty picid.
        this(false, "");
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof AddMessageImageV2)) {
            return false;
        } else {
            AddMessageImageV2 that = (AddMessageImageV2)other;
            if(this.status != that.status) {
                return false;
            } else if(!Intrinsics.areEqual(this.picid, that.picid)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        boolean status = this.status;
        int result = status?1:0;
        // For example, status true and a picid whose String hash is h give 31 + h. The sum wraps
        // on overflow, and the call fails if picid is null.
        return result * 31 + this.picid.hashCode();
    }

    public String toString() {
        // The printed prefix differs from the Java class name.
        return "ApiMainAddMessageImageV2(status=" + this.status + ", picid=" + this.picid + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        // $FF: synthetic method
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the shared serializer for this type.
         */
        public final KSerializer<AddMessageImageV2> serializer() {
            return AddMessageImageV2.Serializer.INSTANCE;
        }
    }

    /**
     * Fixes the indices status = 0 and picid = 1, which serialize, deserialize, childSerializers
     * and the static descriptor all share.
     */
    public static final class Serializer implements GeneratedSerializer<AddMessageImageV2> {
        public static final AddMessageImageV2.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        public KSerializer<?>[] childSerializers() {
            // The entries are positional: the boolean serializer for status, then the string
            // serializer for picid.
            return new KSerializer[]{ BooleanSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public void serialize(Encoder encoder, AddMessageImageV2 value) {
            // Both elements are always written, in index order, between a matched begin and end of
            // the structure.
            CompositeEncoder output = encoder.beginStructure(getDescriptor());
            output.encodeBooleanElement(getDescriptor(), 0, value.status);
            output.encodeStringElement(getDescriptor(), 1, value.picid);
            output.endStructure(getDescriptor());
        }

        public AddMessageImageV2 deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(desc);
            boolean status;
            String picid;
            int seen;
            // In sequential mode the decoder supplies both elements in order, so the mask is set
            // to 3 directly.
            if(composite.decodeSequentially()) {
                status = composite.decodeBooleanElement(desc, 0);
                picid = composite.decodeStringElement(desc, 1);
                seen = 3;
            } else {
                int seenMask = 0;
                boolean reading = true;
                status = false;
                // picid starts as null and status as false. If picid is never decoded, bit 1 stays
                // clear and the constructor throws before null is stored.
                picid = null;

                while(reading) {
                    // A return of -1 means the structure is finished. If an element repeats, the
                    // later value replaces the earlier one. An index other than 0 or 1 throws
                    // UnknownFieldException.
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
                            picid = composite.decodeStringElement(desc, 1);
                            seenMask |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }

                seen = seenMask;
            }

            // The structure is closed before the mask check runs in the constructor.
            composite.endStructure(desc);
            return new AddMessageImageV2(seen, status, picid, null);
        }

        static {
            // The serializer is created before the descriptor because the descriptor is built from
            // it. The element count 2 matches the two addElement calls, and false makes both
            // required.
            AddMessageImageV2.Serializer instance = new AddMessageImageV2.Serializer();
            INSTANCE = instance;
            descriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainAddMessageImageV2", instance, 2);
            descriptor.addElement("status", false);
            descriptor.addElement("picid", false);
        }

        public SerialDescriptor getDescriptor() {
            // Returns the same static descriptor on every call.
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
