/*
 * Builds LSP edits and code actions that change exactly one document, named by URI with a null
 * version, so callers only supply the range and text or the list of edits.
 */
package apex.jorje.lsp.impl.codeActions;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.services.I18nSupport;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.lsp4j.CodeAction;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.ResourceOperation;
import org.eclipse.lsp4j.TextDocumentEdit;
import org.eclipse.lsp4j.TextEdit;
import org.eclipse.lsp4j.VersionedTextDocumentIdentifier;
import org.eclipse.lsp4j.WorkspaceEdit;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

public class CodeActionsUtil {

    /**
     * Wraps one TextEdit in one TextDocumentEdit and sets that single-entry list as the edit's
     * document changes, leaving the other WorkspaceEdit fields unset.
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

    /**
     * An action titled by the label of labelKey whose edits all apply to the file that declares
     * node's defining type.
     */
    public static Optional<CodeAction> buildCodeAction(String labelKey, String kind, AstNode node, List<TextEdit> edits) {
        // The URI is the known name of the source of the code unit behind the node's defining
        // type, so every edit in the action targets that file whatever file the request came from.
        String docUri = node.getDefiningType().getCodeUnitDetails().getSource().getKnownName();
        WorkspaceEdit workspaceEdit = new WorkspaceEdit();
        workspaceEdit.setDocumentChanges(ImmutableList.of(Either.forLeft(
                new TextDocumentEdit(new VersionedTextDocumentIdentifier(docUri, null), edits))));
        CodeAction action = new CodeAction(I18nSupport.getLabel(labelKey));
        action.setKind(kind);
        action.setEdit(workspaceEdit);
        // As written the result is never empty.
        return Optional.of(action);
    }
}
