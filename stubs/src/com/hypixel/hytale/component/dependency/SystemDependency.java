// Stand-in for the game server's API (not the server itself): systems run in registration order.
package com.hypixel.hytale.component.dependency;

public class SystemDependency<S, T> extends Dependency<S> {
    public SystemDependency(Order order, Class<T> system) {
    }
}
