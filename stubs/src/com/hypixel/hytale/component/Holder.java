// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.component;

import java.util.HashMap;
import java.util.Map;

public class Holder<S> {
    private final Map<ComponentType<S, ?>, Object> components = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getComponent(ComponentType<S, T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T ensureComponent(ComponentType<S, T> type) {
        return (T) components.computeIfAbsent(type, t -> type.create());
    }

    public <T> void putComponent(ComponentType<S, T> type, T component) {
        components.put(type, component);
    }
}
