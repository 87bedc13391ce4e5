/*
 * Defines an immutable eight-field value that is built only by decoding with
 * kotlinx.serialization; trying to encode it throws. Callers get the shared Serializer through
 * Companion.serializer(). deserialize reads each element through a CompositeDecoder and records a
 * bit for each descriptor index it meets. It then passes that bitmask to the marker constructor,
 * which rejects input lacking any required index and puts 0 into forum when index 5 was absent.
 * equals, hashCode and toString cover all eight fields, so two decoded objects with the same
 * values compare equal.
 */
package api.datastream;

import kotlinx.serialization.UnknownFieldException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * Every field is final and is set once by one of the two constructors. Fields are declared in a
 * different order from the descriptor, so element positions come from the descriptor and the
 * constructor parameter lists, not from field order.
 */
public final class ApiDataStreamDataAnswer {

    /**
     * The single companion object callers use to reach serializer(). The null marker is ignored
     * and only forwards to the private no-argument constructor.
     */
    public static final Companion Companion = new Companion(null);

    private final int answerid;
    private final int awnserCount;

    private final int forum;

    private final String forumTitel;
    private final String login;
    private final String thema;

    private final int userid;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Hands back the one Serializer.INSTANCE instead of building a new serializer, so every
         * caller shares the same descriptor.
         */
        public final KSerializer<ApiDataStreamDataAnswer> serializer() {
            return ApiDataStreamDataAnswer.Serializer.INSTANCE;
        }
    }

    public final int getAnswerid() {
        return this.answerid;
    }

    public final int getAwnserCount() {
        return this.awnserCount;
    }

    public final int getForum() {
        return this.forum;
    }

    public final String getForumTitel() {
        return this.forumTitel;
    }

    public final String getLogin() {
        return this.login;
    }

    public final String getThema() {
        return this.thema;
    }

    public final int getUserid() {
        return this.userid;
    }

    /**
     * The parameter order follows the descriptor index order, from thema (0) to login (7). Each
     * String argument goes through checkNotNullParameter with its own name before it is assigned.
     */
    public ApiDataStreamDataAnswer(String thema, int groupid, int answerid, int awnser_count, String forum_titel, int forum, int userid, String login) {
        Intrinsics.checkNotNullParameter(thema, "thema");
        Intrinsics.checkNotNullParameter(forum_titel, "forum_titel");
        Intrinsics.checkNotNullParameter(login, "login");
        this.thema = thema;
        this.groupid = groupid;
        this.answerid = answerid;
        this.awnserCount = awnser_count;
        this.forumTitel = forum_titel;
        this.forum = forum;
        this.userid = userid;
        this.login = login;
    }

    /**
     * Declared below the first constructor but still final, set by both constructors, and included
     * in equals, hashCode and toString.
     */
    private final int groupid;

    // Used by the serializer; seen1 has one bit set per field found in the input.
    public ApiDataStreamDataAnswer(int seen1, String thema, int groupid, int answerid, int awnserCount, String forumTitel, int forum, int userid, String login, SerializationConstructorMarker serializationConstructorMarker) {
        // 223 is 255 with bit 32 cleared, so every index except 5 (forum) is required. Input
        // missing only forum gives seen1 = 223 and passes. Input missing userid gives 159; 159 &
        // 223 = 159 ≠ 223, so throwMissingFieldException is called.
        if (223 != (seen1 & 223)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 223, Serializer.INSTANCE.getDescriptor());
        }
        // thema, forumTitel and login get no null check here. The mask test above already proved
        // that indices 0, 4 and 7 were decoded, and decodeStringElement returns a non-null String.
        this.thema = thema;
        this.groupid = groupid;
        this.answerid = answerid;
        this.awnserCount = awnserCount;
        this.forumTitel = forumTitel;
        // Without bit 32, forum is set to 0 whatever the forum argument holds, so a caller passing
        // a value with that bit clear still gets 0.
        if ((seen1 & 32) == 0) {
            this.forum = 0;
        } else {
            this.forum = forum;
        }
        this.userid = userid;
        this.login = login;
    }

    public static final class Serializer implements GeneratedSerializer<ApiDataStreamDataAnswer> {
        /**
         * Java runs static initializers in textual order, so this runs before the static block at
         * the end of the class. The descriptor built there receives a non-null INSTANCE as its
         * serializer.
         */
        public static final Serializer INSTANCE = new Serializer();
        /**
         * Assigned once in the static block. getDescriptor returns it to decoders, and the marker
         * constructor passes it so the exception can name the missing elements.
         */
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // One entry per descriptor index, in the same order as the m(...) calls. StringSerializer.INSTANCE sits
            // at the String indices and IntSerializer.INSTANCE at the int ones. Reorder this list and the
            // descriptor together.
            return new KSerializer[]{StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        private Serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ApiDataStreamDataAnswer value) {
            // Encoding an instance throws before the encoder is touched.
            throw new UnsupportedOperationException("ApiDataStreamDataAnswer can only be decoded");
        }

        @Override
        public ApiDataStreamDataAnswer deserialize(Decoder decoder) {
            String thema;
            String login;
            int groupid;
            int answerid;
            int awnserCount;
            String forumTitel;
            int forum;
            int userid;
            int bits;
            // beginStructure and endStructure must be called on the same descriptor. The object is
            // built only after endStructure, so a missing-field exception from the constructor
            // comes after the decoder has closed the structure.
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor2);
            // In sequential mode the decoder hands over indices 0 to 7 in descriptor order with no
            // index lookups, and bits is set to 255 to mark all eight as present. The read calls
            // must stay in index order.
            if (compositeDecoder.decodeSequentially()) {
                String readThema = compositeDecoder.decodeStringElement(descriptor2, 0);
                int readGroupid = compositeDecoder.decodeIntElement(descriptor2, 1);
                int readAnswerid = compositeDecoder.decodeIntElement(descriptor2, 2);
                int readAwnserCount = compositeDecoder.decodeIntElement(descriptor2, 3);
                String readForumTitel = compositeDecoder.decodeStringElement(descriptor2, 4);
                int readForum = compositeDecoder.decodeIntElement(descriptor2, 5);
                int readUserid = compositeDecoder.decodeIntElement(descriptor2, 6);
                thema = readThema;
                awnserCount = readAwnserCount;
                login = compositeDecoder.decodeStringElement(descriptor2, 7);
                forumTitel = readForumTitel;
                bits = 255;
                groupid = readGroupid;
                answerid = readAnswerid;
                int decodedUserid = readUserid;
                forum = readForum;
                userid = decodedUserid;
            } else {
                // Fields that never appear keep these starting values. A null String cannot reach
                // a field, because indices 0, 4 and 7 are all inside the 223 mask and their
                // absence throws first.
                int userid2 = 0;
                groupid = 0;
                forum = 0;
                thema = null;
                String login2 = null;
                String forumTitel2 = null;
                int awnserCount2 = 0;
                answerid = 0;
                int bits2 = 0;
                boolean done = true;
                // Runs until decodeElementIndex returns -1, and each case sets bit 1 << index. A
                // field seen twice keeps its later value, and OR-ing the same bit again changes
                // nothing. Example: input carrying only thema and login gives 1 | 128 = 129, which
                // fails the 223 check.
                while (done) {
                    int index = compositeDecoder.decodeElementIndex(descriptor2);
                    switch (index) {
                        case -1:
                            done = false;
                            break;
                        case 0:
                            thema = compositeDecoder.decodeStringElement(descriptor2, 0);
                            bits2 |= 1;
                            break;
                        case 1:
                            groupid = compositeDecoder.decodeIntElement(descriptor2, 1);
                            bits2 |= 2;
                            break;
                        case 2:
                            answerid = compositeDecoder.decodeIntElement(descriptor2, 2);
                            bits2 |= 4;
                            break;
                        case 3:
                            awnserCount2 = compositeDecoder.decodeIntElement(descriptor2, 3);
                            bits2 |= 8;
                            break;
                        case 4:
                            forumTitel2 = compositeDecoder.decodeStringElement(descriptor2, 4);
                            bits2 |= 16;
                            break;
                        case 5:
                            forum = compositeDecoder.decodeIntElement(descriptor2, 5);
                            bits2 |= 32;
                            break;
                        case 6:
                            userid2 = compositeDecoder.decodeIntElement(descriptor2, 6);
                            bits2 |= 64;
                            break;
                        case 7:
                            login2 = compositeDecoder.decodeStringElement(descriptor2, 7);
                            bits2 |= 128;
                            break;
                        default:
                            // Any index outside 0..7 stops decoding with UnknownFieldException and
                            // leaves the structure unfinished.
                            throw new UnknownFieldException(index);
                    }
                }
                awnserCount = awnserCount2;
                login = login2;
                forumTitel = forumTitel2;
                userid = userid2;
                bits = bits2;
            }
            compositeDecoder.endStructure(descriptor2);
            // The marker argument is null. Only bits decides which fields count as present.
            return new ApiDataStreamDataAnswer(bits, thema, groupid, answerid, awnserCount, forumTitel, forum, userid, login, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The class has no type parameters, so this defers to the library default.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        static {
            // The order of addElement calls fixes the indices used by deserialize,
            // childSerializers and the seen1 bits. Each name is the key matched in the input, the
            // boolean marks an element optional, and 8 is the element count. Only forum is
            // optional, which matches bit 32 being left out of the 223 mask.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataStreamDataAnswer", INSTANCE, 8);
            generatedDescriptor.addElement("thema", false);
            generatedDescriptor.addElement("groupid", false);
            generatedDescriptor.addElement("answerid", false);
            generatedDescriptor.addElement("awnser_count", false);
            generatedDescriptor.addElement("forum_titel", false);
            generatedDescriptor.addElement("forum", true);
            generatedDescriptor.addElement("userid", false);
            generatedDescriptor.addElement("login", false);
            descriptor = generatedDescriptor;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiDataStreamDataAnswer)) {
            return false;
        }
        ApiDataStreamDataAnswer apiDataStreamDataAnswer = (ApiDataStreamDataAnswer) obj;
        // Strings are compared with Intrinsics.areEqual, which is null-tolerant, and ints with ==.
        // groupid takes part even though it has no getter.
        return Intrinsics.areEqual(this.thema, apiDataStreamDataAnswer.thema) && this.groupid == apiDataStreamDataAnswer.groupid && this.answerid == apiDataStreamDataAnswer.answerid && this.awnserCount == apiDataStreamDataAnswer.awnserCount && Intrinsics.areEqual(this.forumTitel, apiDataStreamDataAnswer.forumTitel) && this.forum == apiDataStreamDataAnswer.forum && this.userid == apiDataStreamDataAnswer.userid && Intrinsics.areEqual(this.login, apiDataStreamDataAnswer.login);
    }

    public int hashCode() {
        // Folds all eight fields with multiplier 31 in descriptor order, matching the fields
        // equals compares. It calls hashCode on each String directly, which relies on the
        // constructors leaving them non-null.
        return (((((((((((((this.thema.hashCode() * 31) + this.groupid) * 31) + this.answerid) * 31) + this.awnserCount) * 31) + this.forumTitel.hashCode()) * 31) + this.forum) * 31) + this.userid) * 31) + this.login.hashCode();
    }

    public String toString() {
        // Labels use the serial names awnser_count and forum_titel rather than the Java field
        // names.
        return "ApiDataStreamDataAnswer(thema=" + this.thema + ", groupid=" + this.groupid + ", answerid=" + this.answerid + ", awnser_count=" + this.awnserCount + ", forum_titel=" + this.forumTitel + ", forum=" + this.forum + ", userid=" + this.userid + ", login=" + this.login + ')';
    }
}
