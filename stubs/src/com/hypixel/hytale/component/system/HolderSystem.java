// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.component.system;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.RemoveReason;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.dependency.Dependency;
import com.hypixel.hytale.component.query.Query;
import java.util.Set;

public abstract class HolderSystem<S> {
    public abstract Query<S> getQuery();

    public Set<Dependency<S>> getDependencies() {
        return Set.of();
    }

    public abstract void onEntityAdd(Holder<S> holder, AddReason reason, Store<S> store);

    public abstract void onEntityRemoved(Holder<S> holder, RemoveReason reason, Store<S> store);
}
