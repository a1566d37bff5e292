// Stand-in for the server API (no registry here serves it): a command that a sender can run.
package org.bukkit.command;

/**
 * Empty here; the server's Command is abstract and holds a name, usage and aliases.
 */
public class Command {
}
