// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.component.query;

import com.hypixel.hytale.component.Holder;
import java.util.Arrays;

public interface Query<S> {
    boolean test(Holder<S> holder);

    @SafeVarargs
    static <S> Query<S> and(Query<S>... queries) {
        return holder -> Arrays.stream(queries).allMatch(q -> q.test(holder));
    }
}
