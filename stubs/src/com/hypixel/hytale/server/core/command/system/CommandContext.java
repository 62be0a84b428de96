// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import java.util.Map;

public class CommandContext {
    private final PlayerRef sender;
    private final Map<RequiredArg<?>, Object> arguments;

    public CommandContext(PlayerRef sender, Map<RequiredArg<?>, Object> arguments) {
        this.sender = sender;
        this.arguments = arguments;
    }

    public Object getArgument(RequiredArg<?> argument) {
        return arguments.get(argument);
    }

    public void sendMessage(Message message) {
        sender.sendMessage(message);
    }
}
