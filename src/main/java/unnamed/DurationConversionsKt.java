package unnamed;

import java.time.Duration;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;
import kotlin.time.ExperimentalTime;

import org.jetbrains.annotations.NotNull;

public final class DurationConversionsKt {
    @SinceKotlin(version = "1.3")
    @ExperimentalTime
    @InlineOnly
    public static final Duration toDuration(double value) {
        // ofSeconds normalises the nanosecond adjustment, so a part outside the range 0 to
        // 999,999,999 carries over into the seconds.
        Duration duration = Duration.ofSeconds((long) qv3.d0(value), qv3.h0(value));
        Intrinsics.h(duration, "java.time.Duration.ofSec\u2026ds, nanoseconds.toLong())");
        Intrinsics.h(duration, "toComponents { seconds, \u2026, nanoseconds.toLong()) }");
        return duration;
    }

    @ExperimentalTime
    @SinceKotlin(version = "1.3")
    @InlineOnly
    public static final double toDouble(@NotNull Duration duration) {
        return qv3.P0(rv3.y(duration.getSeconds()), rv3.u(duration.getNano()));
    }
}
