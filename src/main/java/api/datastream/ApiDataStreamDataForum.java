/*
 * Defines an immutable six-field value decoded through kotlinx.serialization; encoding throws.
 * Only the first three descriptor indices (forum, thema, awnser_count) are required. The last
 * three fall back to defaults in the marker constructor when the input lacks them: an empty string
 * for forum_titel and login, and 0 for userid. deserialize builds a presence bitmask while reading
 * and passes it to that constructor, which both checks the required bits and chooses the defaults.
 * equals, hashCode and toString cover all six fields.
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
 * Unlike the answer, comment and group types, forum is descriptor index 0 here, so every bit value
 * is shifted accordingly.
 */
public final class ApiDataStreamDataForum {

    public static final Companion Companion = new Companion(null);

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

        public final KSerializer<ApiDataStreamDataForum> serializer() {
            return ApiDataStreamDataForum.Serializer.INSTANCE;
        }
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
     * The parameter order follows descriptor indices 0..5. Each String argument goes through
     * checkNotNullParameter with its own name before it is assigned.
     */
    public ApiDataStreamDataForum(int forum, String thema, int awnser_count, String forum_titel, int userid, String login) {
        Intrinsics.checkNotNullParameter(thema, "thema");
        Intrinsics.checkNotNullParameter(forum_titel, "forum_titel");
        Intrinsics.checkNotNullParameter(login, "login");
        this.forum = forum;
        this.thema = thema;
        this.awnserCount = awnser_count;
        this.forumTitel = forum_titel;
        this.userid = userid;
        this.login = login;
    }

    // Used by the serializer; seen1 has one bit set per field found in the input.
    public ApiDataStreamDataForum(int seen1, int forum, String thema, int awnserCount, String forumTitel, int userid, String login, SerializationConstructorMarker serializationConstructorMarker) {
        // 7 covers bits 1, 2 and 4, so indices 0 to 2 must be present. Example: input with forum,
        // thema, awnser_count and login gives 1 + 2 + 4 + 32 = 39; 39 & 7 = 7, so it passes, and
        // forumTitel and userid take their defaults.
        if (7 != (seen1 & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 7, Serializer.INSTANCE.getDescriptor());
        }
        this.forum = forum;
        this.thema = thema;
        this.awnserCount = awnserCount;
        // An empty-string default keeps forumTitel non-null, which the direct String.hashCode call
        // in hashCode relies on.
        if ((seen1 & 8) == 0) {
            this.forumTitel = "";
        } else {
            this.forumTitel = forumTitel;
        }
        if ((seen1 & 16) == 0) {
            this.userid = 0;
        } else {
            this.userid = userid;
        }
        // Same reasoning as forumTitel: an absent login becomes an empty string rather than the
        // loop's null.
        if ((seen1 & 32) == 0) {
            this.login = "";
        } else {
            this.login = login;
        }
    }

    public static final class Serializer implements GeneratedSerializer<ApiDataStreamDataForum> {
        /**
         * Set up before the static block, which passes it to the descriptor constructor.
         */
        public static final Serializer INSTANCE = new Serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // Int, String, Int, String, Int, String, in step with descriptor indices 0 to 5.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        private Serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ApiDataStreamDataForum value) {
            // Decode-only: encoding throws without writing anything.
            throw new UnsupportedOperationException("ApiDataStreamDataForum can only be decoded");
        }

        @Override
        public ApiDataStreamDataForum deserialize(Decoder decoder) {
            int userid;
            int forum;
            String thema;
            int awnserCount;
            String forumTitel;
            String login;
            int bits;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor2);
            // Sequential decoding reads indices 0 to 5 in order and reports all six present with
            // bits = 63.
            if (compositeDecoder.decodeSequentially()) {
                int readForum = compositeDecoder.decodeIntElement(descriptor2, 0);
                String readThema = compositeDecoder.decodeStringElement(descriptor2, 1);
                int readAwnserCount = compositeDecoder.decodeIntElement(descriptor2, 2);
                String readForumTitel = compositeDecoder.decodeStringElement(descriptor2, 3);
                int readUserid = compositeDecoder.decodeIntElement(descriptor2, 4);
                String readLogin = compositeDecoder.decodeStringElement(descriptor2, 5);
                forum = readForum;
                userid = readUserid;
                awnserCount = readAwnserCount;
                forumTitel = readForumTitel;
                thema = readThema;
                login = readLogin;
                bits = 63;
            } else {
                // Null Strings and zero ints for unseen elements. The marker constructor replaces
                // the optional ones and rejects input missing a required one.
                thema = null;
                forumTitel = null;
                login = null;
                forum = 0;
                userid = 0;
                int awnserCount2 = 0;
                int bits2 = 0;
                boolean done = true;
                // Stops when decodeElementIndex returns -1. A repeated element overwrites its
                // earlier value, and setting the same bit twice leaves bits unchanged.
                while (done) {
                    int index = compositeDecoder.decodeElementIndex(descriptor2);
                    switch (index) {
                        case -1:
                            done = false;
                            break;
                        case 0:
                            forum = compositeDecoder.decodeIntElement(descriptor2, 0);
                            bits2 |= 1;
                            break;
                        case 1:
                            thema = compositeDecoder.decodeStringElement(descriptor2, 1);
                            bits2 |= 2;
                            break;
                        case 2:
                            awnserCount2 = compositeDecoder.decodeIntElement(descriptor2, 2);
                            bits2 |= 4;
                            break;
                        case 3:
                            forumTitel = compositeDecoder.decodeStringElement(descriptor2, 3);
                            bits2 |= 8;
                            break;
                        case 4:
                            userid = compositeDecoder.decodeIntElement(descriptor2, 4);
                            bits2 |= 16;
                            break;
                        case 5:
                            login = compositeDecoder.decodeStringElement(descriptor2, 5);
                            bits2 |= 32;
                            break;
                        default:
                            // Indices beyond 5 are not in the descriptor and end decoding with
                            // UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }
                awnserCount = awnserCount2;
                bits = bits2;
            }
            // Must close the structure on the same descriptor passed to beginStructure, and it
            // runs before the constructor validates bits.
            compositeDecoder.endStructure(descriptor2);
            return new ApiDataStreamDataForum(bits, forum, thema, awnserCount, forumTitel, userid, login, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        static {
            // Six elements: the first three are required and the last three optional (true). That
            // split yields the 7 mask and the three default branches above; reordering elements
            // changes both.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataStreamDataForum", INSTANCE, 6);
            generatedDescriptor.addElement("forum", false);
            generatedDescriptor.addElement("thema", false);
            generatedDescriptor.addElement("awnser_count", false);
            generatedDescriptor.addElement("forum_titel", true);
            generatedDescriptor.addElement("userid", true);
            generatedDescriptor.addElement("login", true);
            descriptor = generatedDescriptor;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiDataStreamDataForum)) {
            return false;
        }
        ApiDataStreamDataForum apiDataStreamDataForum = (ApiDataStreamDataForum) obj;
        // Compares all six fields, so a decoded object whose defaults were filled in equals one
        // built with those default values explicitly.
        return this.forum == apiDataStreamDataForum.forum && Intrinsics.areEqual(this.thema, apiDataStreamDataForum.thema) && this.awnserCount == apiDataStreamDataForum.awnserCount && Intrinsics.areEqual(this.forumTitel, apiDataStreamDataForum.forumTitel) && this.userid == apiDataStreamDataForum.userid && Intrinsics.areEqual(this.login, apiDataStreamDataForum.login);
    }

    public int hashCode() {
        // Starts from forum because it is index 0, then folds the rest with multiplier 31, in step
        // with equals.
        return (((((((((this.forum * 31) + this.thema.hashCode()) * 31) + this.awnserCount) * 31) + this.forumTitel.hashCode()) * 31) + this.userid) * 31) + this.login.hashCode();
    }

    public String toString() {
        // Labels awnser_count and forum_titel use the serial names, not the field names.
        return "ApiDataStreamDataForum(forum=" + this.forum + ", thema=" + this.thema + ", awnser_count=" + this.awnserCount + ", forum_titel=" + this.forumTitel + ", userid=" + this.userid + ", login=" + this.login + ')';
    }
}
