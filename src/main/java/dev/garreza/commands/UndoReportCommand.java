/*
 * Handles /undoreport, which deletes every stored report against a given name from the shared
 * ReportManager after a garreza.undo check, then tells the sender whether any matched and, when
 * some did, logs who removed how many.
 */
package dev.garreza.commands;

import dev.garreza.GarreZa;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class UndoReportCommand implements CommandExecutor {

    private final GarreZa plugin;

    public UndoReportCommand(GarreZa plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("garreza.undo")) {
            sender.sendMessage(color("&cYou don't have permission to do that."));
            return true;
        }

        // Only args[0] is used; any further arguments are ignored.
        if (args.length < 1) {
            sender.sendMessage(prefix() + color("&fUsage: &e/undoreport <player>"));
            return true;
        }

        String targetName = args[0];
        // Matching ignores case and needs no online player, e.g. removing Steve when three of his
        // reports are stored returns 3 and clears all of them.
        int removed = plugin.getReportManager().removeReportsFor(targetName);

        if (removed == 0) {
            sender.sendMessage(prefix() + color("&7No reports found for &f" + targetName + "&7."));
        } else {
            String msg = plugin.getConfig().getString("undo-success",
                    "&aAll reports for &c%player% &ahave been removed.")
                    .replace("%player%", targetName);
            sender.sendMessage(prefix() + color(msg));
            plugin.getLogger().info("[GarreZa] " + sender.getName()
                    + " removed " + removed + " report(s) for " + targetName);
        }

        return true;
    }

    private String prefix() {
        // The prefix is coloured here and the message separately, so both may carry & codes.
        return color(plugin.getConfig().getString("prefix", "&8[&bGarreZa&8] "));
    }

    private String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
