// Stand-in for the game server's API (not the server itself).
package com.hypixel.hytale.builtin.buildertools.prefabeditor;

import com.hypixel.hytale.builtin.buildertools.prefabeditor.enums.PrefabRootDirectory;
import com.hypixel.hytale.builtin.buildertools.prefabeditor.enums.PrefabRowSplitMode;
import com.hypixel.hytale.server.core.Message;
import java.util.List;

public class PrefabEditorCreationSettings {
    private final List<String> paths;
    private Message failureMessage;

    public PrefabEditorCreationSettings(
            PrefabRootDirectory rootDirectory,
            List<String> paths,
            int spacing,
            int height,
            String worldGenType,
            int padding,
            String stackingAxis,
            String alignment,
            boolean loadChildren,
            boolean loadEntities,
            boolean loadFluids,
            boolean recursive,
            PrefabRowSplitMode rowSplitMode,
            String environment,
            String tint) {
        this.paths = paths;
    }

    public List<String> getPaths() {
        return paths;
    }

    public Message getFailureMessage() {
        return failureMessage;
    }

    public void setFailureMessage(Message failureMessage) {
        this.failureMessage = failureMessage;
    }
}
