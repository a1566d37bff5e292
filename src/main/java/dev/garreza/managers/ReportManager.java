/*
 * Keeps every report in one in-memory list in the order added, and answers duplicate checks,
 * per-name queries and bulk removal by comparing names without regard to case.
 */
package dev.garreza.managers;

import dev.garreza.models.Report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class ReportManager {

    private final List<Report> reports = new ArrayList<>();

    public boolean hasAlreadyReported(String reporter, String reported) {
        return reports.stream().anyMatch(r ->
                r.getReporter().equalsIgnoreCase(reporter) &&
                r.getReported().equalsIgnoreCase(reported)
        );
    }

    public void addReport(Report report) {
        reports.add(report);
    }

    // Read-only view of all reports in submission order
    public List<Report> getAllReports() {
        // A view, not a copy: callers cannot modify it, but it reflects later adds and removals.
        return Collections.unmodifiableList(reports);
    }

    public List<Report> getReportsFor(String reported) {
        return reports.stream()
                .filter(r -> r.getReported().equalsIgnoreCase(reported))
                .collect(Collectors.toList());
    }

    // Returns how many were removed
    public int removeReportsFor(String reported) {
        // The count is the size difference, e.g. 5 reports with 2 against the name leaves 3 and
        // returns 2.
        int before = reports.size();
        reports.removeIf(r -> r.getReported().equalsIgnoreCase(reported));
        return before - reports.size();
    }

    public int getTotalCount() {
        return reports.size();
    }
}
