// Stand-in for the channel SDK's plugin registry: the plugin registered for each interface.
package com.s.core.manager;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private static final PluginManager instance = new PluginManager();
    private final Map<Class<?>, Plugin> plugins = new HashMap<>();

    public interface Plugin {
        void _callback(int code, Map<String, String> info);
    }

    public static PluginManager getInstance() {
        return instance;
    }

    public void register(Class<?> type, Plugin plugin) {
        plugins.put(type, plugin);
    }

    public Plugin getPlugin(Class<?> type) {
        return plugins.get(type);
    }
}
