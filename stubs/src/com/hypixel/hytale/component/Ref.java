// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.component;

public class Ref<S> {
    final Store<S> store;
    final Holder<S> holder;
    boolean valid = true;

    Ref(Store<S> store, Holder<S> holder) {
        this.store = store;
        this.holder = holder;
    }

    public boolean isValid() {
        return valid;
    }

    public Store<S> getStore() {
        return store;
    }
}
