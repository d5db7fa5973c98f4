/*
 * Tells Guice which implementation backs each service interface and collects the request providers
 * into multibound sets. ApexTextDocumentService receives those sets and advertises a capability
 * only when its set is non-empty, so adding or removing a binding here switches the matching LSP
 * feature on or off. The two provider methods hand out the settings and workspace root that
 * ApexLanguageServer stored during initialize.
 */
package apex.jorje.lsp;

import apex.jorje.lsp.api.apexTests.ApexTestService;
import apex.jorje.lsp.api.apexoas.OASService;
import apex.jorje.lsp.api.codeActions.CodeActionsProvider;
import apex.jorje.lsp.api.codeLenses.CodeLensProvider;
import apex.jorje.lsp.api.completions.CompletionStrategy;
import apex.jorje.lsp.api.definition.DefinitionStrategy;
import apex.jorje.lsp.api.db.interfaces.IApexIndex;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.services.DocumentationService;
import apex.jorje.lsp.api.telemetry.TelemetryHandler;
import apex.jorje.lsp.api.visitors.ApexOASEligibleSymbolVisitorFactory;
import apex.jorje.lsp.api.visitors.VisitorFactory;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.apexTests.ApexTestServiceProvider;
import apex.jorje.lsp.impl.apexoas.ApexOASService;
import apex.jorje.lsp.impl.codeActions.ApexTestRunCodeActionProvider;
import apex.jorje.lsp.impl.codeActions.DeclareMissingMethodProvider;
import apex.jorje.lsp.impl.codeActions.ExtractCodeActionsProvider;
import apex.jorje.lsp.impl.codeLens.AnonymousApexCodeLensesProvider;
import apex.jorje.lsp.impl.completions.soql.EmbeddedSoqlCompletionStrategy;
import apex.jorje.lsp.impl.db.nddb.NdApexIndex;
import apex.jorje.lsp.impl.definition.SingleFileSymbolsDefinitionStrategy;
import apex.jorje.lsp.impl.definition.SingleFileVariablesDefinitionStrategy;
import apex.jorje.lsp.impl.services.StandardApexCompilerService;
import apex.jorje.lsp.impl.services.StandardDocumentationService;
import apex.jorje.lsp.impl.telemetry.ClientTelemetryHandler;
import apex.jorje.lsp.impl.telemetry.TelemetryFactory;
import apex.jorje.lsp.impl.workspace.RootPath;
import apex.jorje.lsp.impl.workspace.ServerSetup;
import apex.jorje.lsp.impl.workspace.StandardApexDocumentService;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.Multibinder;

import org.eclipse.lsp4j.services.LanguageClientAware;

/**
 * Wires the server's parts: each bound provider answers its request.
 */
public class ApexLanguageServerModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(ApexDocumentService.class).to(StandardApexDocumentService.class);
        bind(TelemetryHandler.class).to(ClientTelemetryHandler.class);
        bind(ApexCompilerService.class).to(StandardApexCompilerService.class);
        bind(ApexTestService.class).to(ApexTestServiceProvider.class);
        bind(IApexIndex.class).to(NdApexIndex.class);
        bind(OASService.class).to(ApexOASService.class);
        // FactoryModuleBuilder generates the implementation of the factory interface, so each
        // visitor it returns is created through the injector.
        install(new FactoryModuleBuilder().build(ApexOASEligibleSymbolVisitorFactory.class));
        bind(DocumentationService.class).to(StandardDocumentationService.class);
        install(new FactoryModuleBuilder().build(VisitorFactory.class));
        // Created when the injector is built rather than on first request.
        bind(TelemetryFactory.class).asEagerSingleton();

        // ApexLanguageServerLauncher.launch connects each part added here to the client before the
        // server starts listening.
        Multibinder<LanguageClientAware> clientAware = Multibinder.newSetBinder(binder(), LanguageClientAware.class);
        clientAware.addBinding().to(ClientTelemetryHandler.class);
        clientAware.addBinding().to(ApexOASService.class);
        Multibinder.newSetBinder(binder(), CodeLensProvider.class).addBinding().to(AnonymousApexCodeLensesProvider.class);
        // Guice's multibound sets iterate in binding order, so the code actions from these
        // providers are concatenated in this order.
        Multibinder<CodeActionsProvider> codeActions = Multibinder.newSetBinder(binder(), CodeActionsProvider.class);
        codeActions.addBinding().to(ApexTestRunCodeActionProvider.class);
        codeActions.addBinding().to(DeclareMissingMethodProvider.class);
        codeActions.addBinding().to(ExtractCodeActionsProvider.class);
        // ApexTextDocumentService.definition merges the locations from both strategies and drops
        // repeated ones.
        Multibinder<DefinitionStrategy> definitions = Multibinder.newSetBinder(binder(), DefinitionStrategy.class);
        definitions.addBinding().to(SingleFileSymbolsDefinitionStrategy.class);
        definitions.addBinding().to(SingleFileVariablesDefinitionStrategy.class);
        Multibinder<CompletionStrategy> completions = Multibinder.newSetBinder(binder(), CompletionStrategy.class);
        completions.addBinding().to(EmbeddedSoqlCompletionStrategy.class);
    }

    /**
     * This method is unscoped, so the server's current value is read at each injection: objects
     * built before initialize get the default setup, and later ones get the client's.
     */
    @Provides
    ServerSetup serverSetup(ApexLanguageServer server) {
        return server.getServerSetup();
    }

    /**
     * The same rule applies here: before initialize this yields the empty root path.
     */
    @Provides
    RootPath rootPath(ApexLanguageServer server) {
        return server.getRootPath();
    }
}
