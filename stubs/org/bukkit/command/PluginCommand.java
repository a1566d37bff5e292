// Stand-in for the server API (no registry here serves it): a plugin.yml command and its executor.
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    // Runs the executor; false when none is set
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Unlike the server, no permission check and no usage message when this returns false.
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
