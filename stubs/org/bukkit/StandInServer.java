// Stand-in for the server that loads the plug-in (no server can be had here): it reads plugin.yml,
// enables the plug-in, runs console lines, and prints what is sent to each sender as "[NAME] text".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    private final File root;
    private final PrintStream out;
    // Permissions whose plugin.yml default is true; operators and the console hold every one
    private final Set<String> playerPermissions = new HashSet<>();
    private JavaPlugin plugin;

    public StandInServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        new StandInServer(new File("."), System.out).run(new BufferedReader(new InputStreamReader(System.in)));
    }

    // Loads and enables the plug-in, runs console lines until "stop" or end of input, then disables it
    public void run(BufferedReader console) throws Exception {
        Bukkit.ONLINE.clear();
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, PluginCommand> commands = new HashMap<>();
        ((Map<?, ?>) description.get("commands")).keySet()
                .forEach(name -> commands.put(name.toString().toLowerCase(), new PluginCommand()));
        ((Map<?, ?>) description.getOrDefault("permissions", Map.of())).forEach((name, spec) -> {
            // Only a default of true counts here; Bukkit also gives a "notop" default to every
            // player who is not an operator, which this stub does not.
            if (spec instanceof Map && "true".equals(String.valueOf(((Map<?, ?>) spec).get("default")))) {
                playerPermissions.add(name.toString());
            }
        });
        String name = description.get("name").toString();
        plugin = Class.forName(description.get("main").toString()).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.init(name, new File(root, "plugins/" + name), commands);
        plugin.onEnable();

        Sender consoleSender = new Sender("CONSOLE", permission -> true);
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            handle(line.trim().split("\\s+"), consoleSender);
        }
        plugin.onDisable();
    }

    private void handle(String[] words, Sender consoleSender) {
        if (words[0].isEmpty()) return;
        if (words[0].equals("join") && words.length >= 2) {
            boolean op = words.length > 2 && words[2].equals("op");
            Bukkit.ONLINE.put(words[1].toLowerCase(), new OnlinePlayer(words[1], op));
        } else if (words[0].equals("quit") && words.length == 2) {
            if (Bukkit.ONLINE.remove(words[1].toLowerCase()) == null) out.println("Unknown player: " + words[1]);
        } else if (words[0].startsWith("/")) {
            dispatch(consoleSender, words, 0);
        } else if (words.length > 1 && words[1].startsWith("/")) {
            Player player = Bukkit.getPlayer(words[0]);
            if (player == null) out.println("Unknown player: " + words[0]);
            else dispatch(player, words, 1);
        } else {
            out.println("Unknown console line: " + String.join(" ", words));
        }
    }

    // words[at] is "/label", the words after it are the arguments
    private void dispatch(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        PluginCommand command = plugin.getCommand(label);
        if (command == null) {
            out.println("Unknown command: /" + label);
        } else {
            command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
        }
    }

    private class Sender implements CommandSender {

        private final String name;
        private final Predicate<String> permissions;

        Sender(String name, Predicate<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        public String getName() {
            return name;
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        public boolean hasPermission(String permission) {
            return permissions.test(permission);
        }
    }

    private class OnlinePlayer extends Sender implements Player {

        OnlinePlayer(String name, boolean op) {
            // Operators pass every check here, whereas in Bukkit an operator lacks a declared
            // permission whose default is false.
            super(name, permission -> op || playerPermissions.contains(permission));
        }
    }
}
