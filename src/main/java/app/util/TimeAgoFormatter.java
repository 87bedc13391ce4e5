/*
 * Turns server timestamps of the form yyyy-MM-dd HH:mm:ss into an elapsed-seconds count or a
 * localized "N unit" phrase. formatRelativeTime reads the string as UTC and applies a fixed server
 * shift and the offset stored by setOffsetSeconds or setOffsetHours. It then buckets the
 * difference against the seconds-per-unit fields, and past 31 days it shows the date itself. Below
 * API 26 both methods parse with SimpleDateFormat in the device zone, without the offset or shift.
 * Parse errors propagate unchecked through sneakyThrow.
 */
package app.util;

import android.os.Build;

import app.model.DateI18n;

import kotlinx.datetime.Clock;
import kotlinx.datetime.DateTimePeriodKt;
import kotlinx.datetime.DateTimeUnit;
import kotlinx.datetime.Instant;
import kotlinx.datetime.InstantJvmKt;
import kotlinx.datetime.InstantKt;
import kotlinx.datetime.LocalDateTime;
import kotlinx.datetime.TimeZone;
import kotlinx.datetime.TimeZoneKt;
import kotlinx.datetime.format.DateTimeComponents;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class TimeAgoFormatter {

    /**
     * Correction in seconds applied to the current time before the difference is taken; only the
     * API 26+ path of formatRelativeTime reads it.
     */
    private int offsetSeconds;

    /**
     * 31 days: 31 × 86400 = 2678400, the limit from which the absolute date is shown instead of a
     * relative phrase.
     */
    private final long secondsPerMonth = 2678400;

    private final long secondsPerDay = 24 * 3600;

    private final long secondsPerHour = 3600;

    private final long secondsPerMinute = 60;

    /**
     * Returns now minus (parsed time + 1 hour) in whole seconds, cast to int. For example, a
     * string read as 10:00 UTC with now at 11:30 UTC gives 1800. The fallback path omits the hour
     * and reports every call to crash reporting.
     */
    public final int secondsDiffToServer(String dateString) {
        try {
            Intrinsics.checkNotNullParameter(dateString, "dateString");
            if (Build.VERSION.SDK_INT >= 26) {
                // Appending Z and replacing spaces with T turns the server format into an ISO
                // date-time with a UTC offset, which the offset format requires.
                Instant parsed = Instant.Companion.parse(StringsKt.replace(dateString + "Z", " ", "T", false), DateTimeComponents.Formats.INSTANCE.getISO_DATE_TIME_OFFSET());
                Instant now = Clock.System.INSTANCE.now();
                TimeZone timeZone = TimeZone.Companion.currentSystemDefault();
                return (int) InstantKt.minus(now, InstantJvmKt.plus(parsed, DateTimePeriodKt.DateTimePeriod(0, 0, 0, 1, 0, 0, 0L), timeZone), DateTimeUnit.Companion.getSECOND());
            }
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString).getTime();
            new CrashReporter().logMessage("getSecondsDiffToServer below api 26");
            new CrashReporter().recordException(new Exception("getSecondsDiffToServer below api 26"));
            return (int) ((System.currentTimeMillis() - time) / 1000);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final String formatRelativeTime(String dateString, DateI18n lnDataI18nDate) {
        try {
            String string;
            String formattedDate;
            Instant correctedNow;
            Intrinsics.checkNotNullParameter(dateString, "dateString");
            Intrinsics.checkNotNullParameter(lnDataI18nDate, "lnDataI18nDate");
            // The all-zero placeholder returns an empty string before any parsing is attempted.
            if (Intrinsics.areEqual(dateString, "0000-00-00 00:00:00")) {
                return "";
            }
            long secDiff;
            if (Build.VERSION.SDK_INT >= 26) {
                String str = dateString + "Z";
                Instant parsed = Instant.Companion.parse(StringsKt.replace(str, " ", "T", false), DateTimeComponents.Formats.INSTANCE.getISO_DATE_TIME_OFFSET());
                Instant now = Clock.System.INSTANCE.now();
                TimeZone timeZone = TimeZone.Companion.currentSystemDefault();
                int offset = this.offsetSeconds;
                // Positive offsets are added, while zero or negative ones are subtracted as their
                // absolute value. So -3600 moves now back one hour, and 0 leaves it unchanged.
                if (offset > 0) {
                    correctedNow = InstantJvmKt.plus(now, DateTimePeriodKt.DateTimePeriod(0, 0, 0, 0, 0, offset, 0L), timeZone);
                } else {
                    correctedNow = InstantKt.minus(now, DateTimePeriodKt.DateTimePeriod(0, 0, 0, 0, 0, offset * (-1), 0L), timeZone);
                }
                // Shifts the server timestamp by two hours during Berlin daylight saving time, otherwise by one.
                Instant serverTime;
                // The daylight state is taken for the parsed date, so older timestamps get the
                // shift that applied at that time.
                if (java.util.TimeZone.getTimeZone("Europe/Berlin").inDaylightTime(new Date(parsed.toEpochMilliseconds()))) {
                    serverTime = InstantJvmKt.plus(parsed, DateTimePeriodKt.DateTimePeriod(0, 0, 0, 2, 0, 0, 0L), timeZone);
                } else {
                    serverTime = InstantJvmKt.plus(parsed, DateTimePeriodKt.DateTimePeriod(0, 0, 0, 1, 0, 0, 0L), timeZone);
                }
                // The date label uses the shifted time in the device zone as dd.MM.yyyy HH:mm,
                // with day, month, hour and minute padded to two digits; for example, hour 9 and
                // minute 7 give 09:07.
                LocalDateTime localDateTime = TimeZoneKt.toLocalDateTime(serverTime, timeZone);
                formattedDate = StringsKt.padStart(String.valueOf(localDateTime.getDayOfMonth()), 2, '0') + "." + StringsKt.padStart(String.valueOf(localDateTime.getMonthNumber()), 2, '0') + "." + localDateTime.getYear() + " " + StringsKt.padStart(String.valueOf(localDateTime.getHour()), 2, '0') + ":" + StringsKt.padStart(String.valueOf(localDateTime.getMinute()), 2, '0');
                secDiff = InstantKt.minus(correctedNow, serverTime, DateTimeUnit.Companion.getSECOND());
            } else {
                // Below API 26 the string is parsed in the device zone, and neither the stored
                // offset nor the server shift is applied.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString);
                long parsedTime = date.getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                formattedDate = simpleDateFormat.format(date);
                Intrinsics.checkNotNullExpressionValue(formattedDate, "SimpleDateFormat(\"dd.MM.\u2026H:mm\").format(parsedDate)");
                secDiff = (System.currentTimeMillis() - parsedTime) / 1000;
            }
            long seconds = secDiff;
            // Negative differences, such as a timestamp slightly ahead of the corrected now, are
            // shown as zero seconds.
            if (seconds < 0) {
                string = StringsKt.replace("0 %s", "%s", lnDataI18nDate.getSecValue(), false);
            } else if (seconds < this.secondsPerMinute) {
                string = StringsKt.replace(seconds + " %s", "%s", lnDataI18nDate.getSecsValue(), false);
            } else if (seconds < this.secondsPerHour) {
                // Integer division floors, so 119 seconds gives 1 minute and the singular label.
                long minutes = seconds / 60;
                if (minutes == 1) {
                    string = StringsKt.replace(minutes + " %s", "%s", lnDataI18nDate.getMin(), false);
                } else {
                    string = StringsKt.replace(minutes + " %s", "%s", lnDataI18nDate.getMinsValue(), false);
                }
            } else if (seconds < this.secondsPerDay) {
                // 7199 seconds gives 1 hour with the singular label, while 7200 gives 2 with the
                // plural.
                long hours = (seconds / 60) / 60;
                if (hours == 1) {
                    string = StringsKt.replace(hours + " %s", "%s", lnDataI18nDate.getHr(), false);
                } else {
                    string = StringsKt.replace(hours + " %s", "%s", lnDataI18nDate.getHrs(), false);
                }
            } else if (seconds < this.secondsPerMonth) {
                // Covers 1 to 30 days; for example, 2678399 seconds gives 30 days.
                long days = ((seconds / 60) / 60) / 24;
                if (days == 1) {
                    string = StringsKt.replace(days + " %s", "%s", lnDataI18nDate.getDay(), false);
                } else {
                    string = StringsKt.replace(days + " %s", "%s", lnDataI18nDate.getDays(), false);
                }
            } else {
                // Differences of 31 days or more show the absolute date string built above.
                string = formattedDate;
            }
            return string;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes the same field as setOffsetHours, so whichever setter runs last wins.
     */
    public final void setOffsetSeconds(int offsetSeconds) {
        this.offsetSeconds = offsetSeconds;
    }

    public final String formatTimeAgo(String dateString, DateI18n lnDataI18nDate) {
        return formatRelativeTime(dateString, lnDataI18nDate);
    }

    public final void setOffsetHours(int offsetHours) {
        // Converts hours to seconds; for example, 2 gives 7200.
        this.offsetSeconds = offsetHours * 3600;
    }

    // Rethrows checked exceptions such as ParseException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original exception escape unchanged. Callers write throw
        // sneakyThrow(...) so the compiler treats the branch as ending.
        throw (T) thrown;
    }
}
