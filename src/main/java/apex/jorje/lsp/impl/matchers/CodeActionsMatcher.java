/*
 * Hamcrest test matcher that passes when the first action in the actual list with the expected
 * kind equals the expected action in title, command and workspace edit. Title or command
 * mismatches fail at once with a message. A workspace edit mismatch always fails, and the matcher
 * first walks the document changes and their text edits pairwise, appending each difference it
 * finds to the mismatch description.
 */
package apex.jorje.lsp.impl.matchers;

import com.google.common.base.Objects;

import java.util.List;

import org.eclipse.lsp4j.CodeAction;
import org.eclipse.lsp4j.ResourceOperation;
import org.eclipse.lsp4j.TextDocumentEdit;
import org.eclipse.lsp4j.TextEdit;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.hamcrest.Description;
import org.hamcrest.TypeSafeDiagnosingMatcher;

public class CodeActionsMatcher extends TypeSafeDiagnosingMatcher<List<CodeAction>> {

    private final CodeAction expectedCodeAction;

    private CodeActionsMatcher(CodeAction expectedCodeAction) {
        this.expectedCodeAction = expectedCodeAction;
    }

    public static CodeActionsMatcher representationOf(CodeAction expectedCodeAction) {
        return new CodeActionsMatcher(expectedCodeAction);
    }

    @Override
    protected boolean matchesSafely(List<CodeAction> actualCodeActionList, Description description) {
        // Only the first action of the expected kind is compared; later actions of the same kind
        // are never examined, even if one of them would match.
        for (CodeAction actualCodeAction : actualCodeActionList) {
            // find the code action that matches this kind
            if (Objects.equal(actualCodeAction.getKind(), expectedCodeAction.getKind())) {
                return compareCodeActions(expectedCodeAction, actualCodeAction, description);
            }
        }
        // no actual code action found of the expected kind
        description.appendText(
                "Expected Code Action kind " + expectedCodeAction.getKind() + " was not found in the actual code action list.");
        return false;
    }

    private boolean compareCodeActions(CodeAction expectedCodeAction,
            CodeAction actualCodeAction, Description description) {

        // Objects.equal is null-safe, so two null titles count as equal.
        if (!Objects.equal(actualCodeAction.getTitle(), expectedCodeAction.getTitle())) {
            description.appendText("Code Action titles do not match. Expected " +
                    expectedCodeAction.getTitle() + " but was '" + actualCodeAction.getTitle());
            return false;
        }
        if (!Objects.equal(actualCodeAction.getCommand(), expectedCodeAction.getCommand())) {
            description.appendText("Code Action commands do not match. Expected " +
                    expectedCodeAction.getCommand() + " but was " + actualCodeAction.getCommand());
            return false;
        }

        // Equality decides the result; the diff walk below only explains the mismatch, and the
        // result is false even if it finds no difference, for example when WorkspaceEdit fields
        // other than the document changes differ.
        if (!Objects.equal(actualCodeAction.getEdit(), expectedCodeAction.getEdit())) {
            // When exactly one side has no edit there are no document changes to compare, so the
            // whole edits are printed instead.
            if (actualCodeAction.getEdit() == null || expectedCodeAction.getEdit() == null) {
                description.appendText("Code Action edits do not match. Expected " +
                        expectedCodeAction.getEdit() + " but was " + actualCodeAction.getEdit());
                return false;
            }
            final List<Either<TextDocumentEdit, ResourceOperation>> expectedDocumentChanges = expectedCodeAction
                    .getEdit().getDocumentChanges();
            final List<Either<TextDocumentEdit, ResourceOperation>> actualDocumentChanges = actualCodeAction
                    .getEdit().getDocumentChanges();

            getWorkspaceEditDiffs(expectedDocumentChanges, actualDocumentChanges,
            description);
            return false;
        }

        return true;
    }

    private void getWorkspaceEditDiffs(List<Either<TextDocumentEdit, ResourceOperation>> expectedEdits,
                                                List<Either<TextDocumentEdit, ResourceOperation>> actualEdits, Description description) {

        // A count mismatch is reported alone, because pairing changes by index would be
        // meaningless.
        if (expectedEdits.size() != actualEdits.size()) {
            description.appendText("Expected " + expectedEdits.size() + " edits but found " + actualEdits.size());
            return;
        }

        for (int i = 0; i < expectedEdits.size(); i++) {
            final TextDocumentEdit expectedTextDocumentEdit = expectedEdits.get(i).getLeft();
            final TextDocumentEdit actualTextDocumentEdit = actualEdits.get(i).getLeft();

            // A URI or version mismatch is recorded but does not stop the comparison, so the text
            // edits of the same pair are still diffed.
            if (!Objects.equal(expectedTextDocumentEdit.getTextDocument(), actualTextDocumentEdit.getTextDocument())) {
                description.appendText("Text documents do not match.");
            }

            getTextEditDiffs(expectedTextDocumentEdit.getEdits(),
                    actualTextDocumentEdit.getEdits(), description);
        }
    }

    private void getTextEditDiffs(final List<TextEdit> expectedTextEdits, final List<TextEdit> actualTextEdits,
                                Description description) {

        // As with document changes, a size mismatch skips the index-by-index comparison.
        if (expectedTextEdits.size() != actualTextEdits.size()) {
            description.appendText("Expected TextEdit list size of " + expectedTextEdits.size()
                    + ", but found " + actualTextEdits.size());
            return;
        }

        for (int j = 0; j < expectedTextEdits.size(); j++) {
            final TextEdit expectedEdit = expectedTextEdits.get(j);
            final TextEdit actualEdit = actualTextEdits.get(j);

            // New text and range are checked independently, so one pair of edits can add two
            // messages.
            if (!Objects.equal(expectedEdit.getNewText(), actualEdit.getNewText())) {
                description
                        .appendText("New text of actual edit does not match expected edit. Expected " + expectedEdit
                                .getNewText() + " but actual new text was " + actualEdit.getNewText() + ".");
            }

            if (!Objects.equal(expectedEdit.getRange(), actualEdit.getRange())) {
                description.appendText("Range of actual edit does not match expected edit. Expected "
                        + expectedEdit.getRange() + " but actual range was " + actualEdit.getRange() + ".");
            }
        }
    }

    /**
     * Appends nothing, so the expectation part of a failure message is empty and only the mismatch
     * text explains it.
     */
    @Override
    public void describeTo(Description description) {
        // no-op
    }
}
