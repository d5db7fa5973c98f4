/*
 * Records a selection as offsets. When an unresolved call under the selection is offered, it finds
 * the class the call refers to by compiling that class's document through the compiler service. It
 * then derives the new method's return type from where the call's value goes, and one parameter
 * per argument. Results are read through the getters after the walk. getMethodCall stays empty
 * until a call whose class was found has been accepted.
 */
package apex.jorje.lsp.impl.visitors.codeActions;

import apex.jorje.data.Identifiers;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.data.ast.FormalParameter;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.lsp.impl.utils.IndexUtil;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.compilation.Compilation;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.expression.AssignmentExpression;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.member.Field;
import apex.jorje.semantic.ast.member.Method;
import apex.jorje.semantic.ast.statement.ReturnStatement;
import apex.jorje.semantic.ast.statement.VariableDeclaration;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.compiler.SourceFile;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.lsp4j.Range;

/**
 * The state of one DeclareMissingMethodVisitor walk: the selection as source offsets and the
 * unresolved call found under it, with what the method to declare needs: the class that should
 * hold it (possibly in another file of the project), its return type and its parameters.
 */
public class MissingMethodScope implements Scope {
    private final Document document;
    private final int startOffset;
    private final int endOffset;
    private final ApexDocumentService docService;
    private final ApexCompilerService compilerService;
    private MethodCallExpression methodCall;
    private Document definingDocument;
    private UserClass definingUserClass;
    private TypeInfo returnType;
    private final List<FormalParameter> parameterRefs = new ArrayList<>();

    public MissingMethodScope(Document document, Range range, ApexDocumentService docService,
                              ApexCompilerService compilerService) throws BadLocationException {
        this.document = document;
        this.startOffset = document.getLineOffset(range.getStart().getLine()) + range.getStart().getCharacter();
        this.endOffset = document.getLineOffset(range.getEnd().getLine()) + range.getEnd().getCharacter();
        this.docService = docService;
        this.compilerService = compilerService;
    }

    /** Whether the selection lies within the call, from its method name to its closing parenthesis. */
    public boolean isSelected(MethodCallExpression call) {
        // A caret exactly at the call's end offset still counts as inside the call.
        return call.getLoc().getStartIndex() <= startOffset
                && endOffset <= IndexUtil.computeEndOffset(document.getSource(), call);
    }

    /** Keeps the call only when the class it should be declared in is among the compiled sources. */
    public void setMethodCall(MethodCallExpression call) {
        // A referenced type with no source file has no class to edit, so the call is ignored and
        // the visitor may offer another.
        SourceFile source = call.getReferenceType().getCodeUnitDetails().getSource();
        if (source == null) {
            return;
        }
        // The known name is the URI string that StandardApexCompilerService gives each source, so
        // it parses back into the document's URI.
        URI uri = URI.create(source.getKnownName());
        // A call into this same file uses the in-memory document, keeping unsaved edits, rather
        // than retrieving it again.
        Optional<Document> doc = uri.equals(document.getUri()) ? Optional.of(document) : docService.retrieve(uri);
        // The compile goes through the service's cache; findClass then searches the result,
        // including nested types.
        Optional<UserClass> userClass =
                doc.flatMap(d -> findClass(compilerService.compile(d).getNode(), call.getReferenceType()));
        // Nothing is recorded when no class matches, so a retrievable document alone is not
        // enough.
        if (userClass.isEmpty()) {
            return;
        }
        // All fields are set together only after a class is found, so a present getMethodCall
        // means the defining document and class are non-null.
        methodCall = call;
        definingDocument = doc.get();
        definingUserClass = userClass.get();
        returnType = findReturnType(call);
        List<Expression> arguments = call.getInputParameters();
        // Parameters are named param0, param1 and so on. An argument whose type is missing,
        // unresolved or the null type becomes Object: foo(x, null) with x of type T gives T
        // param0, Object param1. The visitor's isEmpty check keeps this list from gaining a second
        // call's parameters.
        for (int i = 0; i < arguments.size(); i++) {
            TypeInfo type = arguments.get(i).getType();
            if (type == null || !type.isResolved() || TypeInfoEquivalence.isEquivalent(type, TypeInfos.NULL)) {
                type = TypeInfos.OBJECT;
            }
            parameterRefs.add(new FormalParameter(List.of(), TypeRefBuilder.type(type.getApexName()),
                    Identifiers.newIdentifier("param" + i)));
        }
    }

    private static Optional<UserClass> findClass(Compilation node, TypeInfo type) {
        // Depth first: an outer class is checked before its nested types, and the first match
        // wins.
        if (node instanceof UserClass && TypeInfoEquivalence.isEquivalent(node.getDefiningType(), type)) {
            return Optional.of((UserClass) node);
        }
        for (AstNode member : node.getMembers()) {
            if (member instanceof Compilation) {
                Optional<UserClass> found = findClass((Compilation) member, type);
                if (found.isPresent()) {
                    return found;
                }
            }
        }
        return Optional.empty();
    }

    /** The type the call's value is stored as or returned as; null when the context tells none. */
    private static TypeInfo findReturnType(MethodCallExpression call) {
        // The call's defining node decides the context. An assignment counts only when the call is
        // its right-hand side.
        AstNode parent = call.getDefiningNode();
        TypeInfo type = null;
        if (parent instanceof VariableDeclaration) {
            type = ((VariableDeclaration) parent).getLocalInfo().getType();
        } else if (parent instanceof Field) {
            type = ((Field) parent).getFieldInfo().getType();
        } else if (parent instanceof AssignmentExpression && ((AssignmentExpression) parent).getRight() == call) {
            type = ((AssignmentExpression) parent).getLeft().getType();
        } else if (parent instanceof ReturnStatement) {
            // Climbs to the enclosing Method and uses its declared return type; the result is null
            // when no Method ancestor exists.
            while (parent != null && !(parent instanceof Method)) {
                parent = parent.getParent();
            }
            type = parent == null ? null : ((Method) parent).getMethodInfo().getReturnType();
        }
        // An unresolved type is treated like no type, so getReturnType is then empty.
        return type != null && type.isResolved() ? type : null;
    }

    public Optional<MethodCallExpression> getMethodCall() {
        return Optional.ofNullable(methodCall);
    }

    public Optional<TypeInfo> getReturnType() {
        return Optional.ofNullable(returnType);
    }

    public List<FormalParameter> getParameterRefs() {
        return parameterRefs;
    }

    /**
     * Null until a call has been accepted by setMethodCall.
     */
    public Document getDefiningDocument() {
        return definingDocument;
    }

    public Optional<UserClass> getDefiningUserClass() {
        return Optional.ofNullable(definingUserClass);
    }
}
