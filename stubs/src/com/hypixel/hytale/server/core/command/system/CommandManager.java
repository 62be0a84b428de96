// Stand-in for the game server's command manager: runs a typed line as a player.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractAsyncPlayerCommand;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

public class CommandManager {
    private static final CommandManager INSTANCE = new CommandManager();
    private final Map<String, AbstractAsyncPlayerCommand> commands = new HashMap<>();

    public static CommandManager get() {
        return INSTANCE;
    }

    public void registerCommand(AbstractAsyncPlayerCommand command) {
        commands.put(command.getName(), command);
        command.getAliases().forEach(alias -> commands.put(alias, command));
    }

    /** Runs a line typed without its leading slash. */
    public CompletableFuture<Void> handleCommand(PlayerRef player, String line) {
        List<String> words = List.of(line.trim().split("\\s+"));
        AbstractAsyncPlayerCommand command = commands.get(words.get(0).toLowerCase());
        if (command == null) {
            player.sendMessage(Message.raw("Unknown command: /" + words.get(0)));
            return CompletableFuture.completedFuture(null);
        }
        List<String> input = words.subList(1, words.size());
        List<AbstractAsyncPlayerCommand> forms = new ArrayList<>(List.of(command));
        forms.addAll(command.getUsageVariants());
        for (AbstractAsyncPlayerCommand form : forms) {
            List<RequiredArg<?>> required = form.getRequiredArgs();
            if (required.size() == input.size()) {
                Map<RequiredArg<?>, Object> arguments = new HashMap<>();
                for (int i = 0; i < input.size(); i++) {
                    arguments.put(required.get(i), required.get(i).parse(input.get(i)));
                }
                Ref<EntityStore> ref = player.getReference();
                EntityStore entityStore = ref.getStore().getExternalData();
                return form.run(new CommandContext(player, arguments), ref.getStore(), ref, player, entityStore.getWorld());
            }
        }
        player.sendMessage(Message.raw("Usage: " + forms.stream()
                .map(form -> "/" + command.getName() + form.getRequiredArgs().stream().map(a -> " <" + a.getName() + ">").collect(Collectors.joining()))
                .collect(Collectors.joining(" or "))));
        return CompletableFuture.completedFuture(null);
    }
}
