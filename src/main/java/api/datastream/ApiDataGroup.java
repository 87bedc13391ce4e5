/*
 * Models one group record that is read through kotlinx.serialization from sixteen required
 * elements: seven strings and nine ints. Companion.serializer() hands out the shared
 * ApiDataGroupSerializer. Its deserialize method reads every element, either in one sequential
 * pass or in an index-driven loop, and sets one bit per element it decodes. It then passes that
 * bit mask to the synthetic constructor, which rejects any record with a bit missing. Writing is
 * refused, so the type only flows in from decoded input. equals, hashCode and toString all cover
 * the same sixteen fields, and toString prints the wire names text_max and stats_membercount for
 * the two renamed fields.
 */
package api.datastream;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.encoding.Encoder;

public final class ApiDataGroup {
    /**
     * Built once with a null DefaultConstructorMarker. Callers reach the serializer through this
     * object rather than through the nested class.
     */
    public static final Companion Companion = new Companion(null);
    private int id;
    private String titel;
    private String text;
    /**
     * Filled from the element named "text_max" at index 3. The descriptor order, not this Java
     * name, decides which key lands here.
     */
    private String textMax;
    private String regeln;
    private int userid;
    private String login;
    private String status;
    private int land;
    private int bundesland;
    private String ort;
    private int rubrik;
    private int forumstatus;
    private int groupart;
    private int over18;
    /**
     * Filled from the element named "stats_membercount" at index 15, the highest bit (32768) of
     * the seen mask.
     */
    private int membercount;

    /**
     * Constructor for building a group directly. Each String argument goes through
     * checkNotNullParameter with its parameter name before any field is set. Parameters text_max
     * and stats_membercount use the wire names, but they are stored in textMax and membercount.
     */
    public ApiDataGroup(int id, String titel, String text, String text_max, String regeln, int userid, String login, String status, int land, int bundesland, String ort, int rubrik, int forumstatus, int groupart, int over18, int stats_membercount) {
        Intrinsics.checkNotNullParameter(titel, "titel");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(text_max, "text_max");
        Intrinsics.checkNotNullParameter(regeln, "regeln");
        Intrinsics.checkNotNullParameter(login, "login");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(ort, "ort");
        this.id = id;
        this.titel = titel;
        this.text = text;
        this.textMax = text_max;
        this.regeln = regeln;
        this.userid = userid;
        this.login = login;
        this.status = status;
        this.land = land;
        this.bundesland = bundesland;
        this.ort = ort;
        this.rubrik = rubrik;
        this.forumstatus = forumstatus;
        this.groupart = groupart;
        this.over18 = over18;
        this.membercount = stats_membercount;
    }

    /**
     * Synthetic constructor used only by deserialize. seen0 carries bit i for each element i that
     * was decoded, and the marker is always passed as null, so it serves only to keep this
     * signature apart from the public one. Unlike the public constructor it runs no null checks on
     * the strings and relies on the mask test instead.
     */
    public ApiDataGroup(int seen0, int id, String titel, String text, String textMax, String regeln, int userid, String login, String status, int land, int bundesland, String ort, int rubrik, int forumstatus, int groupart, int over18, int membercount, SerializationConstructorMarker serializationConstructorMarker) {
        // all 16 fields are required
        if (65535 != (seen0 & 65535)) {
            // Sixteen elements give a full mask of 65535. For example, a payload that lacks only
            // "stats_membercount" yields seen0 = 32767, so the masked value differs.
            // throwMissingFieldException then receives seen0, the expected mask and the descriptor.
            PluginExceptionsKt.throwMissingFieldException(seen0, 65535, ApiDataGroupSerializer.INSTANCE.getDescriptor());
        }
        // Reached only when the mask test passed, because throwMissingFieldException does not
        // return normally.
        this.id = id;
        this.titel = titel;
        this.text = text;
        this.textMax = textMax;
        this.regeln = regeln;
        this.userid = userid;
        this.login = login;
        this.status = status;
        this.land = land;
        this.bundesland = bundesland;
        this.ort = ort;
        this.rubrik = rubrik;
        this.forumstatus = forumstatus;
        this.groupart = groupart;
        this.over18 = over18;
        this.membercount = membercount;
    }

    public final int getId() {
        return this.id;
    }

    public final int getForumstatus() {
        return this.forumstatus;
    }

    public final int getGroupart() {
        return this.groupart;
    }

    public final String getLogin() {
        return this.login;
    }

    public final String getRegeln() {
        return this.regeln;
    }

    public final int getMembercount() {
        return this.membercount;
    }

    /**
     * Compares fields in declaration order and stops at the first difference. Ints use != and
     * strings use Intrinsics.areEqual, which also treats two nulls as equal. It checks the same
     * sixteen fields that hashCode mixes, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiDataGroup)) {
            return false;
        }
        ApiDataGroup apiDataGroup = (ApiDataGroup) other;
        if (this.id != apiDataGroup.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.titel, apiDataGroup.titel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, apiDataGroup.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.textMax, apiDataGroup.textMax)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.regeln, apiDataGroup.regeln)) {
            return false;
        }
        if (this.userid != apiDataGroup.userid) {
            return false;
        }
        if (!Intrinsics.areEqual(this.login, apiDataGroup.login)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, apiDataGroup.status)) {
            return false;
        }
        if (this.land != apiDataGroup.land) {
            return false;
        }
        if (this.bundesland != apiDataGroup.bundesland) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ort, apiDataGroup.ort)) {
            return false;
        }
        if (this.rubrik != apiDataGroup.rubrik) {
            return false;
        }
        if (this.forumstatus != apiDataGroup.forumstatus) {
            return false;
        }
        if (this.groupart != apiDataGroup.groupart) {
            return false;
        }
        if (this.over18 != apiDataGroup.over18) {
            return false;
        }
        return this.membercount == apiDataGroup.membercount;
    }

    public final String getTextMax() {
        return this.textMax;
    }

    public final String getTitel() {
        return this.titel;
    }

    public final int getUserid() {
        return this.userid;
    }

    @Override
    public int hashCode() {
        // Folds all sixteen fields with multiplier 31 in declaration order: start with id, then
        // for each next field multiply by 31 and add its int value or String hashCode. For
        // example, id = 1 and a titel hash of 5 give 1 * 31 + 5 = 36 before the next step.
        // Overflow wraps silently in int arithmetic. Strings are dereferenced directly, so every
        // String field must be non-null here.
        return (((((((((((((((((((((((((((((this.id * 31) + this.titel.hashCode()) * 31) + this.text.hashCode()) * 31) + this.textMax.hashCode()) * 31) + this.regeln.hashCode()) * 31) + this.userid) * 31) + this.login.hashCode()) * 31) + this.status.hashCode()) * 31) + this.land) * 31) + this.bundesland) * 31) + this.ort.hashCode()) * 31) + this.rubrik) * 31) + this.forumstatus) * 31) + this.groupart) * 31) + this.over18) * 31) + this.membercount;
    }

    @Override
    public String toString() {
        // Prints the wire names text_max and stats_membercount rather than the Java field names,
        // so the output matches the decoded keys.
        return "ApiDataGroup(id=" + this.id + ", titel=" + this.titel + ", text=" + this.text + ", text_max=" + this.textMax + ", regeln=" + this.regeln + ", userid=" + this.userid + ", login=" + this.login + ", status=" + this.status + ", land=" + this.land + ", bundesland=" + this.bundesland + ", ort=" + this.ort + ", rubrik=" + this.rubrik + ", forumstatus=" + this.forumstatus + ", groupart=" + this.groupart + ", over18=" + this.over18 + ", stats_membercount=" + this.membercount + ')';
    }

    /**
     * Singleton whose descriptor fixes an index for each element name. The same index appears as
     * the switch case, as the bit (1 << index) in the seen mask, and as the argument position in
     * the synthetic constructor, so these four must change together.
     */
    public static final class ApiDataGroupSerializer implements GeneratedSerializer<ApiDataGroup> {
        public static final ApiDataGroupSerializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // INSTANCE is assigned before the descriptor is built because the descriptor
            // constructor takes this serializer as its generated-serializer reference.
            ApiDataGroupSerializer apiDataGroupSerializer = new ApiDataGroupSerializer();
            INSTANCE = apiDataGroupSerializer;
            // The element count of 16 must equal the number of addElement calls that follow.
            PluginGeneratedSerialDescriptor serialClassDescImpl = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataGroup", apiDataGroupSerializer, 16);
            // The false flag marks each element as not optional. Each call's position in this
            // sequence becomes that element's index, so reordering them shifts every index used
            // during decoding.
            serialClassDescImpl.addElement("id", false);
            serialClassDescImpl.addElement("titel", false);
            serialClassDescImpl.addElement("text", false);
            serialClassDescImpl.addElement("text_max", false);
            serialClassDescImpl.addElement("regeln", false);
            serialClassDescImpl.addElement("userid", false);
            serialClassDescImpl.addElement("login", false);
            serialClassDescImpl.addElement("status", false);
            serialClassDescImpl.addElement("land", false);
            serialClassDescImpl.addElement("bundesland", false);
            serialClassDescImpl.addElement("ort", false);
            serialClassDescImpl.addElement("rubrik", false);
            serialClassDescImpl.addElement("forumstatus", false);
            serialClassDescImpl.addElement("groupart", false);
            serialClassDescImpl.addElement("over18", false);
            serialClassDescImpl.addElement("stats_membercount", false);
            descriptor = serialClassDescImpl;
        }

        private ApiDataGroupSerializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The type has no type parameters, so the interface default is used.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One entry per element, in index order. The shared IntSerializer.INSTANCE entry sits at the int
            // positions 0, 5, 8, 9 and 11 to 15. The shared StringSerializer.INSTANCE entry sits at the String
            // positions 1 to 4, 6, 7 and 10.
            IntSerializer e0_2Var = IntSerializer.INSTANCE;
            StringSerializer i1_2Var = StringSerializer.INSTANCE;
            return new KSerializer[]{e0_2Var, i1_2Var, i1_2Var, i1_2Var, i1_2Var, e0_2Var, i1_2Var, i1_2Var, e0_2Var, e0_2Var, i1_2Var, e0_2Var, e0_2Var, e0_2Var, e0_2Var, e0_2Var};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ApiDataGroup value) {
            // Always throws. This serializer can produce ApiDataGroup values but never write them.
            throw new UnsupportedOperationException("ApiDataGroup can only be decoded");
        }

        @Override
        public ApiDataGroup deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            // Opens the composite structure. The matching endStructure call below must use the
            // same descriptor before the object is built.
            CompositeDecoder input = decoder.beginStructure(desc);
            int idx;
            int id;
            String titel;
            String text;
            String textMax;
            String regeln;
            int userid;
            String login;
            String status;
            int land;
            int bundesland;
            String ort;
            int rubrik;
            int forumstatus;
            int groupart;
            int over18;
            int membercount;
            // sequential decoding delivers every field in declaration order
            if (input.decodeSequentially()) {
                id = input.decodeIntElement(desc, 0);
                titel = input.decodeStringElement(desc, 1);
                text = input.decodeStringElement(desc, 2);
                textMax = input.decodeStringElement(desc, 3);
                regeln = input.decodeStringElement(desc, 4);
                userid = input.decodeIntElement(desc, 5);
                login = input.decodeStringElement(desc, 6);
                status = input.decodeStringElement(desc, 7);
                land = input.decodeIntElement(desc, 8);
                bundesland = input.decodeIntElement(desc, 9);
                ort = input.decodeStringElement(desc, 10);
                rubrik = input.decodeIntElement(desc, 11);
                forumstatus = input.decodeIntElement(desc, 12);
                groupart = input.decodeIntElement(desc, 13);
                over18 = input.decodeIntElement(desc, 14);
                membercount = input.decodeIntElement(desc, 15);
                // Every element was read in order, so all sixteen bits are set at once: 2^16 - 1 =
                // 65535.
                idx = 65535;
            } else {
                // Placeholder values: null for strings and 0 for ints. A field that never arrives
                // keeps its placeholder only until the constructor's mask test throws.
                boolean isWithinLoop = true;
                idx = 0;
                id = 0;
                titel = null;
                text = null;
                textMax = null;
                regeln = null;
                userid = 0;
                login = null;
                status = null;
                land = 0;
                bundesland = 0;
                ort = null;
                rubrik = 0;
                forumstatus = 0;
                groupart = 0;
                over18 = 0;
                membercount = 0;
                while (isWithinLoop) {
                    // Returns the index of the next element present in the input, or -1
                    // (CompositeDecoder.DECODE_DONE) once the structure has ended, which leaves
                    // the loop.
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case -1:
                            isWithinLoop = false;
                            break;
                        case 0:
                            id = input.decodeIntElement(desc, 0);
                            // Each case sets bit 1 << index, for example 32 for userid at index 5.
                            // If an element arrives twice, the later value overwrites the earlier
                            // one and the bit simply stays set.
                            idx |= 1;
                            break;
                        case 1:
                            titel = input.decodeStringElement(desc, 1);
                            idx |= 2;
                            break;
                        case 2:
                            text = input.decodeStringElement(desc, 2);
                            idx |= 4;
                            break;
                        case 3:
                            textMax = input.decodeStringElement(desc, 3);
                            idx |= 8;
                            break;
                        case 4:
                            regeln = input.decodeStringElement(desc, 4);
                            idx |= 16;
                            break;
                        case 5:
                            userid = input.decodeIntElement(desc, 5);
                            idx |= 32;
                            break;
                        case 6:
                            login = input.decodeStringElement(desc, 6);
                            idx |= 64;
                            break;
                        case 7:
                            status = input.decodeStringElement(desc, 7);
                            idx |= 128;
                            break;
                        case 8:
                            land = input.decodeIntElement(desc, 8);
                            idx |= 256;
                            break;
                        case 9:
                            bundesland = input.decodeIntElement(desc, 9);
                            idx |= 512;
                            break;
                        case 10:
                            ort = input.decodeStringElement(desc, 10);
                            idx |= 1024;
                            break;
                        case 11:
                            rubrik = input.decodeIntElement(desc, 11);
                            idx |= 2048;
                            break;
                        case 12:
                            forumstatus = input.decodeIntElement(desc, 12);
                            idx |= 4096;
                            break;
                        case 13:
                            groupart = input.decodeIntElement(desc, 13);
                            idx |= 8192;
                            break;
                        case 14:
                            over18 = input.decodeIntElement(desc, 14);
                            idx |= 16384;
                            break;
                        case 15:
                            membercount = input.decodeIntElement(desc, 15);
                            idx |= 32768;
                            break;
                        default:
                            // Any index outside 0 to 15 aborts decoding with that index.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(desc);
            // The mask goes straight to the validating constructor. For example, a payload lacking
            // "ort" (index 10, bit 1024) gives idx = 64511, and construction throws.
            return new ApiDataGroup(idx, id, titel, text, textMax, regeln, userid, login, status, land, bundesland, ort, rubrik, forumstatus, groupart, over18, membercount, null);
        }
    }

    /**
     * The private constructor is paired with a public one that takes a DefaultConstructorMarker.
     * The static Companion field above calls the public one with null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<ApiDataGroup> serializer() {
            // Returns the shared singleton, so every call yields the same serializer and
            // descriptor.
            return ApiDataGroupSerializer.INSTANCE;
        }
    }
}
