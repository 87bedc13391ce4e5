/*
 * Models a forum topic entry decoded from eight required elements, four ints and four strings. The
 * nested Serializer uses each element index n to pick the child serializer at n, the matching
 * decode call and seen bit 1 << n. It then builds the object through the marker constructor, which
 * requires all eight bits, the mask 255. Only decoding is supported. Every field except
 * boostActive has a getter, and equals and hashCode use all eight.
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

public final class ForumTops {
    public static final Companion Companion = new Companion(null);
    /**
     * topId comes from "id", theme from "thema", forumTitle from "forum_titel", lastUpdateTime
     * from "lastupdatetime" and boostActive from "boost_active"; the other fields share their
     * key's name.
     */
    private int topId;
    private String theme;
    private String forum;
    private String forumTitle;
    private int statsCount;
    private String lastUpdateTime;
    private int boost;
    private int boostActive;

    /**
     * The deserializer calls this constructor. If any of the eight bits is clear,
     * throwMissingFieldException receives seen, 255 and the descriptor. For example, a payload
     * missing only boost_active gives seen 127.
     */
    public ForumTops(int seen, int id,  String thema,  String forum,  String forum_titel,  int stats_count,  String lastupdatetime,  int boost,  int boost_active, SerializationConstructorMarker serializationConstructorMarker) {

        // Every required field has to be present in the seen mask
        if(255 != (seen & 255)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 255, ForumTops.Serializer.INSTANCE.getDescriptor());
        }
        this.topId = id;
        this.theme = thema;
        this.forum = forum;
        this.forumTitle = forum_titel;
        this.statsCount = stats_count;
        this.lastUpdateTime = lastupdatetime;
        this.boost = boost;
        this.boostActive = boost_active;
    }

    public ForumTops(int topId,  String theme,  String forum,  String forumTitle,  int statsCount,  String lastUpdateTime,  int boost,  int boostActive) {
        // The checks report wire keys, so a null theme fails naming "thema"; the four int
        // parameters are not checked.
        Intrinsics.checkNotNullParameter(theme, "thema");
        Intrinsics.checkNotNullParameter(forum, "forum");
        Intrinsics.checkNotNullParameter(forumTitle, "forum_titel");
        Intrinsics.checkNotNullParameter(lastUpdateTime, "lastupdatetime");
        this.topId = topId;
        this.theme = theme;
        this.forum = forum;
        this.forumTitle = forumTitle;
        this.statsCount = statsCount;
        this.lastUpdateTime = lastUpdateTime;
        this.boost = boost;
        this.boostActive = boostActive;
    }

    public final int getBoost(){
        return this.boost;
    }

    public final String getForum() {
        return this.forum;
    }

    public final String getForumTitle() {
        return this.forumTitle;
    }

    public final int getTopId() {
        return this.topId;
    }

    public final String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public final int getStatsCount() {
        return this.statsCount;
    }

    public final String getTheme() {
        return this.theme;
    }

    @Override
    public String toString() {
        // Uses wire keys as labels, in descriptor order.
        return "ApiDataForumTops(id=" + this.topId + ", thema=" + this.theme + ", forum=" + this.forum + ", forum_titel=" + this.forumTitle + ", stats_count=" + this.statsCount + ", lastupdatetime=" + this.lastUpdateTime + ", boost=" + this.boost + ", boost_active=" + this.boostActive + ')';
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier fold over all eight fields. For example, topId 3 followed by
        // a theme hash of 1 gives 3 * 31 + 1 = 94 after the second step.
        int result = this.topId;
        result = result * 31 + this.theme.hashCode();
        result = result * 31 + this.forum.hashCode();
        result = result * 31 + this.forumTitle.hashCode();
        result = result * 31 + this.statsCount;
        result = result * 31 + this.lastUpdateTime.hashCode();
        result = result * 31 + this.boost;
        result = result * 31 + this.boostActive;
        return result;
    }

    @Override
    public boolean equals(Object other) {
        boolean z;

        if (this == other) {
            return true;
        }
        z = other instanceof ForumTops;
        if (!z) {
            return false;
        } else {
            ForumTops other1 = (ForumTops) other;
            // Stops at the first differing field in declaration order; boostActive is compared
            // last and decides the result once all the others match.
            if(this.topId != other1.topId) {
                return false;
            } else if(!Intrinsics.areEqual(this.theme, other1.theme)) {
                return false;
            } else if (!Intrinsics.areEqual(this.forum, other1.forum)) {
                return false;
            } else if(!Intrinsics.areEqual(this.forumTitle, other1.forumTitle)) {
                return false;
            } else if(this.statsCount != other1.statsCount) {
                return false;
            } else if(!Intrinsics.areEqual(this.lastUpdateTime, other1.lastUpdateTime)) {
                return false;
            } else if(this.boost != other1.boost) {
                return false;
            } else {
                return this.boostActive == other1.boostActive;
            }
        }
    }

    public static final class Serializer implements GeneratedSerializer<ForumTops> {
        public static final Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // The same object becomes INSTANCE and is passed to the descriptor, whose element
            // count of 8 matches the addElement calls and the mask 255, which is 2^8 - 1.
            Serializer serializer = new Serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor ob0_v0_2 = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumTops", serializer, 8);
            // Indices 0 to 7 follow this order, and false marks every element as required.
            ob0_v0_2.addElement("id", false);
            ob0_v0_2.addElement("thema", false);
            ob0_v0_2.addElement("forum", false);
            ob0_v0_2.addElement("forum_titel", false);
            ob0_v0_2.addElement("stats_count", false);
            ob0_v0_2.addElement("lastupdatetime", false);
            ob0_v0_2.addElement("boost", false);
            ob0_v0_2.addElement("boost_active", false);
            descriptor = ob0_v0_2;
        }


        @Override
        public KSerializer<?>[] childSerializers() {
            // Entry i must describe element i: ints at 0, 4, 6 and 7, strings at 1 to 3 and 5.
            KSerializer[] serializers = new KSerializer[8];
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
            return serializers;
        }


        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ForumTops value) {
            // Always throws; only decoding is supported.
            throw new UnsupportedOperationException("ForumTops can only be decoded");
        }

        @Override
        public ForumTops deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder d = decoder.beginStructure(desc);
            // Asked once, before any element is read, because the answer chooses between reading
            // in order and the index loop.
            boolean sequential = d.decodeSequentially();
            boolean reading = true;
            int seen = 0;
            int topId;
            String theme;
            String forum;
            String forumTitle;
            int statsCount;
            String lastUpdateTime;
            int boost;
            int boostActive;

            // Reads all eight elements in declaration order and sets seen to 255 without further
            // checks.
            if (sequential) {
                topId = d.decodeIntElement(desc, 0);
                theme = d.decodeStringElement(desc, 1);
                forum = d.decodeStringElement(desc, 2);
                forumTitle = d.decodeStringElement(desc, 3);
                statsCount = d.decodeIntElement(desc, 4);
                lastUpdateTime = d.decodeStringElement(desc, 5);
                boost = d.decodeIntElement(desc, 6);
                boostActive = d.decodeIntElement(desc, 7);
                seen = 255;
            } else {
                // Zero and null are placeholders until a key is read; an unread field also leaves
                // its bit clear for the constructor to catch.
                topId = 0;
                theme = null;
                forum = null;
                forumTitle = null;
                statsCount = 0;
                lastUpdateTime = null;
                boost = 0;
                boostActive = 0;

                while(reading) {
                    // Keys may come in any order: "boost" then "id" sets seen to 64 | 1 = 65. A
                    // key read twice overwrites its value while its bit stays set.
                    int index = d.decodeElementIndex(desc);
                    switch(index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            topId = d.decodeIntElement(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            theme = d.decodeStringElement(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            forum = d.decodeStringElement(desc, 2);
                            seen |= 4;
                            break;
                        case 3:
                            forumTitle = d.decodeStringElement(desc, 3);
                            seen |= 8;
                            break;
                        case 4:
                            statsCount = d.decodeIntElement(desc, 4);
                            seen |= 16;
                            break;
                        case 5:
                            lastUpdateTime = d.decodeStringElement(desc, 5);
                            seen |= 32;
                            break;
                        case 6:
                            boost = d.decodeIntElement(desc, 6);
                            seen |= 64;
                            break;
                        case 7:
                            boostActive = d.decodeIntElement(desc, 7);
                            seen |= 128;
                            break;
                        default:
                            // Any index outside 0 to 7 stops decoding.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // Runs after the loop ends on -1, so the decoder can close the structure before the
            // object is built.
            d.endStructure(desc);
            return new ForumTops(seen, topId, theme, forum, forumTitle, statsCount, lastUpdateTime, boost, boostActive, null);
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

        /**
         * Returns the shared INSTANCE created in the Serializer's static block.
         */
        public final KSerializer<ForumTops> serializer() {
            return ForumTops.Serializer.INSTANCE;
        }
    }
}
