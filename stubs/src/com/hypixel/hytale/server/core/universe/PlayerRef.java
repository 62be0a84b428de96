// Stand-in for the game server's API (not the server itself): the client's side keeps what reaches it.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerRef {
    private final UUID uuid;
    private final Ref<EntityStore> reference;
    private final PacketHandler packetHandler = new PacketHandler();
    private final List<Message> messages = new ArrayList<>();

    public PlayerRef(UUID uuid, Ref<EntityStore> reference) {
        this.uuid = uuid;
        this.reference = reference;
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean isValid() {
        return reference.isValid();
    }

    public Ref<EntityStore> getReference() {
        return reference;
    }

    public TransformComponent getTransform() {
        return reference.getStore().getComponent(reference, TransformComponent.getComponentType());
    }

    public PacketHandler getPacketHandler() {
        return packetHandler;
    }

    public void sendMessage(Message message) {
        messages.add(message);
    }

    public List<Message> getMessages() {
        return messages;
    }

    public static final class PacketHandler {
        private final List<Object> written = new ArrayList<>();

        public void writeNoCache(Object packet) {
            written.add(packet);
        }

        public List<Object> getWritten() {
            return written;
        }
    }
}
