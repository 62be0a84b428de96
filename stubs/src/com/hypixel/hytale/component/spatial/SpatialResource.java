// Stand-in for the game server's API (not the server itself): a plain list of points, searched in full.
package com.hypixel.hytale.component.spatial;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.joml.Vector3d;

public class SpatialResource<T, S> {
    private static final ThreadLocal<List<Object>> REFERENCES = ThreadLocal.withInitial(ArrayList::new);
    private final List<Map.Entry<Vector3d, T>> points = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public static <T> List<T> getThreadLocalReferenceList() {
        List<Object> list = REFERENCES.get();
        list.clear();
        return (List<T>) list;
    }

    public void add(Vector3d position, T value) {
        points.add(Map.entry(new Vector3d(position), value));
    }

    public SpatialResource<T, S> getSpatialStructure() {
        return this;
    }

    public void collect(Vector3d position, double radius, List<T> results) {
        for (Map.Entry<Vector3d, T> point : points) {
            if (point.getKey().distance(position) <= radius) {
                results.add(point.getValue());
            }
        }
    }
}
