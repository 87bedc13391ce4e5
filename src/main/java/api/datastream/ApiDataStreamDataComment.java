/*
 * Defines an immutable nine-field value that kotlinx.serialization can decode but not encode. It
 * follows the same path as the other stream classes: Companion.serializer() gives the shared
 * Serializer, and deserialize gathers element values plus a bitmask of seen indices. The marker
 * constructor then checks that mask against the required set and puts 0 into forum when it was
 * absent. Compared with the answer type, it adds a commentid element at index 3, which shifts
 * every later index and bit up by one. equals and hashCode treat all nine fields as the object's
 * identity.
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
 * Field declaration order differs from descriptor order. Indices are defined only by the
 * descriptor, and both constructors follow it.
 */
public final class ApiDataStreamDataComment {

    /**
     * The companion object that exposes serializer(). The marker argument is unused apart from
     * routing to the private constructor.
     */
    public static final Companion Companion = new Companion(null);

    private final int answerid;
    private final int awnserCount;
    private final int commentid;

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
         * Always the same singleton, so every caller sees one descriptor instance.
         */
        public final KSerializer<ApiDataStreamDataComment> serializer() {
            return ApiDataStreamDataComment.Serializer.INSTANCE;
        }
    }

    public final int getAwnserCount() {
        return this.awnserCount;
    }

    public final int getCommentid() {
        return this.commentid;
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
     * The parameter order follows the descriptor index order, from thema (0) to login (8). Each
     * String argument goes through checkNotNullParameter with its own name before it is assigned.
     */
    public ApiDataStreamDataComment(String thema, int groupid, int answerid, int commentid, int awnser_count, String forum_titel, int forum, int userid, String login) {
        Intrinsics.checkNotNullParameter(thema, "thema");
        Intrinsics.checkNotNullParameter(forum_titel, "forum_titel");
        Intrinsics.checkNotNullParameter(login, "login");
        this.thema = thema;
        this.groupid = groupid;
        this.answerid = answerid;
        this.commentid = commentid;
        this.awnserCount = awnser_count;
        this.forumTitel = forum_titel;
        this.forum = forum;
        this.userid = userid;
        this.login = login;
    }

    /**
     * Final and set by both constructors. It is part of equals, hashCode and toString but has no
     * getter.
     */
    private final int groupid;

    // Used by the serializer; seen1 has one bit set per field found in the input.
    public ApiDataStreamDataComment(int seen1, String thema, int groupid, int answerid, int commentid, int awnserCount, String forumTitel, int forum, int userid, String login, SerializationConstructorMarker serializationConstructorMarker) {
        // 447 is 511 with bit 64 cleared, so every index except 6 (forum) is required. Input
        // missing commentid (bit 8) gives 439; 439 & 447 = 439 ≠ 447, so throwMissingFieldException
        // is called.
        if (447 != (seen1 & 447)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 447, Serializer.INSTANCE.getDescriptor());
        }
        // Strings are assigned without a null check. Passing the 447 test means indices 0, 5 and 8
        // were all decoded to non-null Strings.
        this.thema = thema;
        this.groupid = groupid;
        this.answerid = answerid;
        this.commentid = commentid;
        this.awnserCount = awnserCount;
        this.forumTitel = forumTitel;
        // Index 6 is the only optional one. Without bit 64, forum becomes 0 even if a non-zero
        // argument was passed.
        if ((seen1 & 64) == 0) {
            this.forum = 0;
        } else {
            this.forum = forum;
        }
        this.userid = userid;
        this.login = login;
    }

    public static final class Serializer implements GeneratedSerializer<ApiDataStreamDataComment> {
        /**
         * Created first in textual static order, so the static block can hand it to the
         * descriptor.
         */
        public static final Serializer INSTANCE = new Serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // Nine entries, one per descriptor index in order: String at 0, 5 and 8, Int
            // everywhere else. Reordering the descriptor means reordering this array to match.
            return new KSerializer[]{StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        private Serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ApiDataStreamDataComment value) {
            // The type supports decoding only, so any encode request throws at once.
            throw new UnsupportedOperationException("ApiDataStreamDataComment can only be decoded");
        }

        @Override
        public ApiDataStreamDataComment deserialize(Decoder decoder) {
            String thema;
            int userid;
            int groupid;
            int answerid;
            int commentid;
            int awnserCount;
            String forumTitel;
            int forum;
            String login;
            int bits;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor2);
            // In sequential mode the nine elements are read strictly in index order 0 to 8, and
            // bits becomes 511, with all nine bits set.
            if (compositeDecoder.decodeSequentially()) {
                String readThema = compositeDecoder.decodeStringElement(descriptor2, 0);
                int readGroupid = compositeDecoder.decodeIntElement(descriptor2, 1);
                int readAnswerid = compositeDecoder.decodeIntElement(descriptor2, 2);
                int readCommentid = compositeDecoder.decodeIntElement(descriptor2, 3);
                int readAwnserCount = compositeDecoder.decodeIntElement(descriptor2, 4);
                String readForumTitel = compositeDecoder.decodeStringElement(descriptor2, 5);
                int readForum = compositeDecoder.decodeIntElement(descriptor2, 6);
                int readUserid = compositeDecoder.decodeIntElement(descriptor2, 7);
                thema = readThema;
                groupid = readGroupid;
                answerid = readAnswerid;
                commentid = readCommentid;
                awnserCount = readAwnserCount;
                forumTitel = readForumTitel;
                forum = readForum;
                userid = readUserid;
                login = compositeDecoder.decodeStringElement(descriptor2, 8);
                bits = 511;
            } else {
                // Starting values for elements that may never appear. forum left at 0 is harmless
                // since it is optional, while a null String survives only until the mask check
                // rejects it.
                int forum2 = 0;
                String thema2 = null;
                String forumTitel2 = null;
                String login2 = null;
                int awnserCount2 = 0;
                int commentid2 = 0;
                int answerid2 = 0;
                int groupid2 = 0;
                int userid2 = 0;
                int bits2 = 0;
                boolean done = true;
                // Keeps asking for the next index until -1 and sets bit 1 << index for each one
                // found. Example: input lacking login sets every bit but 256, giving 255; 255 &
                // 447 = 191 ≠ 447, so construction throws.
                while (done) {
                    int index = compositeDecoder.decodeElementIndex(descriptor2);
                    switch (index) {
                        case -1:
                            done = false;
                            break;
                        case 0:
                            thema2 = compositeDecoder.decodeStringElement(descriptor2, 0);
                            bits2 |= 1;
                            break;
                        case 1:
                            groupid2 = compositeDecoder.decodeIntElement(descriptor2, 1);
                            bits2 |= 2;
                            break;
                        case 2:
                            answerid2 = compositeDecoder.decodeIntElement(descriptor2, 2);
                            bits2 |= 4;
                            break;
                        case 3:
                            commentid2 = compositeDecoder.decodeIntElement(descriptor2, 3);
                            bits2 |= 8;
                            break;
                        case 4:
                            awnserCount2 = compositeDecoder.decodeIntElement(descriptor2, 4);
                            bits2 |= 16;
                            break;
                        case 5:
                            forumTitel2 = compositeDecoder.decodeStringElement(descriptor2, 5);
                            bits2 |= 32;
                            break;
                        case 6:
                            forum2 = compositeDecoder.decodeIntElement(descriptor2, 6);
                            bits2 |= 64;
                            break;
                        case 7:
                            userid2 = compositeDecoder.decodeIntElement(descriptor2, 7);
                            bits2 |= 128;
                            break;
                        case 8:
                            login2 = compositeDecoder.decodeStringElement(descriptor2, 8);
                            bits2 |= 256;
                            break;
                        default:
                            // An index this descriptor does not define ends decoding with
                            // UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }
                forum = forum2;
                thema = thema2;
                awnserCount = awnserCount2;
                commentid = commentid2;
                answerid = answerid2;
                login = login2;
                forumTitel = forumTitel2;
                userid = userid2;
                groupid = groupid2;
                bits = bits2;
            }
            // Closes the structure opened by beginStructure on the same descriptor before the
            // object is built.
            compositeDecoder.endStructure(descriptor2);
            // bits carries the presence mask into the marker constructor; the trailing marker
            // argument is null.
            return new ApiDataStreamDataComment(bits, thema, groupid, answerid, commentid, awnserCount, forumTitel, forum, userid, login, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The class is not generic, so the library's default answer is used.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        static {
            // Declares the serial name and nine elements. The call order gives each name its index
            // and its bit 1 << index, and true marks forum as optional. Renaming an element
            // changes which input key fills it; reordering shifts masks, switch cases and
            // childSerializers together.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataStreamDataComment", INSTANCE, 9);
            generatedDescriptor.addElement("thema", false);
            generatedDescriptor.addElement("groupid", false);
            generatedDescriptor.addElement("answerid", false);
            generatedDescriptor.addElement("commentid", false);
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
        if (!(obj instanceof ApiDataStreamDataComment)) {
            return false;
        }
        ApiDataStreamDataComment apiDataStreamDataComment = (ApiDataStreamDataComment) obj;
        // Compares all nine fields, Strings via the null-tolerant Intrinsics.areEqual and ints
        // with ==.
        return Intrinsics.areEqual(this.thema, apiDataStreamDataComment.thema) && this.groupid == apiDataStreamDataComment.groupid && this.answerid == apiDataStreamDataComment.answerid && this.commentid == apiDataStreamDataComment.commentid && this.awnserCount == apiDataStreamDataComment.awnserCount && Intrinsics.areEqual(this.forumTitel, apiDataStreamDataComment.forumTitel) && this.forum == apiDataStreamDataComment.forum && this.userid == apiDataStreamDataComment.userid && Intrinsics.areEqual(this.login, apiDataStreamDataComment.login);
    }

    public int hashCode() {
        // Combines the nine fields with multiplier 31 in descriptor order, in step with equals.
        // The direct String.hashCode calls depend on the fields being non-null.
        return (((((((((((((((this.thema.hashCode() * 31) + this.groupid) * 31) + this.answerid) * 31) + this.commentid) * 31) + this.awnserCount) * 31) + this.forumTitel.hashCode()) * 31) + this.forum) * 31) + this.userid) * 31) + this.login.hashCode();
    }

    public String toString() {
        // Prints serial names such as awnser_count and forum_titel instead of the Java field
        // names.
        return "ApiDataStreamDataComment(thema=" + this.thema + ", groupid=" + this.groupid + ", answerid=" + this.answerid + ", commentid=" + this.commentid + ", awnser_count=" + this.awnserCount + ", forum_titel=" + this.forumTitel + ", forum=" + this.forum + ", userid=" + this.userid + ", login=" + this.login + ')';
    }
}
