// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.server.core.modules.entity.item;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import org.joml.Vector3d;

public class ItemComponent {
    private static final ComponentType<EntityStore, ItemComponent> TYPE = new ComponentType<>(null, null);
    private final ItemStack itemStack;

    public ItemComponent(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public static ComponentType<EntityStore, ItemComponent> getComponentType() {
        return TYPE;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public static Holder<EntityStore> generateItemDrop(
            Store<EntityStore> store, ItemStack stack, Vector3d position, Rotation3f rotation, float velocityX, float velocityY, float velocityZ) {
        Holder<EntityStore> holder = new Holder<>();
        holder.putComponent(TYPE, new ItemComponent(stack));
        holder.putComponent(TransformComponent.getComponentType(), new TransformComponent(new Vector3d(position), new Rotation3f(rotation)));
        return holder;
    }
}
