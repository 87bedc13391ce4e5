/*
 * Holds one decoded record of eleven values, ten ints plus the string titel, and supplies the
 * kotlinx.serialization serializer that builds it from input keyed by snake_case names such as
 * ln_group and anzahl_thema. The nested $serializer is a singleton reached through
 * Companion.serializer(). Its deserialize reads each key, records which keys it saw in a bitmask,
 * and passes the values and the mask to the marker-taking constructor. That constructor rejects
 * the object unless all eleven bits are set. Encoding is refused, and equals, hashCode and
 * toString cover all eleven fields in the same fixed order.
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

public final class ApiDataForumMain {
    /**
     * Created once when the class loads. The DefaultConstructorMarker overload is called with null
     * because the no-argument Companion constructor is private.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * All eleven fields are private and set only in the two constructors. Apart from equals,
     * hashCode and toString, only lnGroup and titel can be read, through their getters.
     */
    private int lnGroup;
    private int gruppe;
    private int block;
    private int eintraege;
    private int lim2;
    private int rest;
    private int anzahlBloecke;
    private String titel;
    private int id;
    private int statsCount;
    private int anzahlThema;

    // Used by the serializer; every one of the 11 fields is required.
    public ApiDataForumMain(int seen, int id, String titel, int statsCount, int lnGroup, int gruppe, int block, int eintraege, int lim2, int anzahlThema, int rest, int anzahlBloecke, SerializationConstructorMarker serializationConstructorMarker) {
        // Bit n of seen marks serial element n as decoded, from id at bit 0 to anzahl_bloecke at
        // bit 10, so 2047 (eleven one bits) means every key arrived. For example, input without
        // rest leaves bit 9 (512) clear, so seen is 1535. Since 1535 & 2047 = 1535, not 2047, the
        // missing-field exception is thrown, using the descriptor to report the absent key, before
        // any field is assigned.
        if (2047 != (seen & 2047)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 2047, $serializer.INSTANCE.getDescriptor());
        }
        // These assignments run only with a full mask, so titel holds a string decoded for element
        // 1 rather than the null that the decoding loop starts from.
        this.id = id;
        this.titel = titel;
        this.statsCount = statsCount;
        this.lnGroup = lnGroup;
        this.gruppe = gruppe;
        this.block = block;
        this.eintraege = eintraege;
        this.lim2 = lim2;
        this.anzahlThema = anzahlThema;
        this.rest = rest;
        this.anzahlBloecke = anzahlBloecke;
    }

    public ApiDataForumMain(int id, String titel, int statsCount, int lnGroup, int gruppe, int block, int eintraege, int lim2, int anzahlThema, int rest, int anzahlBloecke) {
        // A null titel is rejected with an exception naming the parameter. hashCode calls
        // titel.hashCode() without a guard, so this check is what keeps it from failing for
        // hand-built instances.
        Intrinsics.checkNotNullParameter(titel, "titel");
        this.id = id;
        this.titel = titel;
        this.statsCount = statsCount;
        this.lnGroup = lnGroup;
        this.gruppe = gruppe;
        this.block = block;
        this.eintraege = eintraege;
        this.lim2 = lim2;
        this.anzahlThema = anzahlThema;
        this.rest = rest;
        this.anzahlBloecke = anzahlBloecke;
    }

    public final int getLnGroup() {
        return this.lnGroup;
    }

    public final String getTitel() {
        return this.titel;
    }

    /**
     * Compares field by field in serial order and returns at the first difference, so records with
     * different ids never reach the string comparison. titel is compared with Intrinsics.areEqual
     * and the ten ints with !=, and only another ApiDataForumMain can be equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiDataForumMain)) {
            return false;
        }
        ApiDataForumMain apiDataForumMain = (ApiDataForumMain) other;
        if (this.id != apiDataForumMain.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.titel, apiDataForumMain.titel)) {
            return false;
        }
        if (this.statsCount != apiDataForumMain.statsCount) {
            return false;
        }
        if (this.lnGroup != apiDataForumMain.lnGroup) {
            return false;
        }
        if (this.gruppe != apiDataForumMain.gruppe) {
            return false;
        }
        if (this.block != apiDataForumMain.block) {
            return false;
        }
        if (this.eintraege != apiDataForumMain.eintraege) {
            return false;
        }
        if (this.lim2 != apiDataForumMain.lim2) {
            return false;
        }
        if (this.anzahlThema != apiDataForumMain.anzahlThema) {
            return false;
        }
        if (this.rest != apiDataForumMain.rest) {
            return false;
        }
        return this.anzahlBloecke == apiDataForumMain.anzahlBloecke;
    }

    public int hashCode() {
        // Uses the usual fold with multiplier 31, in the same field order as equals, so equal
        // objects always hash alike. Intermediate results wrap silently on int overflow. First
        // step example: id 2 and titel "a" (hash 97) give 2*31+97 = 159, which is multiplied by 31
        // before statsCount is added.
        int i = this.id;
        return (((((((((((((((((((i * 31) + this.titel.hashCode()) * 31) + this.statsCount) * 31) + this.lnGroup) * 31) + this.gruppe) * 31) + this.block) * 31) + this.eintraege) * 31) + this.lim2) * 31) + this.anzahlThema) * 31) + this.rest) * 31) + this.anzahlBloecke;
    }

    public String toString() {
        // Labels the values with the snake_case serial names rather than the Java field names, so
        // printed output matches the keys of the decoded input.
        return "ApiDataForumMain(id=" + this.id + ", titel=" + this.titel + ", stats_count=" + this.statsCount + ", ln_group=" + this.lnGroup + ", gruppe=" + this.gruppe + ", block=" + this.block + ", eintraege=" + this.eintraege + ", lim2=" + this.lim2 + ", anzahl_thema=" + this.anzahlThema + ", rest=" + this.rest + ", anzahl_bloecke=" + this.anzahlBloecke + ')';
    }

    /**
     * A stateless singleton. The static block builds the descriptor once, listing eleven elements
     * whose indices 0 to 10 are both the indices read in deserialize and the bit positions of the
     * seen mask.
     */
    public static final class $serializer implements GeneratedSerializer<ApiDataForumMain> {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        private $serializer() {
        }

        static {
            // The false flag on each addElement marks the element as required, which is why a
            // missing key is an error rather than a default. The order of these lines fixes the
            // index of each key, so reordering them changes the meaning of every index in
            // deserialize and childSerializers.
            PluginGeneratedSerialDescriptor serialClassDesc = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumMain", INSTANCE, 11);
            serialClassDesc.addElement("id", false);
            serialClassDesc.addElement("titel", false);
            serialClassDesc.addElement("stats_count", false);
            serialClassDesc.addElement("ln_group", false);
            serialClassDesc.addElement("gruppe", false);
            serialClassDesc.addElement("block", false);
            serialClassDesc.addElement("eintraege", false);
            serialClassDesc.addElement("lim2", false);
            serialClassDesc.addElement("anzahl_thema", false);
            serialClassDesc.addElement("rest", false);
            serialClassDesc.addElement("anzahl_bloecke", false);
            descriptor = serialClassDesc;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Lists one serializer per element in descriptor order: position 1 is the string titel
            // and every other position is an int.
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            return new KSerializer[]{intSerializer, StringSerializer.INSTANCE, intSerializer, intSerializer, intSerializer, intSerializer, intSerializer, intSerializer, intSerializer, intSerializer, intSerializer};
        }

        @Override
        public void serialize(Encoder encoder, ApiDataForumMain value) {
            // Always throws, so values of this type can be read from input but never written out
            // through this serializer.
            throw new UnsupportedOperationException("ApiDataForumMain can only be decoded");
        }

        @Override
        public ApiDataForumMain deserialize(Decoder decoder) {
            int id;
            String titel;
            int statsCount;
            int lnGroup;
            int gruppe;
            int block;
            int eintraege;
            int lim2;
            int anzahlThema;
            int rest;
            int anzahlBloecke;
            int i;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            // beginStructure opens the object and is paired with endStructure after all elements
            // have been read, whichever of the two paths runs.
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor2);
            // This fast path is for formats that supply every element in descriptor order. All
            // eleven values are read by fixed index, and the mask is set to 2047 directly because
            // none can be absent.
            if (compositeDecoder.decodeSequentially()) {
                int id2 = compositeDecoder.decodeIntElement(descriptor2, 0);
                String titel2 = compositeDecoder.decodeStringElement(descriptor2, 1);
                int statsCount2 = compositeDecoder.decodeIntElement(descriptor2, 2);
                int lnGroup2 = compositeDecoder.decodeIntElement(descriptor2, 3);
                int gruppe2 = compositeDecoder.decodeIntElement(descriptor2, 4);
                int block2 = compositeDecoder.decodeIntElement(descriptor2, 5);
                int eintraege2 = compositeDecoder.decodeIntElement(descriptor2, 6);
                int lim22 = compositeDecoder.decodeIntElement(descriptor2, 7);
                int anzahlThema2 = compositeDecoder.decodeIntElement(descriptor2, 8);
                int rest2 = compositeDecoder.decodeIntElement(descriptor2, 9);
                id = id2;
                titel = titel2;
                statsCount = statsCount2;
                lnGroup = lnGroup2;
                gruppe = gruppe2;
                block = block2;
                eintraege = eintraege2;
                lim2 = lim22;
                anzahlThema = anzahlThema2;
                rest = rest2;
                anzahlBloecke = compositeDecoder.decodeIntElement(descriptor2, 10);
                i = 2047;
            } else {
                // On the keyed path, values start at 0 or null, and each key the format reports
                // overwrites its slot and sets its bit. A key seen twice keeps its last value and
                // leaves the mask unchanged, while a key never seen keeps its default with its bit
                // clear.
                int id3 = 0;
                String titel3 = null;
                int statsCount3 = 0;
                int lnGroup3 = 0;
                int gruppe3 = 0;
                int block3 = 0;
                int eintraege3 = 0;
                int lim23 = 0;
                int anzahlThema3 = 0;
                int rest3 = 0;
                int anzahlBloecke3 = 0;
                int i2 = 0;
                boolean running = true;
                while (running) {
                    // Returns the descriptor index of the next key present, or -1 once the
                    // structure has no more elements, which ends the loop.
                    int index = compositeDecoder.decodeElementIndex(descriptor2);
                    switch (index) {
                        case -1:
                            running = false;
                            break;
                        case 0:
                            id3 = compositeDecoder.decodeIntElement(descriptor2, 0);
                            i2 |= 1;
                            break;
                        case 1:
                            titel3 = compositeDecoder.decodeStringElement(descriptor2, 1);
                            i2 |= 2;
                            break;
                        case 2:
                            statsCount3 = compositeDecoder.decodeIntElement(descriptor2, 2);
                            i2 |= 4;
                            break;
                        case 3:
                            lnGroup3 = compositeDecoder.decodeIntElement(descriptor2, 3);
                            i2 |= 8;
                            break;
                        case 4:
                            gruppe3 = compositeDecoder.decodeIntElement(descriptor2, 4);
                            i2 |= 16;
                            break;
                        case 5:
                            block3 = compositeDecoder.decodeIntElement(descriptor2, 5);
                            i2 |= 32;
                            break;
                        case 6:
                            eintraege3 = compositeDecoder.decodeIntElement(descriptor2, 6);
                            i2 |= 64;
                            break;
                        case 7:
                            lim23 = compositeDecoder.decodeIntElement(descriptor2, 7);
                            i2 |= 128;
                            break;
                        case 8:
                            anzahlThema3 = compositeDecoder.decodeIntElement(descriptor2, 8);
                            i2 |= 256;
                            break;
                        case 9:
                            rest3 = compositeDecoder.decodeIntElement(descriptor2, 9);
                            i2 |= 512;
                            break;
                        case 10:
                            anzahlBloecke3 = compositeDecoder.decodeIntElement(descriptor2, 10);
                            i2 |= 1024;
                            break;
                        // Any index other than -1 or 0 to 10 stops decoding with
                        // UnknownFieldException carrying that index.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
                anzahlBloecke = anzahlBloecke3;
                i = i2;
                id = id3;
                titel = titel3;
                statsCount = statsCount3;
                lnGroup = lnGroup3;
                gruppe = gruppe3;
                block = block3;
                eintraege = eintraege3;
                lim2 = lim23;
                anzahlThema = anzahlThema3;
                rest = rest3;
            }
            // The structure is closed before construction, so the missing-field check in the
            // constructor runs only after the whole object has been consumed.
            compositeDecoder.endStructure(descriptor2);
            // The mask travels with the values, and the constructor, not this method, decides
            // whether the object is complete.
            return new ApiDataForumMain(i, id, titel, statsCount, lnGroup, gruppe, block, eintraege, lim2, anzahlThema, rest, anzahlBloecke, null);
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
         * Gives callers the serializer to pass to a format's decode call, always the same
         * $serializer.INSTANCE.
         */
        public final KSerializer<ApiDataForumMain> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
