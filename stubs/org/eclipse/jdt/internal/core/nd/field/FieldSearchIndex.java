// Stands in for the nd database (a fork of Eclipse JDT's nd package), in memory: a search index over a key field.
package org.eclipse.jdt.internal.core.nd.field;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.NdNode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * The nodes of one key field, by key, ignoring case (Apex names are case-insensitive), declared by
 * I. Results come in key order, and in the order they were filed for equal keys.
 */
public class FieldSearchIndex<I> {
    private FieldSearchIndex() {
    }

    public static <I> FieldSearchIndex<I> create(FieldSearchKey<I> key) {
        FieldSearchIndex<I> index = new FieldSearchIndex<>();
        if (key != null) {
            key.index = index;
        }
        return index;
    }

    private NavigableMap<String, Set<Long>> entries(Nd nd) {
        return nd.getRoot(this, () -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
    }

    void add(Nd nd, String key, long address) {
        entries(nd).computeIfAbsent(key, k -> new LinkedHashSet<>()).add(address);
    }

    void remove(Nd nd, String key, long address) {
        Set<Long> addresses = entries(nd).get(key);
        if (addresses != null && addresses.remove(address) && addresses.isEmpty()) {
            entries(nd).remove(key);
        }
    }

    public <T extends NdNode> List<T> findExact(Nd nd, String key) {
        return load(nd, entries(nd).getOrDefault(key, Set.of()));
    }

    public <T extends NdNode> List<T> findPrefix(Nd nd, String prefix) {
        List<Long> addresses = new ArrayList<>();
        for (Map.Entry<String, Set<Long>> entry : entries(nd).tailMap(prefix, true).entrySet()) {
            if (!entry.getKey().regionMatches(true, 0, prefix, 0, prefix.length())) {
                break;
            }
            addresses.addAll(entry.getValue());
        }
        return load(nd, addresses);
    }

    public <T extends NdNode> List<T> findAll(Nd nd) {
        List<Long> addresses = new ArrayList<>();
        entries(nd).values().forEach(addresses::addAll);
        return load(nd, addresses);
    }

    @SuppressWarnings("unchecked")
    private static <T extends NdNode> List<T> load(Nd nd, Iterable<Long> addresses) {
        List<T> nodes = new ArrayList<>();
        for (long address : addresses) {
            nodes.add((T) NdNode.load(nd, address));
        }
        return nodes;
    }
}
