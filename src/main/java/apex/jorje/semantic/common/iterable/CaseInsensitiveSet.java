/*
 * A HashSet of strings that stores every added element lowercased and interned, and lowercases the
 * argument of contains and remove, so lookups ignore case; after add("Foo"), contains("FOO") is
 * true and a second add("foo") returns false. Builder fills one such set and returns an immutable
 * copy of it.
 */
package apex.jorje.semantic.common.iterable;

import apex.jorje.services.MyInterner;

import com.google.common.collect.MoreSets;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class CaseInsensitiveSet extends HashSet<String> {
    private static final long serialVersionUID = 8120768894597055645L;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean contains(Object o) {
        // Non-strings are never members, so they return false instead of reaching the lowercase
        // lookup.
        return (o instanceof String) && super.contains(((String) o).toLowerCase());
    }

    @Override
    public boolean add(String string) {
        // A null string throws NullPointerException here from toLowerCase.
        return super.add(MyInterner.intern(string.toLowerCase()));
    }

    @Override
    public boolean remove(Object o) {
        return (o instanceof String) ? super.remove(((String) o).toLowerCase()) : false;
    }

    @Override
    public boolean addAll(Collection<? extends String> collection) {
        boolean retValue = false;
        // Each element goes through add() so it is lowercased and interned
        for (String string : collection) {
            retValue |= add(string);
        }
        return retValue;
    }

    public static class Builder {
        private final Set<String> set = new CaseInsensitiveSet();

        public Builder add(String value) {
            set.add(value);
            return this;
        }

        public Builder addAll(Collection<String> values) {
            set.addAll(values);
            return this;
        }

        public Set<String> build() {
            // The builder keeps its set, so calling build again after more adds also includes the
            // earlier elements.
            return MoreSets.toImmutableSet(set);
        }
    }
}
