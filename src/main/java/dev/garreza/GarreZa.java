/*
 * Starts the report plugin: on enable it stores the running instance for static lookup, writes the
 * default config if none exists, creates one empty in-memory ReportManager and binds the three
 * command executors, which reach the shared manager and config through this plugin.
 */
package dev.garreza;

import dev.garreza.commands.ReportCommand;
import dev.garreza.commands.ReportsCommand;
import dev.garreza.commands.UndoReportCommand;
import dev.garreza.managers.ReportManager;

import org.bukkit.plugin.java.JavaPlugin;

public class GarreZa extends JavaPlugin {

    private static GarreZa instance;
    private ReportManager reportManager;

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();

        // A fresh manager is built on each enable, so reports from an earlier run are not carried
        // over.
        reportManager = new ReportManager();

        getCommand("report").setExecutor(new ReportCommand(this));
        getCommand("reports").setExecutor(new ReportsCommand(this));
        getCommand("undoreport").setExecutor(new UndoReportCommand(this));

        getLogger().info("GarreZa enabled! Made by Bramblefox.");
    }

    @Override
    public void onDisable() {
        getLogger().info("GarreZa disabled.");
    }

    public static GarreZa getInstance() {
        return instance;
    }

    public ReportManager getReportManager() {
        return reportManager;
    }
}
