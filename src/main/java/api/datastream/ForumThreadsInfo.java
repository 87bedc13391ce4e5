/*
 * Combines an int element "lim2" and a list "mains" of ForumThreads2 records, both required, into
 * one decoded object. The nested Serializer reads lim2 as an int and mains through a list
 * serializer that passes each item to ForumThreads2.Serializer. It sets bit 0 and bit 1 as the two
 * elements arrive and hands the mask to the marker constructor for its check. Encoding throws, and
 * equals and hashCode cover both fields.
 */
package api.datastream;

import java.util.ArrayList;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Encoder;

public final class ForumThreadsInfo {
    public static final Companion Companion = new Companion(null);
    /**
     * Holds the "lim2" element; it has no getter and appears only in toString, equals and
     * hashCode.
     */
    private int secondLimit;
    private ArrayList<ForumThreads2> mains;

    /**
     * Bit 0 is lim2 and bit 1 is mains. For example, a payload with only mains gives seen 2, which
     * leads to the throwMissingFieldException call.
     */
    public ForumThreadsInfo(int seen, int lim2, ArrayList arrayList, SerializationConstructorMarker serializationConstructorMarker) {

        // Every required field has to be present in the seen mask
        if(3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, ForumThreadsInfo.Serializer.INSTANCE.getDescriptor());
        }
        this.secondLimit = lim2;
        this.mains = arrayList;
    }

    public ForumThreadsInfo(int secondLimit, ArrayList<ForumThreads2> mains) {
        Intrinsics.checkNotNullParameter(mains, "mains");
        this.secondLimit = secondLimit;
        this.mains = mains;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public final ArrayList<ForumThreads2> getMains() {
        return this.mains;
    }

    @Override
    public String toString() {
        return "ApiDataForumThreadsInfo(lim2=" + this.secondLimit + ", mains=" + this.mains + ')';
    }

    @Override
    public int hashCode() {
        // Worked example: secondLimit 2 and a list hash of 5 give 2 * 31 + 5 = 67.
        int result = this.secondLimit;
        result = result * 31 + this.mains.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        boolean z;

        if (this == other) {
            return true;
        }

        z = other instanceof ForumThreadsInfo;
        if (!z) {
            return false;
        } else {
            ForumThreadsInfo other1 = (ForumThreadsInfo)other;
            // The int is compared first, and the list comparison runs only when the ints match.
            if (this.secondLimit != other1.secondLimit) {
                return false;
            }

            if (!Intrinsics.areEqual(this.mains, other1.mains)) {
                return false;
            }

            return true;
        }
    }

    public static final class Serializer implements GeneratedSerializer<ForumThreadsInfo> {
        public static final Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            Serializer serializer = new Serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor ob0_v0_2 = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumThreadsInfo", serializer, 2);
            // lim2 takes index 0 and mask value 1, and mains takes index 1 and mask value 2; the
            // child serializers and decode calls use these same indices.
            ob0_v0_2.addElement("lim2", false);
            ob0_v0_2.addElement("mains", false);
            descriptor = ob0_v0_2;
        }


        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{IntSerializer.INSTANCE, new ArrayListSerializer(ForumThreads2.Serializer.INSTANCE)};
        }


        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ForumThreadsInfo value) {
            throw new UnsupportedOperationException("ForumThreadsInfo can only be decoded");
        }

        @Override
        public ForumThreadsInfo deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder d = decoder.beginStructure(desc);
            boolean reading = true;
            int secondLimit = 0;
            Object obj = null;
            int seen = 0;

            // Sequential mode reads both elements in order and sets seen to 3 directly.
            if (d.decodeSequentially()) {
                secondLimit = d.decodeIntElement(desc, 0);
                obj = d.decodeSerializableElement(desc, 1, new ArrayListSerializer(ForumThreads2.Serializer.INSTANCE), null);
                seen = 3;
            } else {
                while(reading) {
                    int index = d.decodeElementIndex(desc);
                    switch(index) {
                        // -1 ends the loop; index 0 or 1 reads an element, and any other index
                        // throws UnknownFieldException.
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            secondLimit = d.decodeIntElement(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            // The earlier list is passed as the previous value, so a repeated
                            // "mains" key goes through the library's previous-value handling.
                            obj = d.decodeSerializableElement(desc, 1, new ArrayListSerializer(ForumThreads2.Serializer.INSTANCE), obj);
                            seen |= 2;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            d.endStructure(desc);
            // A payload with only lim2 leaves seen at 1, so the constructor's check against 3
            // fails.
            return new ForumThreadsInfo(seen, secondLimit, (ArrayList)obj, null);
        }

        private Serializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<ForumThreadsInfo> serializer() {
            return ForumThreadsInfo.Serializer.INSTANCE;
        }
    }
}
