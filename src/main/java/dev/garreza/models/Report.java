package dev.garreza.models;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * One player's report against another, stamped with the time it was made.
 */
public class Report {

    /**
     * Minute precision and no zone, so two reports made in the same minute show the same time.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final String reporter;
    private final String reported;
    private final String reason;
    /**
     * Taken from the system clock when the object is built; nothing sets it later.
     */
    private final LocalDateTime time = LocalDateTime.now();

    public Report(String reporter, String reported, String reason) {
        this.reporter = reporter;
        this.reported = reported;
        this.reason = reason;
    }

    public String getReporter() {
        return reporter;
    }

    public String getReported() {
        return reported;
    }

    public String getReason() {
        return reason;
    }

    // When the report was made, for display in the listings
    public String getFormattedTime() {
        return time.format(TIME_FORMAT);
    }
}
