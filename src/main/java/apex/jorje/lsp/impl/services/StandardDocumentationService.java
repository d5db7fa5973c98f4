/*
 * Builds Markdown documentation for Apex types and members, as used for hover text.
 * getDocumentation finds the symbol's doc comment by retrieving and compiling the document that
 * defines the symbol's type, then walking its AST with a doc-comment visitor that fills a
 * DocCommentScope. The comment is cleaned line by line and the lines are joined with Markdown hard
 * breaks. When withSymbol is set, a fenced apex code block holding the signature from
 * getSymbolText is put before the comment. Types from non-source code units, and documents the
 * service cannot retrieve, give no comment text.
 */
package apex.jorje.lsp.impl.services;

import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.services.DocumentationService;
import apex.jorje.lsp.api.visitors.VisitorFactory;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.visitors.DocCommentScope;
import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.symbol.member.Member;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.details.CodeUnitDetailsProvider;

import com.google.inject.Inject;

import java.net.URI;
import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.lsp4j.MarkupContent;
import org.eclipse.lsp4j.MarkupKind;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

public class StandardDocumentationService implements DocumentationService {

    private final ApexCompilerService compilerService;
    private final ApexDocumentService documentService;
    private final VisitorFactory visitorFactory;

    @Inject
    public StandardDocumentationService(ApexCompilerService compilerService,
                                        ApexDocumentService documentService,
                                        VisitorFactory visitorFactory) {
        this.compilerService = compilerService;
        this.documentService = documentService;
        this.visitorFactory = visitorFactory;
    }

    public static final String BEGIN_CODE_BLOCK = "```apex\n";
    /**
     * Ends with a newline after the closing fence so that comment text appended by
     * getDocumentation starts on its own line.
     */
    public static final String END_CODE_BLOCK = "\n```\n";
    /**
     * Two trailing spaces before the newline form a Markdown hard line break, so each comment line
     * renders on its own line instead of being merged into one paragraph.
     */
    private static final String MARKDOWN_NEW_LINE = "  \n";
    /**
     * Matches both LF and CRLF line endings, so Windows-style sources split the same way.
     */
    private static final String REGEX_NEW_LINE = "\\r?\\n";


    public static MarkupContent getMarkupForSymbol(Either<TypeInfo, Member> typeInfoMemberEither) {
        String markupValue = BEGIN_CODE_BLOCK + getSymbolText(typeInfoMemberEither) + END_CODE_BLOCK;
        MarkupContent content = new MarkupContent();
        content.setKind(MarkupKind.MARKDOWN);
        content.setValue(markupValue);
        return content;
    }

    public static String getSymbolText(Either<TypeInfo, Member> typeInfoMemberEither) {
        return typeInfoMemberEither.isLeft() ?
                typeInfoMemberEither.getLeft().getApexName() : getStringForMember(typeInfoMemberEither.getRight());
    }
    /**
     * Renders a signature such as "Integer Foo.bar(String s, Integer n)" for methods. Every other
     * member is cast to Variable: locals print as "String name" and other variables are qualified
     * with their defining type, as in "String Foo.name".
     */
    private static String getStringForMember(Member member) {
        if (member.getMemberType() == Member.Type.METHOD) {
            MethodInfo m = (MethodInfo) member;
            String params = m.getParameters().stream()
                    .map(p -> p.getType().getApexName() + " " + p.getName().getValue())
                    .collect(Collectors.joining(", "));
            String fullName = m.getReturnType().getApexName() + " " + m.getDefiningType().getApexName() + "."
                    + m.getCanonicalName() + "(" + params + ")";
            return fullName;
        } else {
            Variable variable = (Variable) member;
            String fullName = member.getMemberType() == Member.Type.LOCAL ? variable.getName() :
                    variable.getDefiningType().getApexName() + "." + variable.getName();
            return variable.getType().getApexName() + " " + fullName;
        }
    }

    @Override
    public MarkupContent getDocumentation(Either<TypeInfo, Member> reference, boolean withSymbol) {
        // With no comment the empty string splits to a single empty line, which the filter drops,
        // so the result holds only the symbol block, or nothing.
        String commentString = getDocComment(reference).orElse("");
        String commentAsMarkdown = Arrays.stream(commentString.split(REGEX_NEW_LINE))
                .map(this::stripLeadingCommentCharTokens)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.joining(MARKDOWN_NEW_LINE));
        StringBuilder markupValue = new StringBuilder();
        if (withSymbol) {
            markupValue.append(getMarkupForSymbol(reference).getValue());
        }
        markupValue.append(commentAsMarkdown);
        MarkupContent content = new MarkupContent();
        content.setValue(markupValue.toString());
        content.setKind(MarkupKind.MARKDOWN);
        return content;
    }

    @Override
    public MarkupContent getDocumentation(TypeInfo reference) {
        return this.getDocumentation(Either.forLeft(reference), false);
    }

    @Override
    public MarkupContent getDocumentation(Member reference) {
        return this.getDocumentation(Either.forRight(reference), false);
    }

    private String stripLeadingCommentCharTokens(String token) {
        String newToken = token.trim();
        if(newToken.startsWith("/**") || newToken.startsWith("**/")) {
            newToken = newToken.substring(3);
        } else if(newToken.startsWith("/*") || newToken.startsWith("*/") || newToken.startsWith("**")) {
            newToken = newToken.substring(2);
        } else if (newToken.startsWith("*")) {
            newToken = newToken.substring(1);
        }
        return newToken.replace("*", "\\*").trim();
    }

    /**
     * A member is looked up through its defining type, because the comment lives in that type's
     * source. The document is compiled again on every call, and the code unit's hidden-token map
     * is handed to the scope, which the visitor uses to pick out the comment.
     */
    private Optional<String> getDocComment(Either<TypeInfo, Member> refSymbol) {
        TypeInfo type = refSymbol.isLeft() ? refSymbol.getLeft() : refSymbol.getRight().getDefiningType();
        if (type.getCodeUnitDetails() instanceof CodeUnitDetailsProvider.NonSourceCodeUnitDetails) {
            return Optional.empty();
        }

        // URI.create throws IllegalArgumentException if the source's known name is not a valid
        // URI.
        Optional<Document> document = documentService.retrieve(URI.create(type.getCodeUnitDetails().getSource().getKnownName()));
        if(!document.isPresent()) {
            return Optional.empty();
        }

        CodeUnit codeUnit = compilerService.compile(document.get());
        DocCommentScope scope = new DocCommentScope(refSymbol, codeUnit.getHiddenTokenMap());
        codeUnit.getNode().traverse(visitorFactory.createDocCommentVisitor(), scope);
        return scope.getComment();
    }
}
