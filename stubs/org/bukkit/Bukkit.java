// Stand-in for the server API (no registry here serves it): the online players of StandInServer.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public final class Bukkit {

    // Keyed by lower-case name, in joining order
    static final Map<String, Player> ONLINE = new LinkedHashMap<>();

    private Bukkit() {
    }

    // The online player with that name, ignoring case, else null
    public static Player getPlayer(String name) {
        // Exact names only here; the server also matches name prefixes.
        return ONLINE.get(name.toLowerCase());
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return ONLINE.values();
    }
}
