/*
 * Holds the decoded list of answers for a thread and is built only by decoding. The nested
 * Serializer reads the single required "answers" element through a list serializer that hands each
 * item to ApiDataForumAnswers.Serializer. It records whether the element arrived in a bit mask and
 * passes the list and the mask to the marker constructor, which checks the mask. Encoding is
 * refused, so data flows one way, from the decoder to callers of getAnswers. Companion.serializer
 * hands out the shared Serializer, and equals and hashCode look only at the list.
 */
package api.datastream;

import java.util.ArrayList;

import kotlinx.serialization.UnknownFieldException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Encoder;

public final class ForumThreadCascade {
    public static final Companion Companion = new Companion(null);
    /**
     * Set by either constructor; the public one rejects null, while the decoding one stores
     * whatever list the serializer produced.
     */
    private ArrayList<ApiDataForumAnswers> answers;

    /**
     * The deserializer calls this constructor. If bit 0 of seen is clear,
     * throwMissingFieldException receives seen, the mask 1 and the descriptor. If that call
     * returns, answers is still assigned from arrayList.
     */
    public ForumThreadCascade(int seen, ArrayList arrayList, SerializationConstructorMarker serializationConstructorMarker) {

        // Every required field has to be present in the seen mask
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, Serializer.INSTANCE.getDescriptor());
        }
        this.answers = arrayList;
    }

    public ForumThreadCascade(ArrayList<ApiDataForumAnswers> answers) {
        Intrinsics.checkNotNullParameter(answers, "answers");
        this.answers = answers;
    }

    /**
     * Returns the held list itself, not a copy, so changes a caller makes to it also change this
     * object's equals and hashCode.
     */
    public final ArrayList<ApiDataForumAnswers> getAnswers() {
        return this.answers;
    }

    @Override
    public String toString() {
        return "ApiDataForumThreadCascade(answers=" + this.answers + ')';
    }

    @Override
    public int hashCode() {
        // Derived solely from the list, which matches equals comparing only the list.
        return this.answers.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        boolean z;

        if (this == other) {
            return true;
        }
        z = other instanceof ForumThreadCascade;
        if (!z) {
            return false;
        }
        ForumThreadCascade other1 = (ForumThreadCascade) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on this list,
        // so lists with equal elements in the same order match.
        if (!Intrinsics.areEqual(this.answers, other1.answers)) {
            return false;
        }

        return true;
    }


    public static final class Serializer implements GeneratedSerializer<ForumThreadCascade> {
        /**
         * The field initializer runs before the static block, so INSTANCE is already set when the
         * descriptor below is given it.
         */
        public static final Serializer INSTANCE = new Serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor ob0_v0_2 = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumThreadCascade", INSTANCE, 1);
            // This is element index 0, so it uses bit 0 of the seen mask and decode index 0; false
            // marks the element as required.
            ob0_v0_2.addElement("answers", false);
            descriptor = ob0_v0_2;
        }

        private Serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One serializer per descriptor element, in element order; the list serializer
            // delegates each item to ApiDataForumAnswers.Serializer.
            return new KSerializer[]{new ArrayListSerializer(ApiDataForumAnswers.Serializer.INSTANCE)};
        }


        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ForumThreadCascade value) {
            // Always throws, so this serializer works only for decoding and any attempt to encode
            // a ForumThreadCascade fails here.
            throw new UnsupportedOperationException("ForumThreadCascade can only be decoded");
        }

        @Override
        public ForumThreadCascade deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder d = decoder.beginStructure(desc);
            Object obj = null;
            int i = 0;
            boolean z = true;

            // When the format promises elements in declaration order, the single element is read
            // at once and marked seen without asking for an index.
            if (d.decodeSequentially()) {
                obj = d.decodeSerializableElement(desc, 0, new ArrayListSerializer(ApiDataForumAnswers.Serializer.INSTANCE), null);//arraylist
                i = 0 | 1;
            } else {
                while (z) {
                    // -1 is the library's signal that the structure has no more elements; any
                    // index other than 0 names a key this descriptor does not know.
                    int index = d.decodeElementIndex(desc);
                    if (index != -1) {
                        if (index != 0) {
                            throw new UnknownFieldException(index);
                        }

                        // Passing the earlier obj as the previous value means a repeated "answers"
                        // key goes through the library's previous-value handling instead of
                        // starting from null.
                        obj = d.decodeSerializableElement(desc, 0, new ArrayListSerializer(ApiDataForumAnswers.Serializer.INSTANCE), obj);
                        i |= 1;
                    } else {
                        z = false;
                    }
                }
            }
            // endStructure follows the last element read so the decoder can close the structure
            // before the object is built.
            d.endStructure(desc);
            // If "answers" never appeared, i stays 0 and the constructor reports the missing field
            // through its mask check.
            return new ForumThreadCascade(i, (ArrayList) obj, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

    }

    /**
     * The static Companion field is created through the marker constructor, which only delegates
     * to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<ForumThreadCascade> serializer() {
            return ForumThreadCascade.Serializer.INSTANCE;
        }
    }
}
