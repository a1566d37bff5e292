/*
 * Drives the plug-in end to end by feeding console lines to a StandInServer rooted in a temporary
 * directory. The lines are "join", "quit", "NAME /command args", a bare "/command" for the
 * console, and "stop". Each test makes one run call and then checks four things: what each sender
 * was sent, the messages logged under "GarreZa", the files under plugins/GarreZa, and the
 * ReportManager reached through GarreZa.getInstance(). PLAYERS joins Steve and Alex as plain
 * players and Mod as an operator, and that split decides who gets "You don't have permission to do
 * that."
 */
package dev.garreza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garreza.managers.ReportManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs console lines through the stand-in server, which loads the plug-in from plugin.yml.
 */
class GarreZaTest {

    /**
     * Only Mod gets "op", so in StandInServer only Mod passes checks for permissions whose
     * plugin.yml default is not true.
     */
    private static final String PLAYERS = "join Steve\njoin Alex\njoin Mod op\n";

    /**
     * JUnit gives each test a new empty directory, so config.yml is freshly written unless a test
     * writes its own first.
     */
    @TempDir
    File root;

    /**
     * JUnit makes a new instance per test by default, so this list starts empty each time and
     * holds only that test's log messages.
     */
    private final List<String> log = new ArrayList<>();

    // What senders saw, colour codes removed, one "[NAME] text" a line
    private String run(String lines) throws Exception {
        // JavaPlugin.init takes its logger by the plugin name from plugin.yml, so this shared
        // named logger reaches the plug-in's lines only while that name is GarreZa.
        Logger logger = Logger.getLogger("GarreZa");
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                // getMessage is the raw text, so assertions compare whole message strings such as
                // "GarreZa enabled! Made by Bramblefox.".
                log.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // The handler is added before the server enables the plug-in, so the enable message is
        // caught; the finally step keeps a failed run from feeding a later test's list.
        logger.addHandler(handler);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Autoflush and UTF-8 keep the section-sign colour codes intact when the bytes are
            // read back.
            new StandInServer(root, new PrintStream(out, true, StandardCharsets.UTF_8))
                    .run(new BufferedReader(new StringReader(lines)));
        } finally {
            logger.removeHandler(handler);
        }
        // Drops each section sign and the character after it, so "§6<R> Reported Alex." becomes
        // "<R> Reported Alex.".
        return out.toString(StandardCharsets.UTF_8).replaceAll("\u00A7.", "");
    }

    @Test
    void loadsEnablesAndDisables() throws Exception {
        String out = run("/reports\n/undoreport Alex\n/report list\nstop\n");
        assertTrue(new File(root, "plugins/GarreZa/config.yml").isFile());
        // The two lines in order show one enable message and one disable message after "stop".
        assertEquals(List.of("GarreZa enabled! Made by Bramblefox.", "GarreZa disabled."), log);
        assertEquals("[CONSOLE] [GarreZa] There are no active reports.\n"
                + "[CONSOLE] [GarreZa] No reports found for Alex.\n"
                + "[CONSOLE] [GarreZa] There are no active reports.\n", out);
    }

    @Test
    void messagesComeFromAnEditedConfigAndMissingKeysFallBack() throws Exception {
        Path config = new File(root, "plugins/GarreZa/config.yml").toPath();
        Files.createDirectories(config.getParent());
        String edited = "prefix: '&6<R> '\nreport-success: 'Reported %reported%.'\n";
        // Written before run, so saveDefaultConfig finds the file and leaves it as edited, which
        // the next assertion checks.
        Files.writeString(config, edited);
        String out = run(PLAYERS + "Steve /report alex spam\nSteve /report steve x\n");
        assertEquals(edited, Files.readString(config));
        // "alex" was typed, but "Alex" is shown, the spelling the player joined with.
        assertTrue(out.contains("[Steve] <R> Reported Alex.\n"), out);
        // The self-report text is not in the edited file, yet it still appears, with the edited
        // prefix.
        assertTrue(out.contains("[Steve] <R> You cannot report yourself.\n"), out);
    }

    @Test
    void reportStoresUnderServerSpellingAndNotifiesStaff() throws Exception {
        String out = run(PLAYERS + "Steve /report alex fly hacks\n");
        assertEquals("[Steve] [GarreZa] Your report against Alex has been submitted!\n"
                + "[Mod] [GarreZa] Steve has reported Alex for: fly hacks\n", out);
        // The report is also logged, alongside the reporter's confirmation and the notice that
        // only Mod receives.
        assertTrue(log.contains("[Report] Steve reported Alex for: fly hacks"), log.toString());
    }

    @Test
    void reportRefusals() throws Exception {
        // In order: a missing reason, a self-report in other case, an offline player, a valid
        // report, and a duplicate in other case.
        String out = run(PLAYERS + "Steve /report alex\nSteve /report STEVE x\nSteve /report Bob x\n"
                + "Steve /report Alex x\nSteve /report ALEX y\n");
        assertTrue(out.startsWith("[Steve] [GarreZa] Usage: /report <player> <reason>\n"
                + "[Steve] [GarreZa] Other: /report list | /report undo <player>\n"
                + "[Steve] [GarreZa] You cannot report yourself.\n"
                + "[Steve] [GarreZa] Player Bob was not found.\n"), out);
        assertTrue(out.endsWith("[Steve] [GarreZa] You have already reported Alex.\n"), out);
        // Only the fourth line stored a report.
        assertEquals(1, GarreZa.getInstance().getReportManager().getTotalCount());
    }

    @Test
    void reportListShowsReportsInOrder() throws Exception {
        String out = run(PLAYERS + "Steve /report Alex a b\nAlex /report Mod c\nSteve /report list\nMod /report list\n");
        assertTrue(out.contains("[Steve] You don't have permission to do that.\n"), out);
        assertTrue(out.contains("[Mod]  Total reports: 2\n[Mod] ---"), out);
        // Numbering starts at 1 in submission order, the two-word reason is kept whole, and the
        // time is matched loosely because it is the run's clock.
        assertTrue(out.matches("(?s).*\\[Mod]  \\[1] Alex reported by Steve\n\\[Mod]       Reason: a b \\| [-0-9: ]+\n"
                + "\\[Mod]  \\[2] Mod reported by Alex\n.*"), out);
        assertFalse(out.contains("to clear reports"), out);
    }

    @Test
    void reportUndoRemovesByNameEvenOffline() throws Exception {
        // Alex quits before the undo, so removal works by name alone; the reply echoes the name as
        // typed.
        String out = run(PLAYERS + "Steve /report Alex x\nMod /report Alex y\nquit Alex\n"
                + "Steve /report undo alex\nMod /report undo ALEX\nMod /report undo Alex\nMod /report list\n");
        assertTrue(out.endsWith("[Steve] You don't have permission to do that.\n"
                + "[Mod] [GarreZa] All reports for ALEX have been removed.\n"
                + "[Mod] [GarreZa] No reports found for Alex.\n"
                + "[Mod] [GarreZa] There are no active reports.\n"), out);
    }

    @Test
    void reportsListsWithHint() throws Exception {
        String out = run(PLAYERS + "Steve /reports\nMod /reports\nSteve /report Alex x\nMod /reports\n");
        assertTrue(out.startsWith("[Steve] You don't have permission to do that.\n"
                + "[Mod] [GarreZa] There are no active reports.\n"), out);
        assertTrue(out.contains("[Mod]  [1] Alex reported by Steve\n"), out);
        assertTrue(out.contains("[Mod]  Use /undoreport <player> or /report undo <player> to clear reports.\n"), out);
    }

    @Test
    void undoreportRemovesAndLogs() throws Exception {
        String out = run(PLAYERS + "Steve /report Alex x\nMod /report Alex y\nSteve /undoreport Alex\n"
                + "Mod /undoreport\nMod /undoreport alex\nMod /undoreport alex\n");
        assertTrue(out.endsWith("[Steve] You don't have permission to do that.\n"
                + "[Mod] [GarreZa] Usage: /undoreport <player>\n"
                + "[Mod] [GarreZa] All reports for alex have been removed.\n"
                + "[Mod] [GarreZa] No reports found for alex.\n"), out);
        // The count is 2 because Steve and Mod both reported Alex; the name is logged as typed.
        assertTrue(log.contains("[GarreZa] Mod removed 2 report(s) for alex"), log.toString());
    }

    @Test
    void otherPluginsSeeTheReports() throws Exception {
        run(PLAYERS + "Steve /report alex x\nMod /report ALEX y\nAlex /report Steve z\n");
        ReportManager manager = GarreZa.getInstance().getReportManager();
        assertEquals(3, manager.getTotalCount());
        // Index 2 is the third report made, so getAllReports keeps insertion order.
        assertEquals("Steve", manager.getAllReports().get(2).getReported());
        assertEquals(List.of("x", "y"), manager.getReportsFor("alex").stream().map(r -> r.getReason()).toList());
        // The arguments go reporter first, reported second, case-insensitively; swapping them
        // gives false.
        assertTrue(manager.hasAlreadyReported("mod", "alex"));
        assertFalse(manager.hasAlreadyReported("alex", "mod"));
    }
}
