/*
 * Static factories that turn expected values into Hamcrest iterable matchers, wrapping each value
 * in Matchers.is; an empty input gives an empty-iterable matcher instead.
 */
package apex.jorje.semantic.matchers;

import com.google.common.collect.Iterables;
import com.google.common.collect.MoreLists;

import java.util.stream.StreamSupport;

import org.hamcrest.Matcher;
import org.hamcrest.Matchers;
import org.hamcrest.collection.IsIterableContainingInAnyOrder;

public final class IterableMatchers {
    private IterableMatchers() {
        // Utility class
    }

    /**
     * Requires the same elements in the same order and count: values [a, b] match [a, b] but not
     * [b, a].
     */
    public static <T> Matcher<Iterable<? extends T>> contains(Iterable<? super T> values) {
        return Iterables.isEmpty(values) ? Matchers.<T>emptyIterable()
            : Matchers.contains(StreamSupport.stream(values.spliterator(), false)
                .map(Matchers::is).collect(MoreLists.toImmutableList()));
    }

    public static <T> Matcher<Iterable<? extends T>> containsInAnyOrder(Iterable<? super T> values) {
        // The raw cast returns the element-typed matcher under the declared generic type; order is
        // ignored.
        return Iterables.isEmpty(values) ? Matchers.<T>emptyIterable() : (Matcher) new IsIterableContainingInAnyOrder(
                StreamSupport.stream(values.spliterator(), false)
                .map(Matchers::is).collect(MoreLists.toImmutableList()));
    }
}
