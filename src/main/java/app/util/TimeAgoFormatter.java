package app.util;

import android.os.Build;

import app.model.DateI18n;

import hb.a0_2;
import hb.b0_2;
import hb.n0_2;
import hb.t0_2;
import hb.t_2;
import hb.u0_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import ka.Intrinsics;

import ta.StringsKt;

public final class TimeAgoFormatter {

    private int offsetSeconds;

    /**
     * 31 days × 86400 s = 2678400 s; anything at least this old is shown as the absolute date
     * instead.
     */
    private final long secondsPerMonth = 2678400;

    private final long secondsPerDay = 24 * 3600;

    private final long secondsPerHour = 3600;

    private final long secondsPerMinute = 60;

    public final int secondsDiffToServer(String dateString) {
        // Any failure, including a malformed date, reaches the caller unwrapped.
        try {
            Intrinsics.f(dateString, "dateString");
            if (Build.VERSION.SDK_INT >= 26) {
                t_2 parsed = t_2.Companion.e(StringsKt.A(dateString + "Z", " ", "T", false, 4, (Object) null));
                t_2 now = hb.a_2.a.a();
                t0_2 timeZone = t0_2.Companion.a();
                // Unlike formatRelativeTime, this always passes the one-hour value and never
                // applies offsetSeconds.
                return (int) ua.a_2.p(now.e(b0_2.a(parsed, hb.e_2.b(0, 0, 0, 1, 0, 0, 0L, 119, null), timeZone)));
            }
            // Below API 26 the text is read in the device's default time zone with no hour shift,
            // and every call reports to Crashlytics.
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString).getTime();
            new CrashReporter().logMessage("getSecondsDiffToServer below api 26");
            new CrashReporter().recordException(new Exception("getSecondsDiffToServer below api 26"));
            // The cast and division truncate toward zero; a future date gives a negative count.
            return (int) ((System.currentTimeMillis() - time) / 1000);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final String formatRelativeTime(String dateString, DateI18n lnDataI18nDate) {
        try {
            String string;
            String formattedDate;
            t_2 correctedNow;
            Intrinsics.f(dateString, "dateString");
            Intrinsics.f(lnDataI18nDate, "lnDataI18nDate");
            // The all-zero placeholder returns an empty string before any parsing happens.
            if (Intrinsics.a(dateString, "0000-00-00 00:00:00")) {
                return "";
            }
            long secDiff;
            if (Build.VERSION.SDK_INT >= 26) {
                String str = dateString + "Z";
                t_2 parsed = t_2.Companion.e(StringsKt.A(str, " ", "T", false, 4, (Object) null));
                t_2 now = hb.a_2.a.a();
                t0_2 timeZone = t0_2.Companion.a();
                int offset = this.offsetSeconds;
                if (offset > 0) {
                    // A zero offset takes the else branch with an amount of 0; offset * -1 keeps
                    // the amount non-negative, and the sign only picks the call.
                    correctedNow = b0_2.a(now, hb.e_2.b(0, 0, 0, 0, 0, offset, 0L, 95, null), timeZone);
                } else {
                    correctedNow = a0_2.c(now, hb.e_2.b(0, 0, 0, 0, 0, offset * (-1), 0L, 95, null), timeZone);
                }
                // Shifts the server timestamp by two hours during Berlin daylight saving time, otherwise by one.
                t_2 serverTime;
                // The daylight state is taken for the current moment, not for the parsed date, so
                // older timestamps get today's shift.
                if (TimeZone.getTimeZone("Europe/Berlin").inDaylightTime(new Date())) {
                    serverTime = b0_2.a(parsed, hb.e_2.b(0, 0, 0, 2, 0, 0, 0L, 119, null), timeZone);
                } else {
                    serverTime = b0_2.a(parsed, hb.e_2.b(0, 0, 0, 1, 0, 0, 0L, 119, null), timeZone);
                }
                n0_2 localDateTime = u0_2.a(serverTime, timeZone);
                // Assembled in the same dot-and-colon layout as the older branch's "dd.MM.yyyy
                // HH:mm" pattern.
                formattedDate = StringsKt.d0(String.valueOf(localDateTime.b()), 2, '0') + "." + StringsKt.d0(String.valueOf(localDateTime.e()), 2, '0') + "." + localDateTime.f() + " " + StringsKt.d0(String.valueOf(localDateTime.c()), 2, '0') + ":" + StringsKt.d0(String.valueOf(localDateTime.d()), 2, '0');
                secDiff = ua.a_2.p(correctedNow.e(serverTime));
            } else {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString);
                long parsedTime = date.getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                formattedDate = simpleDateFormat.format(date);
                Intrinsics.e(formattedDate, "SimpleDateFormat(\"dd.MM.\u2026H:mm\").format(parsedDate)");
                secDiff = (System.currentTimeMillis() - parsedTime) / 1000;
            }
            long seconds = secDiff;
            // A timestamp in the future shows as 0 with the singular seconds label.
            if (seconds < 0) {
                string = StringsKt.A("0 %s", "%s", lnDataI18nDate.getSec(), false, 4, (Object) null);
            } else if (seconds < this.secondsPerMinute) {
                string = StringsKt.A(seconds + " %s", "%s", lnDataI18nDate.getSecs(), false, 4, (Object) null);
            } else if (seconds < this.secondsPerHour) {
                // Integer division floors, so 119 s gives 1 minute.
                long minutes = seconds / 60;
                if (minutes == 1) {
                    string = StringsKt.A(minutes + " %s", "%s", lnDataI18nDate.getMin(), false, 4, (Object) null);
                } else {
                    string = StringsKt.A(minutes + " %s", "%s", lnDataI18nDate.getMins(), false, 4, (Object) null);
                }
            } else if (seconds < this.secondsPerDay) {
                // 7199 s gives 1 hour; 86399 s gives 23 hours.
                long hours = (seconds / 60) / 60;
                if (hours == 1) {
                    string = StringsKt.A(hours + " %s", "%s", lnDataI18nDate.getHr(), false, 4, (Object) null);
                } else {
                    string = StringsKt.A(hours + " %s", "%s", lnDataI18nDate.getHrs(), false, 4, (Object) null);
                }
            } else if (seconds < this.secondsPerMonth) {
                // 172800 s gives 2 days; the largest value reaching here is 30 days.
                long days = ((seconds / 60) / 60) / 24;
                if (days == 1) {
                    string = StringsKt.A(days + " %s", "%s", lnDataI18nDate.getDay(), false, 4, (Object) null);
                } else {
                    string = StringsKt.A(days + " %s", "%s", lnDataI18nDate.getDays(), false, 4, (Object) null);
                }
            } else {
                string = formattedDate;
            }
            return string;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void setOffsetSeconds(int offsetSeconds) {
        this.offsetSeconds = offsetSeconds;
    }

    // Rethrows checked exceptions such as ParseException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
