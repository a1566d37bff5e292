/*
 * Prints the report store for staff: after the garreza.list check it reads the manager's read-only
 * list and prints a header with the total, two lines per report, and a footer naming the two
 * commands that clear reports.
 */
package dev.garreza.commands;

import dev.garreza.GarreZa;
import dev.garreza.models.Report;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /reports: lists every stored report to holders of garreza.list.
 */
public class ReportsCommand implements CommandExecutor {

    private final GarreZa plugin;

    public ReportsCommand(GarreZa plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("garreza.list")) {
            sender.sendMessage(color("&cYou don't have permission to do that."));
            return true;
        }

        // The returned list is a view of the manager's live list, so its size and indices match
        // the store at the moment of printing.
        List<Report> reports = plugin.getReportManager().getAllReports();

        if (reports.isEmpty()) {
            sender.sendMessage(prefix() + color(cfg("no-reports", "&7There are no active reports.")));
            return true;
        }

        sender.sendMessage(color("&8&m--------------------&r &bActive Reports &8&m--------------------"));
        sender.sendMessage(color(" &7Total reports: &f" + reports.size()));
        sender.sendMessage(color("&8&m-----------------------------------------------------"));
        // Indices are one-based and follow submission order, e.g. the third report added prints as
        // [3]; they are for display only, since clearing works by player name.
        for (int i = 0; i < reports.size(); i++) {
            Report r = reports.get(i);
            sender.sendMessage(color(" &8[&f" + (i + 1) + "&8] &c" + r.getReported()
                    + " &7reported by &b" + r.getReporter()));
            sender.sendMessage(color("      &7Reason: &e" + r.getReason() + " &8| &7" + r.getFormattedTime()));
        }
        sender.sendMessage(color("&8&m-----------------------------------------------------"));
        sender.sendMessage(color(" &7Use &f/undoreport <player> &7or &f/report undo <player> &7to clear reports."));
        sender.sendMessage(color("&8&m-----------------------------------------------------"));

        return true;
    }

    /**
     * Read from the config on each call, falling back to the default when prefix is absent.
     */
    private String prefix() {
        return color(plugin.getConfig().getString("prefix", "&8[&bGarreZa&8] "));
    }

    private String cfg(String path, String def) {
        return plugin.getConfig().getString(path, def);
    }

    private String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
