/*
 * Holds eight localized strings, which come either from the public eight-string constructor or
 * from decoding with the nested Serializer. The Serializer reads each string either in declared
 * order or by reported index, recording one bit per field in a seen mask. The synthetic
 * constructor then throws unless all eight bits are set. Encoding always throws, and the Companion
 * hands out the shared Serializer.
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

/**
 * Final data holder; equals, hashCode and toString all cover the eight fields in the same order.
 */
public final class DateI18n {
    public static final Companion Companion = new Companion(null);
    /**
     * The field order from sec through days matches descriptor indexes 0 to 7 and mask bits 1 to
     * 128.
     */
    private String sec;
    private String secs;
    private String min;
    private String mins;
    private String hr;
    private String hrs;
    private String day;
    private String days;

    /**
     * Some getter names differ from their fields: getSecValue, getSecsValue and getMinsValue
     * return sec, secs and mins.
     */
    public final String getSecValue() {
        return sec;
    }

    public final String getSecsValue() {
        return secs;
    }

    public final String getMinsValue() {
        return mins;
    }

    public final String getDay() {
        return day;
    }

    public final String getHr() {
        return hr;
    }

    public final String getMin() {
        return min;
    }

    public final String getHrs() {
        return hrs;
    }

    public final String getDays() {
        return days;
    }

    // Used by the generated serializer; every one of the eight fields must have been read.
    public DateI18n(
            int seen1,
            String sec,
            String secs,
            String min,
            String mins,
            String hr,
            String hrs,
            String day,
            String days,
            SerializationConstructorMarker serializationConstructorMarker
    ) {
        // 0xff equals 255, so the eight low bits must all be set. Example: a payload without days
        // arrives with seen1 = 127, 127 & 255 = 127, and the exception names days; higher bits are
        // ignored, so 511 passes.
        if (255 != (seen1 & 0xff)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 255, Serializer.INSTANCE.getDescriptor());
        }
        this.sec = sec;
        this.secs = secs;
        this.min = min;
        this.mins = mins;
        this.hr = hr;
        this.hrs = hrs;
        this.day = day;
        this.days = days;
    }

    /**
     * Public constructor; each of the eight strings must be non-null.
     */
    public DateI18n(
            String sec,
            String secs,
            String min,
            String mins,
            String hr,
            String hrs,
            String day,
            String days
    ) {
        Intrinsics.checkNotNullParameter(sec, "sec");
        Intrinsics.checkNotNullParameter(secs, "secs");
        Intrinsics.checkNotNullParameter(min, "min");
        Intrinsics.checkNotNullParameter(mins, "mins");
        Intrinsics.checkNotNullParameter(hr, "hr");
        Intrinsics.checkNotNullParameter(hrs, "hrs");
        Intrinsics.checkNotNullParameter(day, "day");
        Intrinsics.checkNotNullParameter(days, "days");
        this.sec = sec;
        this.secs = secs;
        this.min = min;
        this.mins = mins;
        this.hr = hr;
        this.hrs = hrs;
        this.day = day;
        this.days = days;
    }

    /**
     * Checks the eight fields one after another and returns false at the first difference.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DateI18n)) {
            return false;
        }
        DateI18n that = (DateI18n) other;
        if (!Intrinsics.areEqual(sec, that.sec)) {
            return false;
        }
        if (!Intrinsics.areEqual(secs, that.secs)) {
            return false;
        }
        if (!Intrinsics.areEqual(min, that.min)) {
            return false;
        }
        if (!Intrinsics.areEqual(mins, that.mins)) {
            return false;
        }
        if (!Intrinsics.areEqual(hr, that.hr)) {
            return false;
        }
        if (!Intrinsics.areEqual(hrs, that.hrs)) {
            return false;
        }
        if (!Intrinsics.areEqual(day, that.day)) {
            return false;
        }
        if (!Intrinsics.areEqual(days, that.days)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the eight string hashes left to right with factor 31, over the same fields equals
        // compares, so equal objects hash alike.
        return ((((((sec.hashCode() * 31 + secs.hashCode()) * 31 + min.hashCode()) * 31 + mins.hashCode()) * 31
                + hr.hashCode()) * 31 + hrs.hashCode()) * 31 + day.hashCode()) * 31 + days.hashCode();
    }

    @Override
    public String toString() {
        // The label is the last part of the serial name, not the Java class name.
        return "LnDataI18nDate(sec=" + sec + ", secs=" + secs + ", min=" + min + ", mins=" + mins + ", hr=" + hr
                + ", hrs=" + hrs + ", day=" + day + ", days=" + days + ")";
    }

    // Serializer

    public static final class Serializer implements GeneratedSerializer<DateI18n> {
        /**
         * INSTANCE is set first because the descriptor built next takes it as its serializer.
         */
        public static final Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            INSTANCE = new Serializer();

            // The element count passed here must match the eight addElement calls below.
            PluginGeneratedSerialDescriptor data = new PluginGeneratedSerialDescriptor(
                    "com.velvetia.android.shared.helper.dataClasses.LnDataI18nDate",
                    INSTANCE,
                    8
            );
            // Each element is required (false), so a decoded payload must contain all eight.
            data.addElement("sec", false);
            data.addElement("secs", false);
            data.addElement("min", false);
            data.addElement("mins", false);
            data.addElement("hr", false);
            data.addElement("hrs", false);
            data.addElement("day", false);
            data.addElement("days", false);
            descriptor = data;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public void serialize(Encoder encoder, DateI18n value) {
            // Encoding is not supported, and any attempt throws.
            throw new UnsupportedOperationException("DateI18n can only be decoded");
        }

        @Override
        public DateI18n deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            // The locals start null so that the indexed path can fill them in any order; a field
            // that is never reported stays null and its bit stays clear.
            String sec = null;
            String secs = null;
            String min = null;
            String mins = null;
            String hr = null;
            String hrs = null;
            String day = null;
            String days = null;
            int seen;
            int index;
            // Sequential formats promise all elements in declared order, so indexes 0 to 7 are
            // each read once and the mask is set to 255 directly.
            if (compositeDecoder.decodeSequentially()) {
                sec = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                secs = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                min = compositeDecoder.decodeStringElement(serialDescriptor, 2);
                mins = compositeDecoder.decodeStringElement(serialDescriptor, 3);
                hr = compositeDecoder.decodeStringElement(serialDescriptor, 4);
                hrs = compositeDecoder.decodeStringElement(serialDescriptor, 5);
                day = compositeDecoder.decodeStringElement(serialDescriptor, 6);
                days = compositeDecoder.decodeStringElement(serialDescriptor, 7);
                seen = 255;
            } else {
                // Indexed path: the format names the next element until it reports -1, which is
                // DECODE_DONE.
                boolean decoding = true;
                seen = 0;
                while (decoding) {
                    index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    switch(index) {
                        // Clears the flag; continue returns to the while check, which now fails.
                        case -1:
                            decoding = false;
                            continue;
                        case 0:
                            sec = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                            // Each case sets bit 1 << index; for instance, index 5 sets 32. A
                            // repeated index overwrites the value and leaves the bit set.
                            seen |= 1;
                            continue;
                        case 1:
                            secs = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                            seen |= 2;
                            continue;
                        case 2:
                            min = compositeDecoder.decodeStringElement(serialDescriptor, 2);
                            seen |= 4;
                            continue;
                        case 3:
                            mins = compositeDecoder.decodeStringElement(serialDescriptor, 3);
                            seen |= 8;
                            continue;
                        case 4:
                            hr = compositeDecoder.decodeStringElement(serialDescriptor, 4);
                            seen |= 16;
                            continue;
                        case 5:
                            hrs = compositeDecoder.decodeStringElement(serialDescriptor, 5);
                            seen |= 32;
                            continue;
                        case 6:
                            day = compositeDecoder.decodeStringElement(serialDescriptor, 6);
                            seen |= 64;
                            continue;
                        case 7:
                            days = compositeDecoder.decodeStringElement(serialDescriptor, 7);
                            seen |= 128;
                            continue;
                        default:
                            // Indexes above 7, or negative codes other than -1, are not in the
                            // descriptor and stop decoding with UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // Closes the structure before the object is built, so decoder-side checks run even if
            // the constructor then throws.
            compositeDecoder.endStructure(serialDescriptor);
            // Hands the mask to the synthetic constructor, whose 255 check decides whether the
            // result is complete; the marker may be null.
            return new DateI18n(seen, sec, secs, min, mins, hr, hrs, day, days, (SerializationConstructorMarker) null);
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
        private Serializer() { }
    }

    /**
     * Reached through DateI18n.Companion; serializer() returns the shared Serializer instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<DateI18n> serializer() {
            return Serializer.INSTANCE;
        }
    }
}
