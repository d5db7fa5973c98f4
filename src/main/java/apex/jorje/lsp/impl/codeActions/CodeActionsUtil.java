package apex.jorje.lsp.impl.codeActions;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.ResourceOperation;
import org.eclipse.lsp4j.TextDocumentEdit;
import org.eclipse.lsp4j.TextEdit;
import org.eclipse.lsp4j.VersionedTextDocumentIdentifier;
import org.eclipse.lsp4j.WorkspaceEdit;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

public class CodeActionsUtil {

    /**
     * Wraps one TextEdit in a single TextDocumentEdit under documentChanges. An empty range makes
     * the edit a pure insertion. The null version ties the edit to no document version.
     */
    public static WorkspaceEdit getWorkspaceEdit(String docUri, Range range, String newText) {
        TextEdit textEdit = new TextEdit(range, newText);
        List<Either<TextDocumentEdit, ResourceOperation>> docChanges = new ArrayList<>();
        docChanges.add(Either.forLeft(
                new TextDocumentEdit(
                        new VersionedTextDocumentIdentifier(docUri, null),
                        ImmutableList.of(textEdit))));
        WorkspaceEdit workspaceEdit = new WorkspaceEdit();
        workspaceEdit.setDocumentChanges(docChanges);
        return workspaceEdit;
    }
}
