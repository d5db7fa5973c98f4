/*
 * Hamcrest matcher that accepts a Result only when it has no error, holds a value, and that value
 * matches the given matcher. The checks run in that order, and the first failure stops matching
 * and describes the result as an error or as empty.
 */
package apex.jorje.semantic.matchers;

import apex.common.base.Result;

import org.hamcrest.Description;
import org.hamcrest.Matcher;
import org.hamcrest.Matchers;
import org.hamcrest.TypeSafeDiagnosingMatcher;

public class IsResultWithValue<T> extends TypeSafeDiagnosingMatcher<Result<T>> {

    private final Matcher<T> expected;

    private IsResultWithValue(Matcher<T> expected) {
        this.expected = expected;
    }

    public static <T> IsResultWithValue<T> present(Matcher<T> expected) {
        return new IsResultWithValue<>(expected);
    }

    public static <T> IsResultWithValue<T> present(T expected) {
        return present(Matchers.is(expected));
    }

    /**
     * Builds the matcher with a null-value matcher typed to Void as its expected value.
     */
    public static Matcher<Result<Void>> none() {
        return new IsResultWithValue<>(Matchers.nullValue(Void.class));
    }

    @Override public void describeTo(Description description) {
        description.appendText("some ").appendValue(expected);
    }

    @Override protected boolean matchesSafely(Result<T> optional, Description description) {
        if (optional.hasError()) {
            description.appendValue("was error ").appendText(optional.getError());
            return false;
        }
        if (optional.absent()) {
            description.appendValue("was none ");
            return false;
        }
        description.appendText("was ").appendValue(optional.get());
        // The actual value is described before the comparison, so a failed match shows what was
        // found.
        return expected.matches(optional.get());
    }
}
