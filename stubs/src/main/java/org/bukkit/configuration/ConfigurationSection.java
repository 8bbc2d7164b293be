// Stand-in: Bukkit's ConfigurationSection (an interface there), a map-backed section with Bukkit's reading rules.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();

    /** Keys in file order; deep keys name every nested path, sections included. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof ConfigurationSection s)
                for (String k : s.getKeys(true)) keys.add(e.getKey() + "." + k);
        }
        return keys;
    }

    /**
     * An empty path gives null here, while Bukkit returns the section itself.
     */
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        return map.get(path.substring(0, dot)) instanceof ConfigurationSection s ? s.get(path.substring(dot + 1)) : null;
    }

    /** A dotted path makes the sections it needs; null removes the value. A section is stored as a copy. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path);
            else if (value instanceof ConfigurationSection s) {
                ConfigurationSection copy = new ConfigurationSection();
                copy.fill(s.toMap());
                map.put(path, copy);
            } else map.put(path, value);
            return;
        }
        String head = path.substring(0, dot);
        ConfigurationSection child;
        if (map.get(head) instanceof ConfigurationSection s) child = s;
        else if (value == null) return;
        else map.put(head, child = new ConfigurationSection());
        child.set(path.substring(dot + 1), value);
    }

    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String def) { Object v = get(path); return v != null ? v.toString() : def; }
    public int getInt(String path) { return getInt(path, 0); }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
    public List<?> getList(String path, List<?> def) { return get(path) instanceof List<?> l ? l : def; }
    public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof ConfigurationSection s ? s : null; }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        for (Object o : getList(path, List.of()))
            if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) out.add(String.valueOf(o));
        return out;
    }

    /**
     * A Character entry is skipped because its text does not parse as a number; Bukkit adds its
     * char code.
     */
    public List<Integer> getIntegerList(String path) {
        List<Integer> out = new ArrayList<>();
        for (Object o : getList(path, List.of())) {
            if (o instanceof Number n) out.add(n.intValue());
            else try { out.add(Integer.valueOf(String.valueOf(o))); } catch (NumberFormatException ignored) {}
        }
        return out;
    }

    public List<Map<?, ?>> getMapList(String path) {
        List<Map<?, ?>> out = new ArrayList<>();
        for (Object o : getList(path, List.of())) if (o instanceof Map<?, ?> m) out.add(m);
        return out;
    }

    /** Nested maps become sections and keys become strings, as when Bukkit loads a file. */
    protected void fill(Map<?, ?> values) {
        for (Map.Entry<?, ?> e : values.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Map<?, ?> m) {
                ConfigurationSection s = new ConfigurationSection();
                s.fill(m);
                v = s;
            }
            map.put(String.valueOf(e.getKey()), v);
        }
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((k, v) -> out.put(k, v instanceof ConfigurationSection s ? s.toMap() : v));
        return out;
    }
}
