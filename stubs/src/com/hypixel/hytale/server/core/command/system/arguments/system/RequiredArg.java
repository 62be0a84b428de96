// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.command.system.arguments.system;

import com.hypixel.hytale.server.core.command.system.CommandContext;
import java.util.function.Function;

public class RequiredArg<T> {
    private final String name;
    private final Function<String, T> type;

    public RequiredArg(String name, Function<String, T> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public T parse(String input) {
        return type.apply(input);
    }

    @SuppressWarnings("unchecked")
    public T get(CommandContext context) {
        return (T) context.getArgument(this);
    }
}
