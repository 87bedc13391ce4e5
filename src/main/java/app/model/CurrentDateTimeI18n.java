/*
 * Holds three localized strings for the current date and time, which come either from the public
 * three-string constructor or from decoding with the nested Serializer. Decoding reads the strings
 * while setting one bit per field in a seen mask, then passes the mask to the synthetic
 * constructor, which throws if any bit is missing. Encoding is refused. The Companion returns the
 * shared Serializer to callers that need a KSerializer.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.Encoder;

public final class CurrentDateTimeI18n {
    public static final Companion Companion = new Companion(null);
    /**
     * Set once by a constructor; no setter changes them afterwards.
     */
    private String currentDateTime;
    private String currentDate;
    private String currentTime;

    public final String getCurrentDate() {
        return currentDate;
    }

    public final String getCurrentDateTime() {
        return currentDateTime;
    }

    public final String getCurrentTime() {
        return currentTime;
    }

    // Used by the generated serializer; every one of the three fields must have been read.
    public CurrentDateTimeI18n(
            int seen1,
            String currentDateTime,
            String currentDate,
            String currentTime,
            SerializationConstructorMarker serializationConstructorMarker
    ) {
        // Bits 1, 2 and 4 stand for currentDateTime, currentDate and currentTime. Example: seen1 =
        // 5 gives 5 & 7 = 5, so the exception is thrown and names currentDate; higher bits are
        // masked off, so 15 passes.
        if (7 != (seen1 & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 7, Serializer.INSTANCE.getDescriptor());
        }
        this.currentDateTime = currentDateTime;
        this.currentDate = currentDate;
        this.currentTime = currentTime;
    }

    /**
     * Public constructor; each of the three strings must be non-null.
     */
    public CurrentDateTimeI18n(
            String currentDateTime,
            String currentDate,
            String currentTime
    ) {
        Intrinsics.checkNotNullParameter(currentDateTime, "currentDateTime");
        Intrinsics.checkNotNullParameter(currentDate, "currentDate");
        Intrinsics.checkNotNullParameter(currentTime, "currentTime");
        this.currentDateTime = currentDateTime;
        this.currentDate = currentDate;
        this.currentTime = currentTime;
    }

    /**
     * Compares the three strings in field order with null-tolerant equality and stops at the first
     * difference.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CurrentDateTimeI18n)) {
            return false;
        }
        CurrentDateTimeI18n that = (CurrentDateTimeI18n) other;
        if (!Intrinsics.areEqual(currentDateTime, that.currentDateTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(currentDate, that.currentDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(currentTime, that.currentTime)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the three string hashes with factor 31, over the same fields in the same order
        // that equals compares, so equal objects hash alike.
        return (currentDateTime.hashCode() * 31 + currentDate.hashCode()) * 31 + currentTime.hashCode();
    }

    @Override
    public String toString() {
        // The label is the last part of the serial name, not the Java class name.
        return "LnDataI18nCurrentDate(currentDateTime=" + currentDateTime + ", currentDate=" + currentDate
                + ", currentTime=" + currentTime + ")";
    }

    /**
     * Shared serializer whose INSTANCE and descriptor are set up in the static block; only the
     * decoding direction works.
     */
    public static final class Serializer implements GeneratedSerializer<CurrentDateTimeI18n> {
        public static final Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            INSTANCE = new Serializer();

            // Three elements are declared, and their positions 0, 1 and 2 are the indexes
            // deserialize reads and the bit positions in the seen mask.
            PluginGeneratedSerialDescriptor data = new PluginGeneratedSerialDescriptor(
                    "com.velvetia.android.shared.helper.dataClasses.LnDataI18nCurrentDate",
                    INSTANCE,
                    3
            );
            // false marks the element as required, so a payload must contain all three.
            data.addElement("currentDateTime", false);
            data.addElement("currentDate", false);
            data.addElement("currentTime", false);
            descriptor = data;
        }

        /**
         * One string serializer per element, in descriptor order.
         */
        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public void serialize(Encoder encoder, CurrentDateTimeI18n value) {
            // Any attempt to encode fails, so this type can only be read.
            throw new UnsupportedOperationException("CurrentDateTimeI18n can only be decoded");
        }

        @Override
        public CurrentDateTimeI18n deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            String currentDateTime;
            String currentDate;
            String currentTime;
            int seen;
            // Formats that promise elements in declared order are read straight through, so the
            // mask is set to 7 without tracking each read.
            if (compositeDecoder.decodeSequentially()) {
                currentDateTime = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                currentDate = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                currentTime = compositeDecoder.decodeStringElement(serialDescriptor, 2);
                seen = 7;
            } else {
                // Otherwise the format names each element in any order; the locals start null and
                // the mask at 0, and each read sets its own bit.
                boolean decoding = true;
                currentDateTime = null;
                currentDate = null;
                currentTime = null;
                seen = 0;
                while (decoding) {
                    int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    // -1 is CompositeDecoder.DECODE_DONE, which ends the loop.
                    if (index != -1) {
                        if (index != 0) {
                            if (index != 1) {
                                if (index != 2) {
                                    // Any other index, including an unknown-name code, is not in
                                    // the descriptor and aborts decoding.
                                    throw new UnknownFieldException(index);
                                }

                                currentTime = compositeDecoder.decodeStringElement(serialDescriptor, 2);
                                // A repeated element overwrites the earlier value, and its bit
                                // simply stays set.
                                seen |= 4;
                            } else {
                                currentDate = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                                seen |= 2;
                            }
                        } else {
                            currentDateTime = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                            seen |= 1;
                        }
                    } else {
                        decoding = false;
                    }
                }
            }

            // Closes the structure before the object is built, so decoder-side checks run even
            // when the constructor then fails.
            compositeDecoder.endStructure(serialDescriptor);
            // The marker argument only selects the synthetic constructor, so null is passed.
            return new CurrentDateTimeI18n(seen, currentDateTime, currentDate, currentTime, (SerializationConstructorMarker) null);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The type has no type parameters, so the library default applies.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        /**
         * Private; INSTANCE is the only serializer.
         */
        private Serializer() {
        }
    }

    /**
     * Reached through CurrentDateTimeI18n.Companion; serializer() returns the shared Serializer.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<CurrentDateTimeI18n> serializer() {
            return Serializer.INSTANCE;
        }
    }
}
