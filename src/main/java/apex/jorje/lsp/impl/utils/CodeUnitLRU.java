/*
 * Caches compiled CodeUnits in a size-bounded Guava cache and remembers the key most recently
 * touched. Hits from get and hasCodeUnit, and every put, update lastKey; remove clears it only
 * when it names the removed key, and clear always resets it. setMostRecent keys a unit by its
 * source file's known name, and hasChanged compares cached source bodies with a current file,
 * dropping entries that are out of date. Guava may evict entries once the size nears the limit, so
 * lastKey can outlive its entry.
 */
package apex.jorje.lsp.impl.utils;

import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.compiler.SourceFile;

import com.google.common.base.Strings;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.InvalidPropertiesFormatException;
import java.util.Optional;

public class CodeUnitLRU {
    Cache<String, CodeUnit> codeUnitCache;
    /**
     * May name an entry that Guava has since evicted, in which case getMostRecent returns empty.
     */
    private Optional<String> lastKey = Optional.empty();

    public CodeUnitLRU(int limit) {
        codeUnitCache = CacheBuilder.newBuilder()
                .maximumSize(limit)
                .build();
    }

    /**
     * A miss leaves lastKey unchanged.
     */
    public Optional<CodeUnit> get(String key) {
        Optional<CodeUnit> codeUnit = Optional.ofNullable(codeUnitCache.getIfPresent(key));
        if (codeUnit.isPresent()) lastKey = Optional.of(key);
        return codeUnit;
    }

    public boolean hasCodeUnit(String key) {
        return Optional.ofNullable(codeUnitCache.getIfPresent(key))
                .map(cu -> {
                    lastKey = Optional.of(key);
                    return true;
                })
                .orElse(false);
    }

    /**
     * Throws a checked exception for a null or empty key or a null unit, so nothing invalid is
     * ever stored or recorded as lastKey.
     */
    public void put(String key, CodeUnit codeUnit) throws InvalidPropertiesFormatException {
        if (Strings.isNullOrEmpty(key) || codeUnit == null) {
            throw new InvalidPropertiesFormatException("Key or CodeUnit cannot be null");
        }
        lastKey = Optional.of(key);
        codeUnitCache.put(key, codeUnit);
    }

    public void clear() {
        codeUnitCache.invalidateAll();
        lastKey = Optional.empty();
    }

    public void remove(String key) {
        codeUnitCache.invalidate(key);
        if (lastKey.isPresent() && lastKey.get().equals(key)) {
            lastKey = Optional.empty();
        }
    }

    /**
     * Returns true when nothing is cached for the key or the cached body differs from the current
     * one. A differing entry is removed, so a later get misses and forces a fresh compile. A null
     * cached body compares as "", and a null current body always counts as changed. One fixed
     * known name is always reported as changed.
     */
    public boolean hasChanged(final String key, SourceFile sourceFile) {
        if (sourceFile.getKnownName().equals("file:///insertedDoc.cls")) return true;

        return Optional.ofNullable(codeUnitCache.getIfPresent(key))
                .map(cu -> {
                    String cachedCode = Optional.ofNullable(cu.getSourceFile().getBody()).orElse("");
                    String currentCode = sourceFile.getBody();
                    if (!cachedCode.equals(currentCode)) {
                        remove(key);
                        return true;
                    }
                    return false;
                })
                .orElse(true);
    }

    public Optional<CodeUnit> getMostRecent() {
        return lastKey.map(codeUnitCache::getIfPresent);
    }

    /**
     * Wraps put's checked exception so that callers need not handle it; a null or empty known name
     * ends in a RuntimeException.
     */
    public void setMostRecent(CodeUnit codeUnit) {
        try {
            put(codeUnit.getSourceFile().getKnownName(), codeUnit);
        } catch (InvalidPropertiesFormatException e) {
            throw new RuntimeException(e);
        }
    }

    public long size() {
        return codeUnitCache.size();
    }
}
