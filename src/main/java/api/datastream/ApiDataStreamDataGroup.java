/*
 * Defines an immutable seven-field value that can be decoded with kotlinx.serialization but not
 * encoded. Four leading elements (thema, groupid, awnser_count, group_titel) are required. When
 * absent from the input, forum and userid default to 0 and login to an empty string. deserialize
 * reads elements in sequential or indexed mode, tracks which indices it saw in a bitmask, and
 * hands the mask to the marker constructor, which checks the required bits and fills defaults.
 * equals, hashCode and toString use every field.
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
 * Fields are declared in a different order from the descriptor; indices and bits follow the
 * descriptor only.
 */
public final class ApiDataStreamDataGroup {

    /**
     * Companion object giving access to serializer(); its marker parameter only routes to the
     * private constructor.
     */
    public static final Companion Companion = new Companion(null);

    private final int awnserCount;
    /**
     * Final, set by both constructors and used in equals, hashCode and toString, but it has no
     * getter.
     */
    private final int groupid;
    private final String groupTitel;

    private final int forum;

    private final String login;
    private final String thema;

    private final int userid;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<ApiDataStreamDataGroup> serializer() {
            return ApiDataStreamDataGroup.Serializer.INSTANCE;
        }
    }

    public final int getAwnserCount() {
        return this.awnserCount;
    }

    public final int getForum() {
        return this.forum;
    }

    public final String getGroupTitel() {
        return this.groupTitel;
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
     * The parameter order follows descriptor indices 0..6. Each String argument goes through
     * checkNotNullParameter with its own name before it is assigned.
     */
    public ApiDataStreamDataGroup(String thema, int groupid, int awnser_count, String group_titel, int forum, int userid, String login) {
        Intrinsics.checkNotNullParameter(thema, "thema");
        Intrinsics.checkNotNullParameter(group_titel, "group_titel");
        Intrinsics.checkNotNullParameter(login, "login");
        this.thema = thema;
        this.groupid = groupid;
        this.awnserCount = awnser_count;
        this.groupTitel = group_titel;
        this.forum = forum;
        this.userid = userid;
        this.login = login;
    }

    // Used by the serializer; seen1 has one bit set per field found in the input.
    public ApiDataStreamDataGroup(int seen1, String thema, int groupid, int awnserCount, String groupTitel, int forum, int userid, String login, SerializationConstructorMarker serializationConstructorMarker) {
        // 15 is bits 1, 2, 4 and 8, so indices 0 to 3 are mandatory. Example: input with thema,
        // groupid, awnser_count, group_titel and userid gives 1 + 2 + 4 + 8 + 32 = 47; 47 & 15 =
        // 15, so it passes, forum becomes 0, userid is kept and login becomes an empty string.
        if (15 != (seen1 & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 15, Serializer.INSTANCE.getDescriptor());
        }
        this.thema = thema;
        this.groupid = groupid;
        this.awnserCount = awnserCount;
        // group_titel is required, so it has no default branch; passing the mask test guarantees
        // it was decoded.
        this.groupTitel = groupTitel;
        if ((seen1 & 16) == 0) {
            this.forum = 0;
        } else {
            this.forum = forum;
        }
        if ((seen1 & 32) == 0) {
            this.userid = 0;
        } else {
            this.userid = userid;
        }
        // An absent login gets an empty string, so hashCode can call String.hashCode on it without
        // a null.
        if ((seen1 & 64) == 0) {
            this.login = "";
        } else {
            this.login = login;
        }
    }

    public static final class Serializer implements GeneratedSerializer<ApiDataStreamDataGroup> {
        /**
         * Built before the static block in textual order, so the descriptor receives a non-null
         * serializer.
         */
        public static final Serializer INSTANCE = new Serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // Seven entries matching indices 0 to 6: String at 0, 3 and 6, Int at the rest.
            return new KSerializer[]{StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        private Serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ApiDataStreamDataGroup value) {
            // Only decoding is supported; encode requests throw immediately.
            throw new UnsupportedOperationException("ApiDataStreamDataGroup can only be decoded");
        }

        @Override
        public ApiDataStreamDataGroup deserialize(Decoder decoder) {
            String thema;
            int groupid;
            String login;
            String groupTitel;
            int awnserCount;
            int forum;
            int userid2;
            int bits;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor2);
            // Sequential mode reads indices 0 to 6 in order and sets bits = 127, all seven
            // present.
            if (compositeDecoder.decodeSequentially()) {
                String readThema = compositeDecoder.decodeStringElement(descriptor2, 0);
                int readGroupid = compositeDecoder.decodeIntElement(descriptor2, 1);
                int readAwnserCount = compositeDecoder.decodeIntElement(descriptor2, 2);
                String readGroupTitel = compositeDecoder.decodeStringElement(descriptor2, 3);
                int readForum = compositeDecoder.decodeIntElement(descriptor2, 4);
                int readUserid = compositeDecoder.decodeIntElement(descriptor2, 5);
                thema = readThema;
                awnserCount = readAwnserCount;
                login = compositeDecoder.decodeStringElement(descriptor2, 6);
                groupTitel = readGroupTitel;
                bits = 127;
                groupid = readGroupid;
                forum = readForum;
                userid2 = readUserid;
            } else {
                // Unseen required elements keep these values only until the 15 mask check throws;
                // unseen optional ones are replaced by the constructor's defaults.
                int awnserCount2 = 0;
                forum = 0;
                thema = null;
                String login2 = null;
                String groupTitel2 = null;
                int groupid2 = 0;
                int userid3 = 0;
                int bits2 = 0;
                boolean done = true;
                // Reads until -1 and ORs in 1 << index for each element found. Example: input with
                // only thema, groupid and awnser_count yields 7, and 7 & 15 = 7 ≠ 15, so
                // construction throws because group_titel is missing.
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
                            groupid2 = compositeDecoder.decodeIntElement(descriptor2, 1);
                            bits2 |= 2;
                            break;
                        case 2:
                            awnserCount2 = compositeDecoder.decodeIntElement(descriptor2, 2);
                            bits2 |= 4;
                            break;
                        case 3:
                            groupTitel2 = compositeDecoder.decodeStringElement(descriptor2, 3);
                            bits2 |= 8;
                            break;
                        case 4:
                            forum = compositeDecoder.decodeIntElement(descriptor2, 4);
                            bits2 |= 16;
                            break;
                        case 5:
                            userid3 = compositeDecoder.decodeIntElement(descriptor2, 5);
                            bits2 |= 32;
                            break;
                        case 6:
                            login2 = compositeDecoder.decodeStringElement(descriptor2, 6);
                            bits2 |= 64;
                            break;
                        default:
                            // Any index outside 0..6 is not part of this descriptor and raises
                            // UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }
                awnserCount = awnserCount2;
                login = login2;
                groupTitel = groupTitel2;
                userid2 = userid3;
                groupid = groupid2;
                bits = bits2;
            }
            // Closes the structure on the same descriptor, and it runs before the presence check
            // in the constructor.
            compositeDecoder.endStructure(descriptor2);
            // bits selects the defaults and drives the required-field check; the marker argument
            // is null.
            return new ApiDataStreamDataGroup(bits, thema, groupid, awnserCount, groupTitel, forum, userid2, login, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        static {
            // Seven elements in index order. true marks forum, userid and login as optional, which
            // is why they fall outside the 15 mask and have default branches.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataStreamDataGroup", INSTANCE, 7);
            generatedDescriptor.addElement("thema", false);
            generatedDescriptor.addElement("groupid", false);
            generatedDescriptor.addElement("awnser_count", false);
            generatedDescriptor.addElement("group_titel", false);
            generatedDescriptor.addElement("forum", true);
            generatedDescriptor.addElement("userid", true);
            generatedDescriptor.addElement("login", true);
            descriptor = generatedDescriptor;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiDataStreamDataGroup)) {
            return false;
        }
        ApiDataStreamDataGroup apiDataStreamDataGroup = (ApiDataStreamDataGroup) obj;
        // Compares all seven fields, Strings through the null-tolerant Intrinsics.areEqual.
        return Intrinsics.areEqual(this.thema, apiDataStreamDataGroup.thema) && this.groupid == apiDataStreamDataGroup.groupid && this.awnserCount == apiDataStreamDataGroup.awnserCount && Intrinsics.areEqual(this.groupTitel, apiDataStreamDataGroup.groupTitel) && this.forum == apiDataStreamDataGroup.forum && this.userid == apiDataStreamDataGroup.userid && Intrinsics.areEqual(this.login, apiDataStreamDataGroup.login);
    }

    public int hashCode() {
        // Multiplier-31 fold of all seven fields in descriptor order, consistent with equals.
        return (((((((((((this.thema.hashCode() * 31) + this.groupid) * 31) + this.awnserCount) * 31) + this.groupTitel.hashCode()) * 31) + this.forum) * 31) + this.userid) * 31) + this.login.hashCode();
    }

    public String toString() {
        // Labels awnser_count and group_titel are the serial names rather than the Java field
        // names.
        return "ApiDataStreamDataGroup(thema=" + this.thema + ", groupid=" + this.groupid + ", awnser_count=" + this.awnserCount + ", group_titel=" + this.groupTitel + ", forum=" + this.forum + ", userid=" + this.userid + ", login=" + this.login + ')';
    }
}
