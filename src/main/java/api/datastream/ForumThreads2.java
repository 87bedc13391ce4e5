/*
 * Represents one forum thread record decoded from sixteen required elements, nine ints and seven
 * strings. The descriptor fixes each element's index, and that same index selects the child
 * serializer, the decode call and the seen bit 1 << index. deserialize gathers the values and the
 * bits, then calls the marker constructor, which requires all sixteen bits. Encoding is refused.
 * ForumThreadsInfo decodes lists of these records through this Serializer, and equals and hashCode
 * cover every field.
 */
package api.datastream;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Encoder;

public final class ForumThreads2 {
    public static final ForumThreads2.Companion Companion = new ForumThreads2.Companion(null);
    /**
     * Each field takes the wire key at its descriptor position: threadId from "id", startDate from
     * "startdate_maria", endDate from "enddatum", endTime from "enduhrzeit", userId from "userid",
     * statsCount from "stats_count", forumId from "forum", theme from "thema", themeUrl from
     * "thema_url", boostCount, boostStatus and lnGroup from their snake-case keys, and limit from
     * "lim".
     */
    private int threadId;
    private String startDate;
    private String endDate;
    private String endTime;
    private int userId;
    private String status;
    private int statsCount;
    private int forumId;
    private String login;
    private String theme;
    private String themeUrl;
    private int boostCount;
    private int boostStatus;
    private int lnGroup;
    private int limit;
    private int block;

    /**
     * The deserializer calls this constructor. 65535 covers bits 0 to 15, one per field. If any
     * bit is clear, throwMissingFieldException receives seen, the full mask and the descriptor
     * before the fields are copied. For example, a payload missing only "block" gives seen 32767.
     */
    public ForumThreads2(int seen, int id,  String startdate_maria,  String enddatum,  String enduhrzeit,  int userid,  String status,  int stats_count,  int forum,  String login,  String thema,  String thema_url,  int boost_count,  int boost_status,  int ln_group,  int lim,  int block, SerializationConstructorMarker serializationConstructorMarker) {
        // Every required field has to be present in the seen mask
        if(65535 != (seen & 65535)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 65535, ForumThreads2.Serializer.INSTANCE.getDescriptor());
        }

        this.threadId = id;
        this.startDate = startdate_maria;
        this.endDate = enddatum;
        this.endTime = enduhrzeit;
        this.userId = userid;
        this.status = status;
        this.statsCount = stats_count;
        this.forumId = forum;
        this.login = login;
        this.theme = thema;
        this.themeUrl = thema_url;
        this.boostCount = boost_count;
        this.boostStatus = boost_status;
        this.lnGroup = ln_group;
        this.limit = lim;
        this.block = block;
    }

    public ForumThreads2(int threadId,  String startDate,  String endDate,  String endTime,  int userId,  String status,  int statsCount,  int forumId,  String login,  String theme,  String themeUrl,  int boostCount,  int boostStatus,  int lnGroup,  int limit,  int block) {
        // Each check puts the wire key in its failure message rather than the Java parameter name,
        // so a null startDate reports "startdate_maria"; the int parameters need no check.
        Intrinsics.checkNotNullParameter(startDate, "startdate_maria");
        Intrinsics.checkNotNullParameter(endDate, "enddatum");
        Intrinsics.checkNotNullParameter(endTime, "enduhrzeit");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(login, "login");
        Intrinsics.checkNotNullParameter(theme, "thema");
        Intrinsics.checkNotNullParameter(themeUrl, "thema_url");

        this.threadId = threadId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.endTime = endTime;
        this.userId = userId;
        this.status = status;
        this.statsCount = statsCount;
        this.forumId = forumId;
        this.login = login;
        this.theme = theme;
        this.themeUrl = themeUrl;
        this.boostCount = boostCount;
        this.boostStatus = boostStatus;
        this.lnGroup = lnGroup;
        this.limit = limit;
        this.block = block;
    }

    /**
     * Only some fields have getters; endDate, endTime, userId, status, login, themeUrl, lnGroup,
     * limit and block are reachable only through toString, equals and hashCode.
     */
    public final int getBoostCount() {
        return this.boostCount;
    }

    public final int getBoostStatus() {
        return this.boostStatus;
    }

    public final int getForumId() {
        return this.forumId;
    }

    public final int getThreadId() {
        return this.threadId;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final int getStatsCount() {
        return this.statsCount;
    }

    public final String getTheme() {
        return this.theme;
    }

    @Override
    public String toString() {
        // Labels each value with its wire key rather than its field name, in descriptor order.
        return "ApiDataForumThreads(id=" + this.threadId + ", startdate_maria=" + this.startDate + ", enddatum=" + this.endDate + ", enduhrzeit=" + this.endTime + ", userid=" + this.userId + ", status=" + this.status + ", stats_count=" + this.statsCount + ", forum=" + this.forumId + ", login=" + this.login + ", thema=" + this.theme + ", thema_url=" + this.themeUrl + ", boost_count=" + this.boostCount + ", boost_status=" + this.boostStatus + ", ln_group=" + this.lnGroup + ", lim=" + this.limit + ", block=" + this.block + ')';
    }

    @Override
    public int hashCode() {
        // Starts from threadId and folds in each later field as result * 31 + value. With threadId
        // 1 and a startDate hash of 0, the running value is 31 after the second step. Int overflow
        // wraps silently.
        int result = this.threadId;
        result = result * 31 + this.startDate.hashCode();
        result = result * 31 + this.endDate.hashCode();
        result = result * 31 + this.endTime.hashCode();
        result = result * 31 + this.userId;
        result = result * 31 + this.status.hashCode();
        result = result * 31 + this.statsCount;
        result = result * 31 + this.forumId;
        result = result * 31 + this.login.hashCode();
        result = result * 31 + this.theme.hashCode();
        result = result * 31 + this.themeUrl.hashCode();
        result = result * 31 + this.boostCount;
        result = result * 31 + this.boostStatus;
        result = result * 31 + this.lnGroup;
        result = result * 31 + this.limit;
        result = result * 31 + this.block;
        return result;
    }

    @Override
    public boolean equals(Object other) {
        boolean z;

        if (this == other) {
            return true;
        }
        z = other instanceof ForumThreads2;
        if (!z) {
            return false;
        }

        ForumThreads2 other1 = (ForumThreads2) other;
        // Compares fields in declaration order and returns false at the first mismatch; strings go
        // through Intrinsics.areEqual, which accepts nulls, and ints through ==.
        if (this.threadId != other1.threadId) {
            return false;
        } else if (!Intrinsics.areEqual(this.startDate, other1.startDate)) {
            return false;
        } else if (!Intrinsics.areEqual(this.endDate, other1.endDate)) {
            return false;
        } else if (!Intrinsics.areEqual(this.endTime, other1.endTime)) {
            return false;
        } else if (this.userId != other1.userId) {
            return false;
        } else if (!Intrinsics.areEqual(this.status, other1.status)) {
            return false;
        } else if (this.statsCount != other1.statsCount) {
            return false;
        } else if (this.forumId != other1.forumId) {
            return false;
        } else if (!Intrinsics.areEqual(this.login, other1.login)) {
            return false;
        } else if (!Intrinsics.areEqual(this.theme, other1.theme)) {
            return false;
        } else if (!Intrinsics.areEqual(this.themeUrl, other1.themeUrl)) {
            return false;
        } else if (this.boostCount != other1.boostCount) {
            return false;
        } else if (this.boostStatus != other1.boostStatus) {
            return false;
        } else if (this.lnGroup != other1.lnGroup) {
            return false;
        } else if (this.limit != other1.limit) {
            return false;
        } else {
            // Reached only when the first fifteen fields match, so block decides the result.
            return this.block == other1.block;
        }
    }

    public static final class Serializer implements GeneratedSerializer<ForumThreads2> {
        public static final ForumThreads2.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // The same local object is stored in INSTANCE and passed to the descriptor, so both
            // refer to one serializer.
            Serializer serializer = new Serializer();
            INSTANCE = serializer;
            // The element count of 16 must agree with the sixteen addElement calls, the
            // childSerializers array length and the full mask 65535, which is 2^16 - 1.
            PluginGeneratedSerialDescriptor ob0_v0_2 = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumThreads", serializer, 16);
            // Element order sets each index, from "id" at 0 to "block" at 15. Every element is
            // added with false, which makes it required, so a payload may not leave any of them
            // out.
            ob0_v0_2.addElement("id", false);
            ob0_v0_2.addElement("startdate_maria", false);
            ob0_v0_2.addElement("enddatum", false);
            ob0_v0_2.addElement("enduhrzeit", false);
            ob0_v0_2.addElement("userid", false);
            ob0_v0_2.addElement("status", false);
            ob0_v0_2.addElement("stats_count", false);
            ob0_v0_2.addElement("forum", false);
            ob0_v0_2.addElement("login", false);
            ob0_v0_2.addElement("thema", false);
            ob0_v0_2.addElement("thema_url", false);
            ob0_v0_2.addElement("boost_count", false);
            ob0_v0_2.addElement("boost_status", false);
            ob0_v0_2.addElement("ln_group", false);
            ob0_v0_2.addElement("lim", false);
            ob0_v0_2.addElement("block", false);
            descriptor = ob0_v0_2;
        }

        private Serializer() {
        }


        @Override
        public KSerializer<?>[] childSerializers() {
            // Entry i is the serializer for descriptor element i: ints sit at 0, 4, 6, 7 and 11 to
            // 15, strings at 1 to 3, 5 and 8 to 10.
            KSerializer[] serializers = new KSerializer[16];
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            serializers[0] = intSerializer;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[1] = stringSerializer;
            serializers[2] = stringSerializer;
            serializers[3] = stringSerializer;
            serializers[4] = intSerializer;
            serializers[5] = stringSerializer;
            serializers[6] = intSerializer;
            serializers[7] = intSerializer;
            serializers[8] = stringSerializer;
            serializers[9] = stringSerializer;
            serializers[10] = stringSerializer;
            serializers[11] = intSerializer;
            serializers[12] = intSerializer;
            serializers[13] = intSerializer;
            serializers[14] = intSerializer;
            serializers[15] = intSerializer;
            return serializers;
        }


        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ForumThreads2 value) {
            // Always throws; this serializer is for decoding only.
            throw new UnsupportedOperationException("ForumThreads2 can only be decoded");
        }

        @Override
        public ForumThreads2 deserialize(Decoder decoder) {
            // A null decoder fails here, before beginStructure is reached.
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder d = decoder.beginStructure(desc);
            boolean reading = true;
            int seen;
            int id;
            String startDate;
            String endDate;
            String endTime;
            int userId;
            String status;
            int statsCount;
            int forum;
            String login;
            String theme;
            String themeUrl;
            int boostCount;
            int boostStatus;
            int lnGroup;
            int limit;
            int block;

            // In sequential mode the decoder yields the elements in declaration order, so all
            // sixteen are read without indices and the mask is set to 65535 outright.
            if (d.decodeSequentially()) {
                id = d.decodeIntElement(desc, 0);
                startDate = d.decodeStringElement(desc, 1);
                endDate = d.decodeStringElement(desc, 2);
                endTime = d.decodeStringElement(desc, 3);
                userId = d.decodeIntElement(desc, 4);
                status = d.decodeStringElement(desc, 5);
                statsCount = d.decodeIntElement(desc, 6);
                forum = d.decodeIntElement(desc, 7);
                login = d.decodeStringElement(desc, 8);
                theme = d.decodeStringElement(desc, 9);
                themeUrl = d.decodeStringElement(desc, 10);
                boostCount = d.decodeIntElement(desc, 11);
                boostStatus = d.decodeIntElement(desc, 12);
                lnGroup = d.decodeIntElement(desc, 13);
                limit = d.decodeIntElement(desc, 14);
                block = d.decodeIntElement(desc, 15);
                seen = 65535;
            } else {
                // Zero and null are placeholders until a key is read. A field left at its
                // placeholder also leaves its bit clear, which the constructor's mask check
                // catches.
                seen = 0;
                id = 0;
                startDate = null;
                endDate = null;
                endTime = null;
                userId = 0;
                status = null;
                statsCount = 0;
                forum = 0;
                login = null;
                theme = null;
                themeUrl = null;
                boostCount = 0;
                boostStatus = 0;
                lnGroup = 0;
                limit = 0;
                block = 0;

                while (reading) {
                    // Keys may arrive in any order, and each index sets bit 1 << index; reading
                    // only "id" and "status", for example, leaves seen at 1 | 32 = 33.
                    int index = d.decodeElementIndex(desc);
                    switch (index) {
                        // -1 means no elements remain; continue returns to the while test, which
                        // now ends the loop.
                        case -1:
                            reading = false;
                            continue;
                        case 0:
                            id = d.decodeIntElement(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            startDate = d.decodeStringElement(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            endDate = d.decodeStringElement(desc, 2);
                            seen |= 4;
                            break;
                        case 3:
                            endTime = d.decodeStringElement(desc, 3);
                            seen |= 8;
                            break;
                        case 4:
                            userId = d.decodeIntElement(desc, 4);
                            seen |= 16;
                            break;
                        case 5:
                            status = d.decodeStringElement(desc, 5);
                            seen |= 32;
                            break;
                        case 6:
                            statsCount = d.decodeIntElement(desc, 6);
                            seen |= 64;
                            break;
                        case 7:
                            forum = d.decodeIntElement(desc, 7);
                            seen |= 128;
                            break;
                        case 8:
                            login = d.decodeStringElement(desc, 8);
                            seen |= 256;
                            break;
                        case 9:
                            theme = d.decodeStringElement(desc, 9);
                            seen |= 512;
                            break;
                        case 10:
                            themeUrl = d.decodeStringElement(desc, 10);
                            seen |= 1024;
                            break;
                        case 11:
                            boostCount = d.decodeIntElement(desc, 11);
                            seen |= 2048;
                            break;
                        case 12:
                            boostStatus = d.decodeIntElement(desc, 12);
                            seen |= 4096;
                            break;
                        case 13:
                            lnGroup = d.decodeIntElement(desc, 13);
                            seen |= 8192;
                            break;
                        case 14:
                            limit = d.decodeIntElement(desc, 14);
                            seen |= 16384;
                            break;
                        case 15:
                            block = d.decodeIntElement(desc, 15);
                            seen |= 32768;
                            break;
                        // An index outside 0 to 15 has no matching element and stops decoding with
                        // UnknownFieldException.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }

            }

            d.endStructure(desc);
            // The trailing null fills the marker parameter, which selects the mask-checking
            // constructor over the public one.
            return new ForumThreads2(seen, id, startDate, endDate, endTime, userId, status, statsCount, forum, login, theme, themeUrl, boostCount, boostStatus, lnGroup, limit, block, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

    }

    /**
     * The static Companion field is created through the marker constructor, which delegates to the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the same INSTANCE on every call.
         */
        public final KSerializer<ForumThreads2> serializer() {
            return ForumThreads2.Serializer.INSTANCE;
        }
    }
}
