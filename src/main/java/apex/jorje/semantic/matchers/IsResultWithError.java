/*
 * Hamcrest matcher that accepts a Result only when it carries an error and that error matches the
 * given string matcher; for a result without an error, the mismatch description says whether it
 * was empty or held a value.
 */
package apex.jorje.semantic.matchers;

import apex.common.base.Result;

import org.hamcrest.Description;
import org.hamcrest.Matcher;
import org.hamcrest.Matchers;
import org.hamcrest.TypeSafeDiagnosingMatcher;

public class IsResultWithError<T> extends TypeSafeDiagnosingMatcher<Result<T>> {

    private final Matcher<String> expected;

    private IsResultWithError(Matcher<String> expected) {
        this.expected = expected;
    }

    public static <T> IsResultWithError<T> error(Matcher<String> expected) {
        return new IsResultWithError<>(expected);
    }

    public static <T> IsResultWithError<T> error(String expected) {
        // Wraps the plain string in Matchers.is, so the error must equal it exactly.
        return error(Matchers.is(expected));
    }

    @Override
    public void describeTo(Description description) {
        description.appendText("error ").appendValue(expected);
    }

    @Override
    protected boolean matchesSafely(Result<T> optional, Description description) {
        // A result with no error fails before the expected matcher is consulted.
        if (!optional.hasError()) {
            if (optional.absent()) {
                description.appendValue("was none ");
            }
            if (optional.isPresent()) {
                description.appendText("was ").appendValue(optional.get());
            }
            return false;
        }
        // The actual error is written to the description even when it then matches.
        description.appendText("was ").appendValue(optional.getError());
        return expected.matches(optional.getError());
    }
}
