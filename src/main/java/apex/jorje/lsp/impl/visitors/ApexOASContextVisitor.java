/*
 * Walks an Apex class's syntax tree and fills an ApexClassOASGatherContextResponse with
 * annotations, doc comments and symbols for the class and for the properties and methods the
 * response already lists. The first class visited supplies the class-level annotations and
 * comment. A nested class is recorded as an inner class when its Apex name starts with the
 * response's class name plus a dot. Fields, properties and methods are matched by name against
 * existing entries, and names with no entry are skipped. Doc comments come from the hidden-token
 * map passed to setHiddenTokenMap, which must be called before traversal.
 */
package apex.jorje.lsp.impl.visitors;

import apex.jorje.lsp.api.apexoas.ApexAnnotationDetail;
import apex.jorje.lsp.api.apexoas.ApexClassOASGatherContextResponse;
import apex.jorje.lsp.api.apexoas.ApexOASMethodDetail;
import apex.jorje.lsp.api.apexoas.ApexOASPropertyDetail;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.impl.utils.Symbols;
import apex.jorje.parser.impl.HiddenToken;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.member.Field;
import apex.jorje.semantic.ast.member.Method;
import apex.jorje.semantic.ast.member.Property;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.visitor.AdditionalPassScope;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.symbol.member.Member;
import apex.jorje.semantic.symbol.type.TypeInfo;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.NavigableMap;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.lsp4j.DocumentSymbol;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

public class ApexOASContextVisitor extends AstVisitor<AdditionalPassScope> {

	/**
	 * Turns AST nodes into LSP DocumentSymbols for this visitor's uri.
	 */
	private final Symbols symbols;
	private final URI uri;

	private Document document;
	/**
	 * Null until setHiddenTokenMap runs. After that call, it is empty when no map was given, and
	 * getCommentsForNode then returns empty.
	 */
	private Optional<NavigableMap<Integer, HiddenToken>> hiddenTokenMap;

	/**
	 * Shared output: the visit methods write into its classDetail and into the property and method
	 * entries it already holds.
	 */
	private final ApexClassOASGatherContextResponse gatherContextResponse;

	/**
	 * Set by the first UserClass visit, so any later class is only checked for inner-class
	 * recording.
	 */
	private boolean inClass = false;

	@AssistedInject
	public ApexOASContextVisitor(
			Symbols symbols,
			@Assisted URI uri,
			@Assisted ApexClassOASGatherContextResponse gatherContextResponse
	) {
		this.symbols = symbols;
		this.uri = uri;
		this.gatherContextResponse = gatherContextResponse;
	}

	@Override
	public boolean visit(UserClass node, AdditionalPassScope scope) {
		// inner classes
		String innerClassName = node.getDefiningType().getApexName();
		// Example: with classDetail.name "Outer", a class named "Outer.Inner" is added, while
		// "Outer" itself and "OuterX" are not.
		if(innerClassName.startsWith(gatherContextResponse.classDetail.name + ".")){
			DocumentSymbol innerClassSymbol = symbols.from(uri, node);
			// The symbol's name is replaced by the dotted Apex name.
			innerClassSymbol.setName(innerClassName);
			gatherContextResponse.classDetail.innerClasses.add(innerClassSymbol);
		}

		// only the first visited class is processed
		if (inClass) {
			// Returning false skips the children of every class after the first.
			return false;
		}
		inClass = true;

		// Assigned rather than appended, so any earlier class annotation list is replaced.
		gatherContextResponse.classDetail.annotations = getAnnotations(node.getModifiers().getModifiers());

		Optional<String> comment = getCommentsForNode(node, Either.forLeft(node.getDefiningType()));
		comment.ifPresent(c -> gatherContextResponse.classDetail.comment = c);

		// True lets the traversal continue into the first class's members.
		return true;
	}

	@Override
	public boolean visit(Property node, AdditionalPassScope scope) {

		String propertyName = node.getFieldInfo().getName();

		// Matching is by name alone, so a property with no entry in the response is left as it is.
		Optional<ApexOASPropertyDetail> existingProperty = gatherContextResponse.getProperty(propertyName);

		// The symbol is built before the match check, so it is created even when no entry exists.
		DocumentSymbol propertySymbol = symbols.from(uri, node);
		propertySymbol.setName(propertyName);

		existingProperty.ifPresent(existing -> {

			existing.documentSymbol = propertySymbol;
			// Appended to any annotations the entry already holds.
			existing.annotations.addAll(getAnnotations(node.getModifiers()));

			// The member reference tells the doc-comment lookup which declaration to read. An
			// absent comment leaves the existing one unchanged.
			Optional<String> comment = getCommentsForNode(node, Either.forRight(node.getFieldInfo()));
			comment.ifPresent(c -> existing.comment = c);

		});

		return false;
	}

	@Override
	public boolean visit(Method node, AdditionalPassScope scope) {

		// Constructors, static initializers and any method whose name contains "clone(" are
		// skipped before the lookup.
		if (node.getMethodInfo().isConstructor() ||
				node.getMethodInfo().isStaticInitialization() ||
				node.getMethodInfo().getName().contains("clone(")) {
			return false;
		}

		// Lookup by name only, so overloads sharing a name all resolve through the same lookup.
		Optional<ApexOASMethodDetail> existingMethod = gatherContextResponse.getMethod(node.getMethodInfo().getName());

		existingMethod.ifPresent(apexOASMethodDetail -> {

			apexOASMethodDetail.annotations.addAll(getAnnotations(node.getModifiers()));

			Optional<String> comment = getCommentsForNode(node, Either.forRight(node.getMethodInfo()));
			comment.ifPresent(c -> apexOASMethodDetail.comment = c);

		});

		return false;
	}

	@Override
	public boolean visit(Field node, AdditionalPassScope scope) {

		String fieldName = node.getFieldInfo().getName();

		Optional<ApexOASPropertyDetail> existingProperty = gatherContextResponse.getProperty(fieldName);

		DocumentSymbol propertySymbol = symbols.from(uri, node);
		propertySymbol.setName(fieldName);

		existingProperty.ifPresent(existing -> {

			existing.documentSymbol = propertySymbol;
			// Field modifiers are unwrapped one level further than property modifiers before their
			// annotations are read.
			existing.annotations.addAll(getAnnotations(node.getModifiers().getModifiers()));

			Optional<String> comment = getCommentsForNode(node, Either.forRight(node.getFieldInfo()));

			comment.ifPresent(c -> existing.comment = c);

		});

		return false;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	/**
	 * Must run before traversal. A null map becomes empty and turns off comment lookup.
	 */
	public void setHiddenTokenMap(NavigableMap<Integer, HiddenToken> hiddenTokenMap) {
		this.hiddenTokenMap = Optional.ofNullable(hiddenTokenMap);
	}

	/**
	 * Each annotation becomes an ApexAnnotationDetail holding its Apex type name and a map from
	 * each parameter's property name to the value's string form. A repeated parameter name keeps
	 * the last value.
	 */
	private static List<ApexAnnotationDetail> getAnnotations(ModifierGroup node) {
		return node.getAnnotations().stream().map(annotation -> {

			ApexAnnotationDetail annotationDetail = new ApexAnnotationDetail();
			annotationDetail.name = annotation.getType().getApexName();
			annotationDetail.parameters = new HashMap<String, String>(4);

			annotation.getParameters().forEach(
					parameter -> annotationDetail.parameters.put(parameter.getProperty().getName(), parameter.getValueAsString()));
			return annotationDetail;
		}).collect(Collectors.toList());
	}

	/**
	 * Runs a fresh DocCommentVisitor over the node, with a scope that holds the reference and the
	 * token map, then returns whatever comment the scope collected. With no token map it returns
	 * empty.
	 */
	private Optional<String> getCommentsForNode(AstNode node, Either<TypeInfo, Member> reference) {
		return hiddenTokenMap.map(tokenMap -> {
			DocCommentVisitor documentVisitor = new DocCommentVisitor();
			DocCommentScope commentScope = new DocCommentScope(reference, tokenMap);
			node.traverse(documentVisitor, commentScope);

			return commentScope.getComment();
		}).orElse(Optional.empty());
	}
}
