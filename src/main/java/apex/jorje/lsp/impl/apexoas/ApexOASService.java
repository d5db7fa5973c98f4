/*
 * Decides which Apex classes, methods and properties qualify for OAS generation, and answers
 * class-context requests with a response built from literal values. isEligible runs in two timed
 * phases. The first phase works under index read locks: it looks up each requested resource and
 * builds one response per matching top-level type, with method and property eligibility flags. The
 * second phase compiles each eligible response's document with a visitor and then narrows the
 * symbols with SymbolFilter. The config field is rebuilt at the start of isEligible and read by
 * both eligibility helpers, so the helpers depend on that call having set it first.
 */
package apex.jorje.lsp.impl.apexoas;

import apex.jorje.lsp.api.apexoas.ApexClassOASEligibleRequest;
import apex.jorje.lsp.api.apexoas.ApexClassOASEligibleResponse;
import apex.jorje.lsp.api.apexoas.ApexClassOASGatherContextResponse;
import apex.jorje.lsp.api.apexoas.ApexOASClassDetail;
import apex.jorje.lsp.api.apexoas.ApexOASEligiblePayload;
import apex.jorje.lsp.api.apexoas.ApexOASInterface;
import apex.jorje.lsp.api.apexoas.ApexOASMethodDetail;
import apex.jorje.lsp.api.apexoas.ApexOASPropertyDetail;
import apex.jorje.lsp.api.apexoas.OASService;
import apex.jorje.lsp.api.apexoas.SymbolEligibility;
import apex.jorje.lsp.api.db.interfaces.IApexField;
import apex.jorje.lsp.api.db.interfaces.IApexIndex;
import apex.jorje.lsp.api.db.interfaces.IApexMethod;
import apex.jorje.lsp.api.db.interfaces.IApexResourceFile;
import apex.jorje.lsp.api.db.interfaces.IApexType;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.telemetry.TelemetryHandler;
import apex.jorje.lsp.api.visitors.ApexOASEligibleSymbolVisitorFactory;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.telemetry.TelemetryData;
import apex.jorje.lsp.impl.telemetry.TelemetryFactory;
import apex.jorje.lsp.impl.utils.SfdxProjectUtil;
import apex.jorje.lsp.impl.utils.StopwatchStepper;
import apex.jorje.lsp.impl.visitors.ApexOASEligibleSymbolVisitor;
import apex.jorje.lsp.impl.workspace.ServerSetup;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jdt.internal.core.nd.IReader;
import org.eclipse.lsp4j.DocumentSymbol;
import org.eclipse.lsp4j.SymbolKind;
import org.eclipse.lsp4j.services.LanguageClient;
import org.eclipse.lsp4j.services.LanguageClientAware;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Guice keeps a single instance, so the config and client fields are shared by every call made on
 * it.
 */
@Singleton
public class ApexOASService implements OASService, LanguageClientAware {
    private static final Logger logger = LoggerFactory.getLogger(ApexOASService.class);

    private final ApexDocumentService apexDocumentService;
    private final ApexCompilerService compilerService;
    private final SfdxProjectUtil sfdxProjectUtil;
    private final Provider<IApexIndex> apexIndexProvider;
    private final TelemetryHandler telemetryHandler;
    /**
     * Replaced on every isEligible call; the eligibility helpers read whichever instance was set
     * last.
     */
    private ApexOASClientConfig config;

    private LanguageClient client;
    protected final ApexOASEligibleSymbolVisitorFactory visitorFactory;
    private final Provider<ServerSetup> serverSetupProvider;

    @Inject
    public ApexOASService(
            ApexDocumentService apexDocumentService,
            ApexCompilerService compilerService,
            SfdxProjectUtil sfdxProjectUtil,
            Provider<IApexIndex> apexIndexProvider,
            ApexOASEligibleSymbolVisitorFactory visitorFactory,
            Provider<ServerSetup> serverSetupProvider) {

        this.apexDocumentService = apexDocumentService;
        this.compilerService = compilerService;
        this.sfdxProjectUtil = sfdxProjectUtil;
        this.apexIndexProvider = apexIndexProvider;
        this.visitorFactory = visitorFactory;
        this.telemetryHandler = TelemetryFactory.getTelemetryHandler();
        this.serverSetupProvider = serverSetupProvider;
    }

    @Override
    public CompletableFuture<List<ApexClassOASEligibleResponse>> isEligible(ApexOASEligiblePayload oasEligiblePayload) {
        // The marks named here are read back later with timeBetweenMarks, which splits the index
        // lookup time from the compile and filter time in the telemetry.
        StopwatchStepper counter = StopwatchStepper.createStarted();
        counter.mark("Phase 1 Start");

        IApexIndex apexIndex = apexIndexProvider.get();
        final List<ApexClassOASEligibleRequest> oasEligibleRequests = oasEligiblePayload.getPayload();
        config = new ApexOASClientConfig(serverSetupProvider);

        final TelemetryData telemetryData = new TelemetryData("ApexOASEligibility");
        telemetryData.add("requestCount", oasEligibleRequests.size());

        // Test methods are collected once, under their own read lock, and reused for every request
        // to recognise test classes.
        List<? extends IApexMethod> testMethods;
        try(final IReader reader = apexIndex.getDb().acquireReadLock()) {
            testMethods = apexIndex.getTestMethods();
        }
        List<ApexClassOASEligibleResponse> responses = new ArrayList<>();
        for (ApexClassOASEligibleRequest request : oasEligibleRequests) {
            Set<String> visitedUris = new HashSet<>();
            // Each request takes its own read lock, held for as long as types, methods and fields
            // are read from the index.
            try(final IReader reader = apexIndex.getDb().acquireReadLock()) {
                // Only files that have at least one type, and whose first type has no enclosing
                // type, are kept, so inner-class entries are skipped. A fuzzy match can yield
                // several files, and so several responses for one request, or none.
                List<IApexResourceFile> resourceFiles = apexIndex.
                        fuzzyFindResourceFiles(request.resourceUri).stream().filter(file -> !file.getTypes().isEmpty())
                        .filter(file -> file.getTypes().get(0).getTypeId().getEnclosingType() == null)
                        .collect(Collectors.toList());
                for (IApexResourceFile file : resourceFiles) {
                    IApexType type = file.getTypes().get(0);
                    // General eligibility needs only the general class access test, while OAS
                    // eligibility needs both the OAS definition test and the OAS access test.
                    // SObject types fail both.
                    boolean classIsEligible =
                            !(type.isSObject()) && config.generalClassAccessModifiers.test(type.getModifiers());
                    boolean isApexClassOasEligible =
                            !(type.isSObject()) && config.apexOASClassDefinitionModifiers.test(type.getModifiers()) && config.apexOASClassAccessModifiers.test(type.getModifiers());
                    ApexClassOASEligibleResponse response = new ApexClassOASEligibleResponse(
                            isApexClassOasEligible, classIsEligible, file.getFilename());

                    // The response is added before the test-class check, so a class containing
                    // test methods still appears in the result, with only its flags, filename and
                    // request set here.
                    responses.add(response);
                    response.setRequest(request);
                    // Keeping only the methods that also appear among the index's test methods
                    // tells whether this type declares any test method. Any overlap skips symbol
                    // collection for this type.
                    List<IApexMethod> methods = type.getMethods();
                    methods.retainAll(testMethods);
                    // Symbols are built only for methods defined in a unit of type class,
                    // excluding constructors and methods rejected by the config's internal-method
                    // filter, plus fields whose member type is property, compared ignoring case.
                    if (!methods.isEmpty()) {
                        continue;
                    }
                    // includes methods matching config for apexOAS and regular eligibility methods
                    response.symbols = Stream.concat(
                            type.getMethods()
                                    .stream()
                                    .filter(m -> m.getDefiningType().getUnitType().compareToIgnoreCase("class") == 0)
                                    .filter(m -> !m.isConstructor())
                                    .filter(config.excludeInternalMethods)
                                    .map(method -> getSymbolEligibilityForMethod(method, classIsEligible, isApexClassOasEligible)),
                            type.getFields().stream().filter(field -> field.getMemberType().compareToIgnoreCase("property") == 0)
                                    .map(field -> getSymbolEligibilityForField(field, classIsEligible, isApexClassOasEligible)))
                            .collect(Collectors.toList());
                }
            }
        }

        // Phase two handles only responses where at least one flag is true; the others keep their
        // phase-one symbols unfiltered.
        counter.mark("Phase 1 End");
        for (ApexClassOASEligibleResponse response : responses.stream()
                .filter(r -> r.isEligible || r.isApexOasEligible).collect(Collectors.toList())) {
            // A missing document throws OASServiceException inside the loop. The exception leaves
            // isEligible directly rather than completing the returned future exceptionally, and
            // later responses are not processed.
            Optional<Document> optDoc = apexDocumentService.retrieve(URI.create(response.resourceUri));
            optDoc.ifPresentOrElse(doc -> {
               // The visitor is handed the response object itself, so the compile pass works on
               // the same response that is filtered just below.
               ApexOASEligibleSymbolVisitor visitor = visitorFactory.createOasEligibilityVisitor(
                       URI.create(response.resourceUri), response);
               visitor.setDocument(doc);
               compilerService.compile(doc, visitor);
               // Filtering runs after compilation, so it sees the symbols as the visitor left
               // them. The request's include flags, position and name lists decide which symbols
               // stay.
               Predicate<SymbolEligibility> filter = SymbolFilter.createFilter(response.request.includeAllMethods,
                       response.request.includeAllProperties, response.request.position,
                       response.request.methodNames, response.request.propertyNames);
               response.symbols = response.symbols.stream().filter(filter).collect(Collectors.toList());

            }, () -> {
               throw new OASServiceException(String.format("Could not find document %s for compilation",
                       response.resourceUri));
            });
        }
        counter.mark("Phase 2 End");
        counter.stop();
        // indexerQueries covers phase one, astTraversals covers phase two, and the execution time
        // covers the whole call up to the stop.
        telemetryData.add("indexerQueries", counter.timeBetweenMarks("Phase 1 Start", "Phase 1 End"));
        telemetryData.add("astTraversals", counter.timeBetweenMarks("Phase 1 End", "Phase 2 End"));
        telemetryData.addExecutionTime(counter.elapsed());
        telemetryHandler.send(telemetryData);

        // The future is already complete when returned, because all of the work above runs on the
        // calling thread.
        return CompletableFuture.completedFuture(responses);
    }

    /**
     * A method is generally eligible when its modifiers pass the general method access test and
     * its class is eligible. It is OAS-eligible only when it also passes the OAS method access
     * test, passes the static test, and its class is OAS-eligible. For example, a static method in
     * a class that failed the OAS class tests is never OAS-eligible, whatever its own modifiers
     * are. The resulting symbol carries only a kind and a name.
     */
    private SymbolEligibility getSymbolEligibilityForMethod(IApexMethod method, boolean classIsEligible,
                                                            boolean isApexClassOasEligible) {
        String modifiers = method.getModifiers();
        boolean isEligible = config.generalMethodAccessModifiers.test(modifiers) && classIsEligible;
        boolean isApexOasEligible = config.apexOASMethodAccessModifiers.test(modifiers) &&
                config.isStatic.test(modifiers) && isApexClassOasEligible;
        final DocumentSymbol symbol = new DocumentSymbol();
        symbol.setKind(SymbolKind.Method);
        symbol.setName(method.getMethodName());
        return new SymbolEligibility(isApexOasEligible, isEligible, symbol);
    }
    /**
     * Follows the same pattern as methods, with the OAS property access and definition tests
     * taking the place of the static test. The property symbol likewise carries only a kind and a
     * name.
     */
    private SymbolEligibility getSymbolEligibilityForField(IApexField field, boolean classIsEligible,
                                                          boolean isApexClassOasEligible) {
        String modifiers = field.getModifiers();
        boolean isEligible = config.generalPropAccessModifiers.test(modifiers) && classIsEligible;
        boolean isApexOasEligible = config.apexOASPropAccessModifiers.test(modifiers)
                && config.apexOASPropDefinitionModifiers.test(modifiers) && isApexClassOasEligible;

        final DocumentSymbol symbol = new DocumentSymbol();
        symbol.setKind(SymbolKind.Property);
        symbol.setName(field.getFieldName());
        return new SymbolEligibility(isApexOasEligible, isEligible, symbol);
    }

    /**
     * Builds the whole response from literal values: one class with an interface, an extended
     * class, one property, one method, one relationship entry and one documentation entry.
     */
    @Override
    public CompletableFuture<ApexClassOASGatherContextResponse> gatherContext(String fileUri) {
        List<ApexOASInterface> interfaces = new ArrayList<>();
        List<DocumentSymbol> methods = new ArrayList<>();
        // Double-brace initialisation creates an anonymous ArrayList subclass for each of these
        // lists.
        List<String> definitionModifiers = new ArrayList<String>() {{
            add("static");
        }};

        List<String> accessModifiers = new ArrayList<String>() {{
            add("public");
        }};

        List<String> annotations = new ArrayList<String>() {{
            add("AuraEnabled");
        }};

        methods.add(new DocumentSymbol());
        // The same single-element methods list is passed to both list arguments of the interface.
        interfaces.add(new ApexOASInterface("fakeInterfaceName", "fakeInterfaceUri", methods, methods));

        ApexOASClassDetail extendedClass = new ApexOASClassDetail("extendedClass", null, null, null, definitionModifiers, accessModifiers, null);
        ApexOASClassDetail classDetail = new ApexOASClassDetail("fakeName", interfaces, extendedClass, annotations, definitionModifiers, accessModifiers, null);

        List<ApexOASPropertyDetail> properties = new ArrayList<>();
        properties.add(new ApexOASPropertyDetail("fakeProp", "Integer", new DocumentSymbol(), accessModifiers, annotations));

        List<ApexOASMethodDetail> fakeMethods = new ArrayList<>();
        fakeMethods.add(new ApexOASMethodDetail("fakeMethod", "String", new ArrayList<>(), accessModifiers, annotations));

        // Maps a member name to a second map, whose keys map to lists of strings.
        Map<String, Map<String, List<String>>> relationships = new HashMap<>();
        Map<String, List<String>> methodOrPropToUri = new HashMap<>();
        methodOrPropToUri.put("referencedUri", new ArrayList<String>() {{
            add("referencedUri1");
            add("referencedUri2");
        }});
        relationships.put("fakeMethod", methodOrPropToUri);

        // Maps a member name to its documentation lines, here two lines for the one method.
        Map<String, List<String>> documentations = new HashMap<>();
        List<String> comments = new ArrayList<String>() {{
            add("Hello");
            add("World");
        }};
        documentations.put("fakeMethod", comments);

        ApexClassOASGatherContextResponse response = new ApexClassOASGatherContextResponse(
                classDetail, properties, fakeMethods,
                relationships, documentations);
        return CompletableFuture.completedFuture(response);
    }

    @Override
    public void connect(LanguageClient languageClient) {
        // Stores the client supplied by the LSP framework, replacing any earlier client.
        client = languageClient;
    }
}
