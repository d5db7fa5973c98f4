package apex.jorje.lsp.api.services;

import apex.jorje.semantic.symbol.member.Member;
import apex.jorje.semantic.symbol.type.TypeInfo;

import org.eclipse.lsp4j.MarkupContent;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

/**
 * Markdown documentation of a type or member: optionally its signature, then its doc comment.
 */
public interface DocumentationService {
    MarkupContent getDocumentation(Either<TypeInfo, Member> reference, boolean withSymbol);

    MarkupContent getDocumentation(TypeInfo reference);

    MarkupContent getDocumentation(Member reference);
}
