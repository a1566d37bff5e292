/*
 * Handles /report, which picks one of three actions from its arguments: listing every report,
 * removing reports for a name, or filing a new report. Filing checks permission, argument count,
 * self-reporting, that the target is online and that the pair is not already stored. It then adds
 * a Report to the shared ReportManager, replies to the sender, messages online staff and logs the
 * report. Message texts come from the config with built-in defaults before & codes are translated.
 */
package dev.garreza.commands;

import dev.garreza.GarreZa;
import dev.garreza.models.Report;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReportCommand implements CommandExecutor {

    private final GarreZa plugin;

    public ReportCommand(GarreZa plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // /report list
        if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
            // These sub-command branches run before the garreza.report check further down, so a
            // sender holding only garreza.list or garreza.undo can still use them.
            if (!sender.hasPermission("garreza.list")) {
                sender.sendMessage(color("&cYou don't have permission to do that."));
                return true;
            }
            sendReportList(sender);
            return true;
        }

        // /report undo <player>
        if (args.length == 2 && args[0].equalsIgnoreCase("undo")) {
            if (!sender.hasPermission("garreza.undo")) {
                sender.sendMessage(color("&cYou don't have permission to do that."));
                return true;
            }

            // The typed name is used as typed, not resolved to an online player, so reports
            // against offline names can be cleared. With exactly two arguments and undo first this
            // branch always wins, so /report undo spam clears reports for the name spam.
            String target = args[1];
            int removed = plugin.getReportManager().removeReportsFor(target);

            if (removed == 0) {
                sender.sendMessage(prefix() + color("&7No reports found for &f" + target + "&7."));
            } else {
                String msg = cfg("undo-success", "&aAll reports for &c%player% &ahave been removed.")
                        .replace("%player%", target);
                sender.sendMessage(prefix() + color(msg));
            }
            return true;
        }

        // from this point, normal report flow
        if (!sender.hasPermission("garreza.report")) {
            sender.sendMessage(color("&cYou don't have permission to do that."));
            return true;
        }

        // Reached with no arguments or with one argument other than list; a report needs a name
        // plus at least one reason word.
        if (args.length < 2) {
            sender.sendMessage(prefix() + color("&fUsage: &e/report <player> <reason>"));
            sender.sendMessage(prefix() + color("&fOther: &e/report list &f| &e/report undo <player>"));
            return true;
        }

        String reporter = sender.getName();
        String targetName = args[0];

        // Joins every argument after the name with single spaces, e.g. /report Steve spam hacks
        // gives targetName Steve and reason spam hacks.
        StringBuilder reasonBuilder = new StringBuilder();
        for (int i = 1; i < args.length; i++) {
            if (i > 1) reasonBuilder.append(" ");
            reasonBuilder.append(args[i]);
        }
        String reason = reasonBuilder.toString();

        // Compared on the typed name and on the player the lookup resolves it to, so case
        // differences and shortened names still count as self-reporting.
        if (reporter.equalsIgnoreCase(targetName) || Bukkit.getPlayer(targetName) == sender) {
            sender.sendMessage(prefix() + color(cfg("self-report", "&cYou cannot report yourself.")));
            return true;
        }

        // From here on the resolved player's own name is stored and checked, not the typed text,
        // so a report filed with a shortened name is kept under the full name.
        Player target = Bukkit.getPlayer(targetName);
        if (target == null) {
            String msg = cfg("player-not-found", "&cPlayer &f%player% &cwas not found.")
                    .replace("%player%", targetName);
            sender.sendMessage(prefix() + color(msg));
            return true;
        }

        // The duplicate check is per reporter and reported pair, ignoring case, so this reporter
        // can still report other players and other reporters can still report this one.
        if (plugin.getReportManager().hasAlreadyReported(reporter, target.getName())) {
            String msg = cfg("already-reported", "&cYou have already reported &f%reported%&c.")
                    .replace("%reported%", target.getName());
            sender.sendMessage(prefix() + color(msg));
            return true;
        }

        Report report = new Report(reporter, target.getName(), reason);
        plugin.getReportManager().addReport(report);

        String successMsg = cfg("report-success", "&aYour report against &c%reported% &ahas been submitted!")
                .replace("%reported%", target.getName());
        sender.sendMessage(prefix() + color(successMsg));

        // Placeholders are replaced before colour translation, so the config text may use & codes
        // around them.
        String notify = cfg("notify-message",
                "&b%reporter% &fhas reported &c%reported% &ffor: &e%reason%")
                .replace("%reporter%", reporter)
                .replace("%reported%", target.getName())
                .replace("%reason%", reason);

        // Notifies online holders of garreza.notify only; offline staff see the report through
        // /reports later.
        for (Player staff : Bukkit.getOnlinePlayers()) {
            if (staff.hasPermission("garreza.notify")) {
                staff.sendMessage(prefix() + color(notify));
            }
        }

        plugin.getLogger().info("[Report] " + reporter + " reported " + target.getName() + " for: " + reason);
        return true;
    }

    private void sendReportList(CommandSender sender) {
        List<Report> reports = plugin.getReportManager().getAllReports();

        if (reports.isEmpty()) {
            sender.sendMessage(prefix() + color(cfg("no-reports", "&7There are no active reports.")));
            return;
        }

        sender.sendMessage(color("&8&m--------------------&r &bActive Reports &8&m--------------------"));
        sender.sendMessage(color(" &7Total reports: &f" + reports.size()));
        sender.sendMessage(color("&8&m-----------------------------------------------------"));

        for (int i = 0; i < reports.size(); i++) {
            Report r = reports.get(i);
            sender.sendMessage(color(" &8[&f" + (i + 1) + "&8] &c" + r.getReported()
                    + " &7reported by &b" + r.getReporter()));
            sender.sendMessage(color("      &7Reason: &e" + r.getReason() + " &8| &7" + r.getFormattedTime()));
        }

        sender.sendMessage(color("&8&m-----------------------------------------------------"));
    }

    /**
     * Read on each call, so a reloaded config takes effect without recreating the executor.
     */
    private String prefix() {
        return color(cfg("prefix", "&8[&bGarreZa&8] "));
    }

    /**
     * Returns def when the path is absent from the config, so every message has a fallback.
     */
    private String cfg(String path, String def) {
        return plugin.getConfig().getString(path, def);
    }

    /**
     * Turns & followed by a valid colour or format code into the code the client renders; other &
     * characters stay unchanged.
     */
    private String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
