/*
 * Holds one decoded record of sixteen values, eight ints and eight strings including titel, text
 * and a group of stats_ keys, and supplies the kotlinx.serialization serializer that reads it.
 * Decoding goes through the singleton $serializer, reached from Companion.serializer(). Its
 * deserialize gathers the values plus a bitmask of the keys that appeared, then passes both to the
 * marker-taking constructor, which throws unless all sixteen bits are set. The serializer refuses
 * to encode, and the public constructor rejects null strings directly. equals, hashCode and
 * toString all walk the sixteen fields in serial order.
 */
package api.datastream;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.Encoder;

public final class ApiDataForumMains {
    /**
     * Created once when the class loads. null is passed to the DefaultConstructorMarker overload
     * because the no-argument Companion constructor is private.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * These fields are private and assigned only by the two constructors. Apart from equals,
     * hashCode and toString, only id, statsMembercount and titel are exposed, through getters.
     */
    private int gruppe;
    private int aktiv;
    private int moderiert;
    private int statsUserid;
    private int statsMembercount;
    private int statsThemaid;
    private String statsThemaUrl;
    private String statsThema;
    private int statsCount;
    private String titel;
    private String text;
    private int id;
    private String statsUsernameShort;
    private String statsThemaShort;
    private String statsUsername;
    private String statsDate;

    // Used by the serializer; every one of the 16 fields is required.
    public ApiDataForumMains(int seen, int id, String titel, String text, int gruppe, int aktiv, int moderiert, int statsCount, int statsThemaid, int statsUserid, String statsUsernameShort, String statsThemaShort, String statsThemaUrl, String statsUsername, String statsThema, String statsDate, int statsMembercount, SerializationConstructorMarker serializationConstructorMarker) {
        // Bit n of seen stands for serial element n, from id at bit 0 to stats_membercount at bit
        // 15, so 65535 is sixteen one bits. For example, input without stats_date leaves bit 14
        // (16384) clear, giving 49151. Since 49151 & 65535 = 49151, not 65535, the missing-field
        // exception is thrown and no field is assigned.
        if (65535 != (seen & 65535)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 65535, $serializer.INSTANCE.getDescriptor());
        }
        // Past the check, every string element has been read by decodeStringElement. None of the
        // eight string fields is left at the keyed loop's null start value, even though this
        // constructor does no null check of its own.
        this.id = id;
        this.titel = titel;
        this.text = text;
        this.gruppe = gruppe;
        this.aktiv = aktiv;
        this.moderiert = moderiert;
        this.statsCount = statsCount;
        this.statsThemaid = statsThemaid;
        this.statsUserid = statsUserid;
        this.statsUsernameShort = statsUsernameShort;
        this.statsThemaShort = statsThemaShort;
        this.statsThemaUrl = statsThemaUrl;
        this.statsUsername = statsUsername;
        this.statsThema = statsThema;
        this.statsDate = statsDate;
        this.statsMembercount = statsMembercount;
    }

    public ApiDataForumMains(int id, String titel, String text, int gruppe, int aktiv, int moderiert, int statsCount, int statsThemaid, int statsUserid, String statsUsernameShort, String statsThemaShort, String statsThemaUrl, String statsUsername, String statsThema, String statsDate, int statsMembercount) {
        // Each of the eight string parameters is null-checked, and a failure is reported under its
        // serial name. hashCode calls hashCode() on all eight strings without a guard, so these
        // checks keep it from failing on hand-built instances.
        Intrinsics.checkNotNullParameter(titel, "titel");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(statsUsernameShort, "stats_username_short");
        Intrinsics.checkNotNullParameter(statsThemaShort, "stats_thema_short");
        Intrinsics.checkNotNullParameter(statsThemaUrl, "stats_thema_url");
        Intrinsics.checkNotNullParameter(statsUsername, "stats_username");
        Intrinsics.checkNotNullParameter(statsThema, "stats_thema");
        Intrinsics.checkNotNullParameter(statsDate, "stats_date");
        this.id = id;
        this.titel = titel;
        this.text = text;
        this.gruppe = gruppe;
        this.aktiv = aktiv;
        this.moderiert = moderiert;
        this.statsCount = statsCount;
        this.statsThemaid = statsThemaid;
        this.statsUserid = statsUserid;
        this.statsUsernameShort = statsUsernameShort;
        this.statsThemaShort = statsThemaShort;
        this.statsThemaUrl = statsThemaUrl;
        this.statsUsername = statsUsername;
        this.statsThema = statsThema;
        this.statsDate = statsDate;
        this.statsMembercount = statsMembercount;
    }

    public final int getId() {
        return this.id;
    }

    public final int getStatsMembercount() {
        return this.statsMembercount;
    }

    public final String getTitel() {
        return this.titel;
    }

    /**
     * Compares all sixteen fields in serial order and returns at the first mismatch, with strings
     * via Intrinsics.areEqual and ints via !=. Records with different ids are rejected before any
     * string is compared.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiDataForumMains)) {
            return false;
        }
        ApiDataForumMains apiDataForumMains = (ApiDataForumMains) other;
        if (this.id != apiDataForumMains.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.titel, apiDataForumMains.titel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, apiDataForumMains.text)) {
            return false;
        }
        if (this.gruppe != apiDataForumMains.gruppe) {
            return false;
        }
        if (this.aktiv != apiDataForumMains.aktiv) {
            return false;
        }
        if (this.moderiert != apiDataForumMains.moderiert) {
            return false;
        }
        if (this.statsCount != apiDataForumMains.statsCount) {
            return false;
        }
        if (this.statsThemaid != apiDataForumMains.statsThemaid) {
            return false;
        }
        if (this.statsUserid != apiDataForumMains.statsUserid) {
            return false;
        }
        if (!Intrinsics.areEqual(this.statsUsernameShort, apiDataForumMains.statsUsernameShort)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.statsThemaShort, apiDataForumMains.statsThemaShort)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.statsThemaUrl, apiDataForumMains.statsThemaUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.statsUsername, apiDataForumMains.statsUsername)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.statsThema, apiDataForumMains.statsThema)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.statsDate, apiDataForumMains.statsDate)) {
            return false;
        }
        return this.statsMembercount == apiDataForumMains.statsMembercount;
    }

    public int hashCode() {
        // Folds the same sixteen fields as equals, in the same order, with multiplier 31, so equal
        // objects hash alike. The value wraps on int overflow. First step example: id 3 and titel
        // "a" (hash 97) give 3*31+97 = 190, which is multiplied by 31 before text's hash is added.
        int i = this.id;
        return (((((((((((((((((((((((((((((i * 31) + this.titel.hashCode()) * 31) + this.text.hashCode()) * 31) + this.gruppe) * 31) + this.aktiv) * 31) + this.moderiert) * 31) + this.statsCount) * 31) + this.statsThemaid) * 31) + this.statsUserid) * 31) + this.statsUsernameShort.hashCode()) * 31) + this.statsThemaShort.hashCode()) * 31) + this.statsThemaUrl.hashCode()) * 31) + this.statsUsername.hashCode()) * 31) + this.statsThema.hashCode()) * 31) + this.statsDate.hashCode()) * 31) + this.statsMembercount;
    }

    public String toString() {
        // Labels each value with its snake_case serial name, so printed output can be matched
        // against the keys of the decoded input.
        return "ApiDataForumMains(id=" + this.id + ", titel=" + this.titel + ", text=" + this.text + ", gruppe=" + this.gruppe + ", aktiv=" + this.aktiv + ", moderiert=" + this.moderiert + ", stats_count=" + this.statsCount + ", stats_themaid=" + this.statsThemaid + ", stats_userid=" + this.statsUserid + ", stats_username_short=" + this.statsUsernameShort + ", stats_thema_short=" + this.statsThemaShort + ", stats_thema_url=" + this.statsThemaUrl + ", stats_username=" + this.statsUsername + ", stats_thema=" + this.statsThema + ", stats_date=" + this.statsDate + ", stats_membercount=" + this.statsMembercount + ')';
    }

    /**
     * A stateless singleton whose descriptor is built once in the static block. The element
     * indices 0 to 15 serve both as decode indices and as bit positions in the seen mask.
     */
    public static final class $serializer implements GeneratedSerializer<ApiDataForumMains> {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        private $serializer() {
        }

        static {
            // Every element is added with false, meaning required, so an absent key fails decoding
            // instead of taking a default. The order of these lines fixes each key's index, and
            // deserialize and childSerializers depend on that order.
            PluginGeneratedSerialDescriptor serialClassDesc = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumMains", INSTANCE, 16);
            serialClassDesc.addElement("id", false);
            serialClassDesc.addElement("titel", false);
            serialClassDesc.addElement("text", false);
            serialClassDesc.addElement("gruppe", false);
            serialClassDesc.addElement("aktiv", false);
            serialClassDesc.addElement("moderiert", false);
            serialClassDesc.addElement("stats_count", false);
            serialClassDesc.addElement("stats_themaid", false);
            serialClassDesc.addElement("stats_userid", false);
            serialClassDesc.addElement("stats_username_short", false);
            serialClassDesc.addElement("stats_thema_short", false);
            serialClassDesc.addElement("stats_thema_url", false);
            serialClassDesc.addElement("stats_username", false);
            serialClassDesc.addElement("stats_thema", false);
            serialClassDesc.addElement("stats_date", false);
            serialClassDesc.addElement("stats_membercount", false);
            descriptor = serialClassDesc;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Lists serializers in descriptor order: ints at 0, 3 to 8 and 15, strings at 1, 2 and
            // 9 to 14. This layout must stay aligned with the decode calls in deserialize.
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{intSerializer, stringSerializer, stringSerializer, intSerializer, intSerializer, intSerializer, intSerializer, intSerializer, intSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, intSerializer};
        }

        @Override
        public void serialize(Encoder encoder, ApiDataForumMains value) {
            // Always throws, so this type can be read through this serializer but never written.
            throw new UnsupportedOperationException("ApiDataForumMains can only be decoded");
        }

        @Override
        public ApiDataForumMains deserialize(Decoder decoder) {
            int id;
            String titel;
            String str;
            int gruppe;
            int aktiv;
            int moderiert;
            int statsCount;
            int statsThemaid;
            int statsUserid;
            String statsUsernameShort;
            String statsThemaShort;
            String statsThemaUrl;
            String statsUsername;
            String statsThema;
            String statsDate;
            int statsMembercount;
            int i;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            // beginStructure opens the object, and the matching endStructure runs after either
            // path has read its elements.
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor2);
            // On the sequential path the format guarantees all sixteen elements in descriptor
            // order. Each is read by fixed index, and the mask is set to 65535 outright because
            // nothing can be missing.
            if (compositeDecoder.decodeSequentially()) {
                id = compositeDecoder.decodeIntElement(descriptor2, 0);
                String titel2 = compositeDecoder.decodeStringElement(descriptor2, 1);
                String text = compositeDecoder.decodeStringElement(descriptor2, 2);
                int gruppe2 = compositeDecoder.decodeIntElement(descriptor2, 3);
                int aktiv2 = compositeDecoder.decodeIntElement(descriptor2, 4);
                int moderiert2 = compositeDecoder.decodeIntElement(descriptor2, 5);
                int statsCount2 = compositeDecoder.decodeIntElement(descriptor2, 6);
                int statsThemaid2 = compositeDecoder.decodeIntElement(descriptor2, 7);
                int statsUserid2 = compositeDecoder.decodeIntElement(descriptor2, 8);
                String statsUsernameShort2 = compositeDecoder.decodeStringElement(descriptor2, 9);
                String statsThemaShort2 = compositeDecoder.decodeStringElement(descriptor2, 10);
                String statsThemaUrl2 = compositeDecoder.decodeStringElement(descriptor2, 11);
                String statsUsername2 = compositeDecoder.decodeStringElement(descriptor2, 12);
                String statsThema2 = compositeDecoder.decodeStringElement(descriptor2, 13);
                String statsDate2 = compositeDecoder.decodeStringElement(descriptor2, 14);
                int statsMembercount2 = compositeDecoder.decodeIntElement(descriptor2, 15);
                titel = titel2;
                str = text;
                gruppe = gruppe2;
                aktiv = aktiv2;
                moderiert = moderiert2;
                statsCount = statsCount2;
                statsThemaid = statsThemaid2;
                statsUserid = statsUserid2;
                statsUsernameShort = statsUsernameShort2;
                statsThemaShort = statsThemaShort2;
                statsThemaUrl = statsThemaUrl2;
                statsUsername = statsUsername2;
                statsThema = statsThema2;
                statsDate = statsDate2;
                statsMembercount = statsMembercount2;
                i = 65535;
            } else {
                // On the keyed path, ints start at 0 and strings at null, and each reported key
                // fills its slot and sets its bit. A repeated key keeps its latest value without
                // changing the mask, and a key never reported leaves its bit clear for the
                // constructor to catch.
                int gruppe3 = 0;
                int statsMembercount3 = 0;
                int i2 = 0;
                int moderiert3 = 0;
                int aktiv3 = 0;
                int statsUserid3 = 0;
                int id2 = 0;
                String titel3 = null;
                String text2 = null;
                String statsUsernameShort3 = null;
                String statsThemaShort3 = null;
                String statsThemaUrl3 = null;
                String statsUsername3 = null;
                String statsThema3 = null;
                String statsDate3 = null;
                int statsCount3 = 0;
                int statsThemaid3 = 0;
                boolean running = true;
                while (running) {
                    // Returns the index of the next key present, or -1 when the structure is
                    // exhausted, which stops the loop.
                    int index = compositeDecoder.decodeElementIndex(descriptor2);
                    switch (index) {
                        case -1:
                            running = false;
                            break;
                        case 0:
                            id2 = compositeDecoder.decodeIntElement(descriptor2, 0);
                            i2 |= 1;
                            break;
                        case 1:
                            titel3 = compositeDecoder.decodeStringElement(descriptor2, 1);
                            i2 |= 2;
                            break;
                        case 2:
                            text2 = compositeDecoder.decodeStringElement(descriptor2, 2);
                            i2 |= 4;
                            break;
                        case 3:
                            gruppe3 = compositeDecoder.decodeIntElement(descriptor2, 3);
                            i2 |= 8;
                            break;
                        case 4:
                            // The bit is set before the value is read here, unlike the other
                            // cases. If decodeIntElement throws, the exception leaves the method
                            // anyway, so the result is the same.
                            i2 |= 16;
                            aktiv3 = compositeDecoder.decodeIntElement(descriptor2, 4);
                            break;
                        case 5:
                            moderiert3 = compositeDecoder.decodeIntElement(descriptor2, 5);
                            i2 |= 32;
                            break;
                        case 6:
                            statsCount3 = compositeDecoder.decodeIntElement(descriptor2, 6);
                            i2 |= 64;
                            break;
                        case 7:
                            statsThemaid3 = compositeDecoder.decodeIntElement(descriptor2, 7);
                            i2 |= 128;
                            break;
                        case 8:
                            statsUserid3 = compositeDecoder.decodeIntElement(descriptor2, 8);
                            i2 |= 256;
                            break;
                        case 9:
                            statsUsernameShort3 = compositeDecoder.decodeStringElement(descriptor2, 9);
                            i2 |= 512;
                            break;
                        case 10:
                            statsThemaShort3 = compositeDecoder.decodeStringElement(descriptor2, 10);
                            i2 |= 1024;
                            break;
                        case 11:
                            statsThemaUrl3 = compositeDecoder.decodeStringElement(descriptor2, 11);
                            i2 |= 2048;
                            break;
                        case 12:
                            statsUsername3 = compositeDecoder.decodeStringElement(descriptor2, 12);
                            i2 |= 4096;
                            break;
                        case 13:
                            statsThema3 = compositeDecoder.decodeStringElement(descriptor2, 13);
                            i2 |= 8192;
                            break;
                        case 14:
                            statsDate3 = compositeDecoder.decodeStringElement(descriptor2, 14);
                            i2 |= 16384;
                            break;
                        case 15:
                            statsMembercount3 = compositeDecoder.decodeIntElement(descriptor2, 15);
                            i2 |= 32768;
                            break;
                        // Any index other than -1 or 0 to 15 stops decoding with
                        // UnknownFieldException carrying that index.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
                statsMembercount = statsMembercount3;
                i = i2;
                id = id2;
                titel = titel3;
                str = text2;
                gruppe = gruppe3;
                aktiv = aktiv3;
                moderiert = moderiert3;
                statsCount = statsCount3;
                statsThemaid = statsThemaid3;
                statsUserid = statsUserid3;
                statsUsernameShort = statsUsernameShort3;
                statsThemaShort = statsThemaShort3;
                statsThemaUrl = statsThemaUrl3;
                statsUsername = statsUsername3;
                statsThema = statsThema3;
                statsDate = statsDate3;
            }
            // The structure is closed before the object is built, so completeness is judged only
            // after all input for it has been consumed.
            compositeDecoder.endStructure(descriptor2);
            // Passes the collected mask along with the values, leaving the all-keys-present
            // decision to the constructor.
            return new ApiDataForumMains(i, id, titel, str, gruppe, aktiv, moderiert, statsCount, statsThemaid, statsUserid, statsUsernameShort, statsThemaShort, statsThemaUrl, statsUsername, statsThema, statsDate, statsMembercount, null);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Returns the single $serializer.INSTANCE for callers that hand a serializer to a format's
         * decode call.
         */
        public final KSerializer<ApiDataForumMains> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
