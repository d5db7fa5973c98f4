/*
 * Supplies editor code lenses for anonymous Apex documents. provideCodeLenses checks the URI,
 * looks up the document, and offers Execute and Debug lenses only when the document is non-empty.
 * Each lens carries a command that has no arguments and sits at the default position.
 */
package apex.jorje.lsp.impl.codeLens;

import apex.jorje.lsp.api.codeLenses.CodeLensProvider;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.utils.SourceFiles;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.net.URI;
import java.util.List;
import java.util.Optional;

import org.eclipse.lsp4j.CodeLens;
import org.eclipse.lsp4j.CodeLensParams;
import org.eclipse.lsp4j.Command;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;

public class AnonymousApexCodeLensesProvider implements CodeLensProvider {
    /**
     * The command IDs are what the client runs when a lens is clicked; the titles are the visible
     * labels.
     */
    private static final String ANON_APEX_RUN_COMMAND_REFERENCE_ID = "sf.anon.apex.run.delegate";
    private static final String ANON_APEX_RUN_TITLE = "Execute";
    private static final String ANON_APEX_DEBUG_COMMAND_REFERENCE_ID = "sf.anon.apex.debug.delegate";
    private static final String ANON_APEX_DEBUG_TITLE = "Debug";

    private final ApexDocumentService documentService;

    @Inject
    public AnonymousApexCodeLensesProvider(ApexDocumentService documentService) {
        this.documentService = documentService;
    }

    public static CodeLens createCodeLens(Command cmd) {
        Position position = new Position();
        CodeLens codeLens = new CodeLens();
        codeLens.setCommand(cmd);
        codeLens.setRange(new Range(position, position));
        return codeLens;
    }

    public static Command generateAnonRunCommand() {
        return new Command(ANON_APEX_RUN_TITLE, ANON_APEX_RUN_COMMAND_REFERENCE_ID, ImmutableList.of());
    }

    public static Command generateAnonDebugCommand() {
        return new Command(ANON_APEX_DEBUG_TITLE, ANON_APEX_DEBUG_COMMAND_REFERENCE_ID, ImmutableList.of());
    }

    @Override
    public List<? extends CodeLens> provideCodeLenses(CodeLensParams codeLensParams) {
        List<CodeLens> codeLenses = Lists.newLinkedList();

        String uri = codeLensParams.getTextDocument().getUri();

        // Any URI that is not anonymous Apex gets an empty list without a document lookup.
        if (SourceFiles.isAnonApex(uri)) {
            Optional<Document> optDoc = documentService.retrieve(URI.create(uri));
            optDoc.ifPresent(doc -> {
                // A document that is unknown to the service or has zero length gets no lenses.
                // Otherwise the Execute lens is added before the Debug lens.
                if (doc.getLength() > 0) {
                    codeLenses.add(createCodeLens(generateAnonRunCommand()));
                    codeLenses.add(createCodeLens(generateAnonDebugCommand()));
                }
            });
        }

        return codeLenses;
    }
}
