// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public abstract class AbstractAsyncPlayerCommand {
    private final String name;
    private final List<String> aliases = new ArrayList<>();
    private final List<RequiredArg<?>> requiredArgs = new ArrayList<>();
    private final List<AbstractAsyncPlayerCommand> usageVariants = new ArrayList<>();

    protected AbstractAsyncPlayerCommand(String name, String description) {
        this.name = name;
    }

    protected AbstractAsyncPlayerCommand(String description) {
        this(null, description);
    }

    protected <T> RequiredArg<T> withRequiredArg(String name, String description, Function<String, T> type) {
        RequiredArg<T> argument = new RequiredArg<>(name, type);
        requiredArgs.add(argument);
        return argument;
    }

    public void addAliases(String... aliases) {
        this.aliases.addAll(Arrays.asList(aliases));
    }

    public void setPermissionGroups(String... groups) {
    }

    public void addUsageVariant(AbstractAsyncPlayerCommand variant) {
        usageVariants.add(variant);
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public List<RequiredArg<?>> getRequiredArgs() {
        return requiredArgs;
    }

    public List<AbstractAsyncPlayerCommand> getUsageVariants() {
        return usageVariants;
    }

    public CompletableFuture<Void> run(CommandContext context, Store<EntityStore> store, Ref<EntityStore> ref, PlayerRef playerRef, World world) {
        return executeAsync(context, store, ref, playerRef, world);
    }

    protected abstract CompletableFuture<Void> executeAsync(
            CommandContext context, Store<EntityStore> store, Ref<EntityStore> ref, PlayerRef playerRef, World world);
}
