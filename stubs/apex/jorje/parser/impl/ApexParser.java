// Part of the stand-in Apex compiler (see README): the parser, by hand-written recursive descent.
package apex.jorje.parser.impl;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.data.ast.AnnotationParameter;
import apex.jorje.data.ast.AnnotationValue;
import apex.jorje.data.ast.AssignmentOp;
import apex.jorje.data.ast.BinaryOp;
import apex.jorje.data.ast.BlockMember;
import apex.jorje.data.ast.BooleanOp;
import apex.jorje.data.ast.CatchBlock;
import apex.jorje.data.ast.ClassDecl;
import apex.jorje.data.ast.CompilationUnit;
import apex.jorje.data.ast.EnumDecl;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.ForControl;
import apex.jorje.data.ast.FormalParameter;
import apex.jorje.data.ast.Identifier;
import apex.jorje.data.ast.InterfaceDecl;
import apex.jorje.data.ast.LiteralType;
import apex.jorje.data.ast.MapLiteralKeyValue;
import apex.jorje.data.ast.MethodDecl;
import apex.jorje.data.ast.Modifier;
import apex.jorje.data.ast.NameValueParameter;
import apex.jorje.data.ast.PostfixOp;
import apex.jorje.data.ast.PrefixOp;
import apex.jorje.data.ast.PropertyAccessor;
import apex.jorje.data.ast.PropertyDecl;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.data.ast.VariableDecl;
import apex.jorje.data.ast.VariableDecls;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.NavigableMap;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;

import org.antlr.runtime.BufferedTokenStream;
import org.antlr.runtime.CommonToken;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

/**
 * Builds the data AST from the tokens of {@link ApexLexer}. Each public method is a start rule.
 * Errors do not stop a parse: they are recorded ({@link #getErrors()}), a missing token is taken as
 * present and a missing name or operand becomes an empty one (an Identifier with value "", a
 * VariableExpr with no names), and a token no rule accepts is skipped. So every rule returns what
 * it could build.
 */
public class ApexParser {
    private static final Set<String> MODIFIERS = new HashSet<>(Arrays.asList("public", "private", "protected",
            "global", "static", "final", "abstract", "virtual", "override", "transient", "testmethod", "webservice"));
    private static final Set<String> DML = new HashSet<>(Arrays.asList("insert", "update", "upsert", "delete",
            "undelete", "merge"));
    private static final Set<String> NOT_NAMES = new HashSet<>(Arrays.asList("if", "else", "for", "while", "do",
            "return", "break", "continue", "throw", "try", "catch", "finally", "new", "instanceof", "class",
            "interface", "enum", "extends", "implements"));

    private final TokenStream input;
    /** The default-channel tokens, ending with EOF. */
    private final List<Token> tokens = new ArrayList<>();
    private final List<String> lowerTexts = new ArrayList<>();
    private final StringBuilder source = new StringBuilder();
    private final NavigableMap<Integer, HiddenToken> hiddenTokenMap = new TreeMap<>();
    private final List<SyntaxError> errors = new ArrayList<>();
    private int p;

    public ApexParser(TokenStream input) {
        this.input = input;
        if (input instanceof BufferedTokenStream) {
            ((BufferedTokenStream) input).fill();
        }
        for (int i = 0; i < input.size(); i++) {
            Token token = input.get(i);
            if (token.getType() != Token.EOF) {
                source.append(token.getText());
            }
            if (token.getChannel() != Token.HIDDEN_CHANNEL) {
                tokens.add(token);
                lowerTexts.add(token.getType() == Token.EOF ? "<eof>" : token.getText().toLowerCase(Locale.ROOT));
            } else if (token.getType() == ApexLexer.LINE_COMMENT || token.getType() == ApexLexer.BLOCK_COMMENT) {
                HiddenToken.Type type = token.getType() == ApexLexer.LINE_COMMENT
                        ? HiddenToken.Type.LINE_COMMENT : HiddenToken.Type.BLOCK_COMMENT;
                hiddenTokenMap.put(start(token), new HiddenToken(type, token.getText(), span(token, token)));
            }
        }
        if (tokens.isEmpty() || tokens.get(tokens.size() - 1).getType() != Token.EOF) {
            CommonToken eof = new CommonToken(Token.EOF, "<EOF>");
            eof.setStartIndex(source.length());
            eof.setStopIndex(source.length() - 1);
            tokens.add(eof);
            lowerTexts.add("<eof>");
        }
    }

    /** A syntax error: where, and what was wrong. */
    public static final class SyntaxError {
        public final Location loc;
        public final String message;

        SyntaxError(Location loc, String message) {
            this.loc = loc;
            this.message = message;
        }

        @Override
        public String toString() {
            return "line " + loc.getLine() + ":" + loc.getColumn() + " " + message;
        }
    }

    public List<SyntaxError> getErrors() {
        return errors;
    }

    /** The comments of the parsed text, by start offset. */
    public NavigableMap<Integer, HiddenToken> getHiddenTokenMap() {
        return hiddenTokenMap;
    }

    public TokenStream getTokenStream() {
        return input;
    }

    // ---------------------------------------------------------------- type declarations

    /** A source file: one class, interface or enum. */
    public CompilationUnit compilationUnit() throws RecognitionException {
        int start = p;
        List<Modifier> modifiers = modifiers();
        CompilationUnit unit;
        if (is("class")) {
            unit = CompilationUnit._ClassDeclUnit(classDecl(modifiers));
        } else if (is("interface")) {
            unit = CompilationUnit._InterfaceDeclUnit(interfaceDecl(modifiers));
        } else if (is("enum")) {
            unit = CompilationUnit._EnumDeclUnit(enumDecl(modifiers));
        } else {
            // Apex also has trigger source units (trigger Name on SObject (events) { ... }), which
            // the Apex compiler parses. This stub has no rule for them, so a trigger file reaches
            // this branch and becomes an InvalidDeclUnit with an error.
            error("expected a class, interface or enum declaration");
            unit = CompilationUnit._InvalidDeclUnit(span(start, tokens.size() - 1));
        }
        if (!atEof()) {
            error("unexpected input after the type declaration");
        }
        return unit;
    }

    private ClassDecl classDecl(List<Modifier> modifiers) {
        expect("class");
        Identifier name = identifier();
        Optional<TypeRef> superClass = Optional.empty();
        List<TypeRef> interfaces = new ArrayList<>();
        if (accept("extends")) {
            superClass = Optional.of(typeRefRule());
        }
        if (accept("implements")) {
            do {
                interfaces.add(typeRefRule());
            } while (accept(","));
        }
        List<BlockMember> members = new ArrayList<>();
        Location bodyLoc = body(members, false);
        return new ClassDecl(modifiers, name, superClass, interfaces, members, bodyLoc);
    }

    private InterfaceDecl interfaceDecl(List<Modifier> modifiers) {
        expect("interface");
        Identifier name = identifier();
        List<TypeRef> superInterfaces = new ArrayList<>();
        if (accept("extends")) {
            do {
                superInterfaces.add(typeRefRule());
            } while (accept(","));
        }
        List<BlockMember> members = new ArrayList<>();
        Location bodyLoc = body(members, true);
        return new InterfaceDecl(modifiers, name, superInterfaces, members, bodyLoc);
    }

    private EnumDecl enumDecl(List<Modifier> modifiers) {
        expect("enum");
        Identifier name = identifier();
        int start = p;
        expect("{");
        List<Identifier> values = new ArrayList<>();
        while (!is("}") && !atEof()) {
            int before = p;
            values.add(identifier());
            if (!accept(",") && p == before) {
                skip();
            }
        }
        expect("}");
        return new EnumDecl(modifiers, name, values, locFrom(start));
    }

    /** A class or interface body; gives its location, braces included. */
    private Location body(List<BlockMember> members, boolean isInterface) {
        int start = p;
        expect("{");
        while (!is("}") && !atEof()) {
            int before = p;
            member(members, isInterface);
            if (p == before) {
                skip();
            }
        }
        expect("}");
        return locFrom(start);
    }

    private void member(List<BlockMember> members, boolean isInterface) {
        if (accept(";")) {
            return;
        }
        if (is("{")) {
            members.add(BlockMember._StmntBlockMember(block()));
            return;
        }
        if (is("static") && la(2).equals("{")) {
            p++;
            members.add(BlockMember._StaticStmntBlockMember(block()));
            return;
        }
        List<Modifier> modifiers = modifiers();
        if (is("class")) {
            members.add(BlockMember._InnerClassMember(classDecl(modifiers)));
        } else if (is("interface")) {
            members.add(BlockMember._InnerInterfaceMember(interfaceDecl(modifiers)));
        } else if (is("enum")) {
            members.add(BlockMember._InnerEnumMember(enumDecl(modifiers)));
        } else if (isName(1) && la(2).equals("(")) {
            Identifier name = identifier();
            List<FormalParameter> parameters = formalParameters();
            members.add(BlockMember._MethodMember(new MethodDecl(modifiers, Optional.empty(), name, parameters,
                    Optional.of(block()))));
        } else {
            if (!isName(1)) {
                error("expected a member declaration");
                return;
            }
            TypeRef type = typeRefRule();
            Identifier name = identifier();
            if (is("(")) {
                List<FormalParameter> parameters = formalParameters();
                Optional<Stmnt> stmnt = isInterface || accept(";") ? Optional.empty() : Optional.of(block());
                if (isInterface) {
                    expect(";");
                }
                members.add(BlockMember._MethodMember(new MethodDecl(modifiers, Optional.of(type), name,
                        parameters, stmnt)));
            } else if (is("{")) {
                members.add(BlockMember._PropertyMember(property(modifiers, type, name)));
            } else {
                VariableDecls decls = VariableDecls._VariableDecls(modifiers, type, variableDecls(name));
                expect(";");
                members.add(BlockMember._FieldMember(decls));
            }
        }
    }

    private PropertyDecl property(List<Modifier> modifiers, TypeRef type, Identifier name) {
        expect("{");
        Optional<PropertyAccessor> getter = Optional.empty();
        Optional<PropertyAccessor> setter = Optional.empty();
        while (!is("}") && !atEof()) {
            int before = p;
            List<Modifier> accessorModifiers = modifiers();
            if (is("get") || is("set")) {
                boolean isGet = is("get");
                Location loc = span(p, p);
                p++;
                Optional<Stmnt> stmnt = accept(";") ? Optional.empty() : Optional.of(block());
                PropertyAccessor accessor = new PropertyAccessor(loc, accessorModifiers, stmnt);
                if (isGet) {
                    getter = Optional.of(accessor);
                } else {
                    setter = Optional.of(accessor);
                }
            } else {
                error("expected get or set");
                if (p == before) {
                    skip();
                }
            }
        }
        expect("}");
        return new PropertyDecl(modifiers, type, name, getter, setter);
    }

    private List<FormalParameter> formalParameters() {
        List<FormalParameter> parameters = new ArrayList<>();
        expect("(");
        if (!is(")")) {
            do {
                parameters.add(formalParameter());
            } while (accept(","));
        }
        expect(")");
        return parameters;
    }

    private FormalParameter formalParameter() {
        List<Modifier> modifiers = modifiers();
        TypeRef type = typeRefRule();
        return new FormalParameter(modifiers, type, identifier());
    }

    /** The variables after a declaration's type, starting with the given name. */
    private List<VariableDecl> variableDecls(Identifier first) {
        List<VariableDecl> decls = new ArrayList<>();
        Identifier name = first;
        while (true) {
            Optional<Expr> assignment = accept("=") ? Optional.of(expressionRule()) : Optional.empty();
            decls.add(VariableDecl._VariableDecl(name, assignment));
            if (!accept(",")) {
                return decls;
            }
            name = identifier();
        }
    }

    /** Annotations and modifier keywords, in any order. */
    private List<Modifier> modifiers() {
        List<Modifier> modifiers = new ArrayList<>();
        while (true) {
            int start = p;
            String text = la(1);
            if (text.equals("@")) {
                modifiers.add(annotation());
            } else if ((text.equals("with") || text.equals("without") || text.equals("inherited"))
                    && la(2).equals("sharing")) {
                p += 2;
                Location loc = locFrom(start);
                modifiers.add(text.equals("with") ? Modifier._WithSharingModifier(loc)
                        : text.equals("without") ? Modifier._WithoutSharingModifier(loc)
                        : Modifier._InheritedSharingModifier(loc));
            } else if (MODIFIERS.contains(text) && !la(2).equals("{") && !la(2).equals("(")
                    && !la(2).equals(".") && !la(2).equals("=")) {
                p++;
                modifiers.add(keywordModifier(text, locFrom(start)));
            } else {
                return modifiers;
            }
        }
    }

    private static Modifier keywordModifier(String text, Location loc) {
        switch (text) {
            case "public": return Modifier._PublicModifier(loc);
            case "private": return Modifier._PrivateModifier(loc);
            case "protected": return Modifier._ProtectedModifier(loc);
            case "global": return Modifier._GlobalModifier(loc);
            case "static": return Modifier._StaticModifier(loc);
            case "final": return Modifier._FinalModifier(loc);
            case "abstract": return Modifier._AbstractModifier(loc);
            case "virtual": return Modifier._VirtualModifier(loc);
            case "override": return Modifier._OverrideModifier(loc);
            case "transient": return Modifier._TransientModifier(loc);
            case "testmethod": return Modifier._TestMethodModifier(loc);
            default: return Modifier._WebServiceModifier(loc);
        }
    }

    /** {@code @Name}, {@code @Name('text')} or {@code @Name(key=value key2='x', ...)}. */
    private Modifier annotation() {
        int start = p;
        expect("@");
        Identifier name = identifier();
        List<AnnotationParameter> parameters = new ArrayList<>();
        if (accept("(")) {
            while (!is(")") && !atEof()) {
                int paramStart = p;
                if (type(1) == ApexLexer.STRING_LITERAL) {
                    p++;
                    parameters.add(AnnotationParameter._AnnotationString(locFrom(paramStart), unquote(tokens.get(paramStart))));
                } else if (isName(1)) {
                    Identifier key = identifier();
                    expect("=");
                    int valueStart = p;
                    AnnotationValue value;
                    if (atEof() || is(")")) {
                        error("expected an annotation value");
                        value = AnnotationValue._StringAnnotationValue(span(p, p - 1), "");
                    } else if (accept("true")) {
                        value = AnnotationValue._TrueAnnotationValue(locFrom(valueStart));
                    } else if (accept("false")) {
                        value = AnnotationValue._FalseAnnotationValue(locFrom(valueStart));
                    } else {
                        Token token = tokens.get(p++);
                        value = AnnotationValue._StringAnnotationValue(locFrom(valueStart),
                                token.getType() == ApexLexer.STRING_LITERAL ? unquote(token) : token.getText());
                    }
                    parameters.add(AnnotationParameter._AnnotationKeyValue(locFrom(paramStart), key, value));
                } else {
                    error("unexpected " + tokens.get(p).getText() + " in annotation");
                    skip();
                }
                accept(",");
            }
            expect(")");
        }
        return Modifier._Annotation(locFrom(start), name, parameters);
    }

    // ---------------------------------------------------------------- types

    /** A type: {@code Name}, {@code Outer.Inner}, {@code Map<K, List<V>>}, {@code Account[]}. */
    public TypeRef typeRef() throws RecognitionException {
        return typeRefRule();
    }

    private TypeRef typeRefRule() {
        int start = p;
        List<Identifier> names = new ArrayList<>();
        names.add(identifier());
        while (is(".") && isName(2)) {
            p++;
            names.add(identifier());
        }
        List<TypeRef> arguments = typeArguments();
        int dimensions = 0;
        while (is("[") && la(2).equals("]")) {
            p += 2;
            dimensions++;
        }
        return new TypeRef(locFrom(start), names, arguments, dimensions);
    }

    private List<TypeRef> typeArguments() {
        List<TypeRef> arguments = new ArrayList<>();
        if (accept("<")) {
            do {
                arguments.add(typeRefRule());
            } while (accept(","));
            expect(">");
        }
        return arguments;
    }

    /** The token index just after a type starting at token i, or -1 if no type starts there. */
    private int scanType(int i) {
        if (!isName(i - p + 1)) {
            return -1;
        }
        i++;
        while (text(i).equals(".") && isName(i - p + 2)) {
            i += 2;
        }
        if (text(i).equals("<")) {
            int depth = 0;
            do {
                String t = text(i);
                if (t.equals("<")) {
                    depth++;
                } else if (t.equals(">")) {
                    depth--;
                } else if (!t.equals(",") && !t.equals(".") && !t.equals("[") && !t.equals("]")
                        && tokens.get(i).getType() != ApexLexer.IDENTIFIER) {
                    return -1;
                }
                i++;
            } while (depth > 0 && i < tokens.size() - 1);
            if (depth > 0) {
                return -1;
            }
        }
        while (text(i).equals("[") && text(i + 1).equals("]")) {
            i += 2;
        }
        return i;
    }

    // ---------------------------------------------------------------- statements

    public Stmnt statement() throws RecognitionException {
        return statementRule();
    }

    /** {@code { statements }}; the location includes the braces. */
    public Stmnt block() {
        int start = p;
        List<Stmnt> stmnts = new ArrayList<>();
        expect("{");
        while (!is("}") && !atEof()) {
            int before = p;
            stmnts.add(statementRule());
            if (p == before) {
                skip();
            }
        }
        expect("}");
        return Stmnt._BlockStmnt(locFrom(start), stmnts);
    }

    private Stmnt statementRule() {
        int start = p;
        String text = la(1);
        switch (text) {
            case "{":
                return block();
            case ";":
                p++;
                return Stmnt._BlockStmnt(locFrom(start), new ArrayList<>());
            case "if": {
                p++;
                Expr condition = parenthesized();
                Stmnt ifStmnt = statementRule();
                Optional<Stmnt> elseStmnt = accept("else") ? Optional.of(statementRule()) : Optional.empty();
                return Stmnt._IfElseStmnt(locFrom(start), condition, ifStmnt, elseStmnt);
            }
            case "while": {
                p++;
                Expr condition = parenthesized();
                Stmnt body = statementRule();
                return Stmnt._WhileLoop(locFrom(start), condition, body);
            }
            case "do": {
                p++;
                Stmnt body = statementRule();
                expect("while");
                Expr condition = parenthesized();
                expect(";");
                return Stmnt._DoLoop(locFrom(start), body, condition);
            }
            case "for": {
                p++;
                expect("(");
                ForControl control = forControl();
                expect(")");
                Stmnt body = statementRule();
                return Stmnt._ForLoop(locFrom(start), control, body);
            }
            case "return": {
                p++;
                Optional<Expr> expr = is(";") ? Optional.empty() : Optional.of(expressionRule());
                expect(";");
                return Stmnt._ReturnStmnt(locFrom(start), expr);
            }
            case "break":
            case "continue":
                p++;
                expect(";");
                return text.equals("break") ? Stmnt._BreakStmnt(locFrom(start)) : Stmnt._ContinueStmnt(locFrom(start));
            case "throw": {
                p++;
                Expr expr = expressionRule();
                expect(";");
                return Stmnt._ThrowStmnt(locFrom(start), expr);
            }
            case "try":
                return tryStatement();
            // Apex has switch on ... when statements, which its compiler parses. This stub has no
            // case for them, so "switch on x { ... }" falls through to the expression path below
            // and is recorded as syntax errors.
            default:
                break;
        }
        if (DML.contains(text) && (isName(2) || la(2).equals("new") || la(2).equals("["))) {
            return dmlStatement();
        }
        if (text.equals("system") && la(2).equals(".") && la(3).equals("runas") && la(4).equals("(")) {
            p += 3;
            List<Expr> parameters = arguments();
            Stmnt body = block();
            return Stmnt._RunAsBlock(locFrom(start), parameters, body);
        }
        if (isLocalDeclaration(false)) {
            VariableDecls decls = localDeclaration();
            expect(";");
            return Stmnt._VariableDeclStmnt(decls);
        }
        Expr expr = expressionRule();
        expect(";");
        return Stmnt._ExpressionStmnt(locFrom(start), expr);
    }

    private Expr parenthesized() {
        expect("(");
        Expr expr = expressionRule();
        expect(")");
        return expr;
    }

    private Stmnt tryStatement() {
        int start = p;
        expect("try");
        Stmnt tryBlock = block();
        List<CatchBlock> catches = new ArrayList<>();
        while (is("catch")) {
            int catchStart = p++;
            expect("(");
            FormalParameter parameter = formalParameter();
            expect(")");
            Stmnt stmnt = block();
            catches.add(new CatchBlock(locFrom(catchStart), parameter, stmnt));
        }
        Optional<Stmnt> finallyBlock = accept("finally") ? Optional.of(block()) : Optional.empty();
        if (catches.isEmpty() && !finallyBlock.isPresent()) {
            error("expected catch or finally");
        }
        return Stmnt._TryCatchFinallyBlock(locFrom(start), tryBlock, catches, finallyBlock);
    }

    private Stmnt dmlStatement() {
        int start = p;
        String op = la(1);
        p++;
        Optional<Identifier> runAsMode = Optional.empty();
        if (is("as") && (la(2).equals("user") || la(2).equals("system"))) {
            p++;
            runAsMode = Optional.of(identifier());
        }
        Expr expr = expressionRule();
        Stmnt stmnt;
        if (op.equals("merge")) {
            Expr second = expressionRule();
            expect(";");
            return Stmnt._DmlMergeStmnt(locFrom(start), runAsMode, expr, second);
        } else if (op.equals("upsert")) {
            Optional<Expr> id = is(";") ? Optional.empty() : Optional.of(expressionRule());
            expect(";");
            return Stmnt._DmlUpsertStmnt(locFrom(start), runAsMode, expr, id);
        }
        expect(";");
        Location loc = locFrom(start);
        switch (op) {
            case "insert": stmnt = Stmnt._DmlInsertStmnt(loc, runAsMode, expr); break;
            case "update": stmnt = Stmnt._DmlUpdateStmnt(loc, runAsMode, expr); break;
            case "delete": stmnt = Stmnt._DmlDeleteStmnt(loc, runAsMode, expr); break;
            default: stmnt = Stmnt._DmlUndeleteStmnt(loc, runAsMode, expr); break;
        }
        return stmnt;
    }

    /** Whether a local declaration ({@code [final] Type name =|;|,} or {@code Type name :}) starts here. */
    private boolean isLocalDeclaration(boolean forEach) {
        int i = p;
        while (text(i).equals("final") || text(i).equals("@")) {
            i += text(i).equals("@") ? 2 : 1;
        }
        int end = scanType(i);
        if (end < 0 || !isName(end - p + 1)) {
            return false;
        }
        String next = text(end + 1);
        return forEach ? next.equals(":") : next.equals("=") || next.equals(";") || next.equals(",");
    }

    private VariableDecls localDeclaration() {
        List<Modifier> modifiers = modifiers();
        TypeRef type = typeRefRule();
        return VariableDecls._VariableDecls(modifiers, type, variableDecls(identifier()));
    }

    private ForControl forControl() {
        if (isLocalDeclaration(true)) {
            modifiers();
            TypeRef type = typeRefRule();
            Identifier name = identifier();
            expect(":");
            return ForControl._EnhancedForControl(type, name, expressionRule());
        }
        Optional<VariableDecls> inits = Optional.empty();
        List<Expr> initExprs = new ArrayList<>();
        if (isLocalDeclaration(false)) {
            inits = Optional.of(localDeclaration());
        } else if (!is(";")) {
            initExprs = expressionList();
        }
        expect(";");
        Optional<Expr> condition = is(";") ? Optional.empty() : Optional.of(expressionRule());
        expect(";");
        List<Expr> updates = is(")") ? new ArrayList<>() : expressionList();
        return ForControl._CStyleForControl(inits, initExprs, condition, updates);
    }

    private List<Expr> expressionList() {
        List<Expr> exprs = new ArrayList<>();
        do {
            exprs.add(expressionRule());
        } while (accept(","));
        return exprs;
    }

    // ---------------------------------------------------------------- expressions

    public Expr expression() throws RecognitionException {
        return expressionRule();
    }

    private Expr expressionRule() {
        int start = p;
        Expr left = conditional();
        String op = operator();
        for (AssignmentOp assignmentOp : AssignmentOp.values()) {
            if (assignmentOp.symbol.equals(op)) {
                p += operatorLength;
                Expr right = expressionRule();
                return Expr._AssignmentExpr(locFrom(start), left, assignmentOp, right);
            }
        }
        return left;
    }

    private Expr conditional() {
        int start = p;
        Expr condition = binary(0);
        if (accept("?")) {
            Expr trueExpr = expressionRule();
            expect(":");
            Expr falseExpr = conditional();
            return Expr._TernaryExpr(locFrom(start), condition, trueExpr, falseExpr);
        }
        return condition;
    }

    /** Binary operators by precedence, loosest first; each level is left-associative. */
    private static final String[][] LEVELS = {
        {"||"}, {"&&"}, {"|"}, {"^"}, {"&"}, {"==", "!=", "===", "!==", "<>"}, {"<", ">", "<=", ">=", "instanceof"},
        {"<<", ">>", ">>>"}, {"+", "-"}, {"*", "/"}
    };

    private Expr binary(int level) {
        if (level == LEVELS.length) {
            return unary();
        }
        int start = p;
        Expr left = binary(level + 1);
        while (true) {
            String op = operator();
            if (!Arrays.asList(LEVELS[level]).contains(op)) {
                return left;
            }
            p += operatorLength;
            if (op.equals("instanceof")) {
                TypeRef type = typeRefRule();
                left = Expr._InstanceOfExpr(locFrom(start), left, type);
                continue;
            }
            Expr right = binary(level + 1);
            Location loc = locFrom(start);
            BooleanOp booleanOp = booleanOp(op);
            left = booleanOp != null ? Expr._BooleanExpr(loc, left, booleanOp, right)
                    : Expr._BinaryExpr(loc, left, binaryOp(op), right);
        }
    }

    private static BooleanOp booleanOp(String op) {
        for (BooleanOp booleanOp : BooleanOp.values()) {
            if (booleanOp.symbol.equals(op)) {
                return booleanOp;
            }
        }
        return null;
    }

    private static BinaryOp binaryOp(String op) {
        for (BinaryOp binaryOp : BinaryOp.values()) {
            if (binaryOp.symbol.equals(op)) {
                return binaryOp;
            }
        }
        throw new IllegalStateException(op);
    }

    private Expr unary() {
        int start = p;
        for (PrefixOp op : PrefixOp.values()) {
            if (is(op.symbol)) {
                p++;
                Expr expr = unary();
                return Expr._PrefixExpr(locFrom(start), op, expr);
            }
        }
        if (is("(") && isCast()) {
            p++;
            TypeRef type = typeRefRule();
            expect(")");
            Expr expr = unary();
            return Expr._CastExpr(locFrom(start), type, expr);
        }
        Expr expr = postfix();
        if (is("++") || is("--")) {
            PostfixOp op = is("++") ? PostfixOp.INC : PostfixOp.DEC;
            p++;
            return Expr._PostfixExpr(locFrom(start), expr, op);
        }
        return expr;
    }

    /** At '(': a type, ')' and then the start of an operand that cannot be read as a binary operator. */
    private boolean isCast() {
        int end = scanType(p + 1);
        if (end < 0 || !text(end).equals(")")) {
            return false;
        }
        Token next = tokens.get(end + 1);
        String t = text(end + 1);
        int type = next.getType();
        return (type == ApexLexer.IDENTIFIER && !t.equals("instanceof")) || type == ApexLexer.STRING_LITERAL
                || type == ApexLexer.INTEGER_LITERAL || type == ApexLexer.LONG_LITERAL
                || type == ApexLexer.NUMBER_LITERAL || t.equals("(") || t.equals("!") || t.equals("~")
                || (t.equals("[") && (text(end + 2).equals("select") || text(end + 2).equals("find")));
    }

    /** A primary expression followed by member accesses, calls and indexes; '?.' is read as '.'. */
    private Expr postfix() {
        int start = p;
        Expr expr = primary();
        while (true) {
            if ((is(".") || is("?.")) && isName(2)) {
                List<Identifier> names = new ArrayList<>();
                while ((is(".") || is("?.")) && isName(2)) {
                    p++;
                    names.add(identifier());
                }
                expr = is("(") ? Expr._MethodCallExpr(locFrom(start), Optional.of(expr), names, arguments())
                        : Expr._VariableExpr(locFrom(start), Optional.of(expr), names);
            } else if (is("[")) {
                p++;
                Expr index = expressionRule();
                expect("]");
                expr = Expr._ArrayExpr(locFrom(start), expr, index);
            } else {
                return expr;
            }
        }
    }

    private Expr primary() {
        int start = p;
        Token token = tokens.get(p);
        String text = la(1);
        switch (token.getType()) {
            case ApexLexer.STRING_LITERAL:
                p++;
                return Expr._LiteralExpr(locFrom(start), LiteralType.STRING, unquote(token));
            case ApexLexer.INTEGER_LITERAL:
                p++;
                try {
                    return Expr._LiteralExpr(locFrom(start), LiteralType.INTEGER, Integer.valueOf(token.getText()));
                } catch (NumberFormatException e) {
                    error(start, "integer literal out of range: " + token.getText());
                    return Expr._LiteralExpr(locFrom(start), LiteralType.INTEGER, 0);
                }
            case ApexLexer.LONG_LITERAL:
                p++;
                try {
                    return Expr._LiteralExpr(locFrom(start), LiteralType.LONG,
                            Long.valueOf(text.substring(0, text.length() - 1)));
                } catch (NumberFormatException e) {
                    error(start, "long literal out of range: " + token.getText());
                    return Expr._LiteralExpr(locFrom(start), LiteralType.LONG, 0L);
                }
            case ApexLexer.NUMBER_LITERAL:
                p++;
                if (text.endsWith("d") || text.endsWith("f")) {
                    return Expr._LiteralExpr(locFrom(start), LiteralType.DOUBLE,
                            Double.valueOf(text.substring(0, text.length() - 1)));
                }
                return Expr._LiteralExpr(locFrom(start), LiteralType.DECIMAL, new BigDecimal(text));
            default:
                break;
        }
        switch (text) {
            case "true":
            case "false":
                p++;
                return Expr._LiteralExpr(locFrom(start), text.equals("true") ? LiteralType.TRUE : LiteralType.FALSE,
                        text.equals("true"));
            case "null":
                p++;
                return Expr._LiteralExpr(locFrom(start), LiteralType.NULL, null);
            case "(": {
                p++;
                Expr expr = expressionRule();
                expect(")");
                return expr;
            }
            case "new":
                return creator();
            case "[":
                return query();
            case "this":
            case "super": {
                p++;
                if (is("(")) {
                    List<Expr> parameters = arguments();
                    return text.equals("this") ? Expr._ThisMethodCallExpr(span(start, start), parameters)
                            : Expr._SuperMethodCallExpr(span(start, start), parameters);
                }
                return text.equals("this") ? Expr._ThisVariableExpr(locFrom(start))
                        : Expr._SuperVariableExpr(locFrom(start));
            }
            default:
                break;
        }
        if (!isName(1) || NOT_NAMES.contains(text)) {
            error("unexpected " + (atEof() ? "end of input" : token.getText()));
            return Expr._VariableExpr(span(p, p - 1), Optional.empty(), new ArrayList<>());
        }
        if (text.equals("trigger") && la(2).equals(".") && isName(3)) {
            p += 2;
            Identifier variable = identifier();
            return Expr._TriggerVariableExpr(locFrom(start), variable);
        }
        List<Identifier> names = new ArrayList<>();
        names.add(identifier());
        while ((is(".") || is("?.")) && isName(2)) {
            if (la(2).equals("class")) {
                p += 2;
                TypeRef type = new TypeRef(span(start, p - 3), names, new ArrayList<>(), 0);
                return Expr._ClassRefExpr(locFrom(start), type);
            }
            p++;
            names.add(identifier());
        }
        if (is("(")) {
            Location loc = locFrom(start);
            return Expr._MethodCallExpr(loc, Optional.empty(), names, arguments());
        }
        return Expr._VariableExpr(locFrom(start), Optional.empty(), names);
    }

    private List<Expr> arguments() {
        List<Expr> arguments = new ArrayList<>();
        expect("(");
        if (!is(")")) {
            arguments = expressionList();
        }
        expect(")");
        return arguments;
    }

    /** {@code new T(args)}, {@code new T(Name = v)}, collections with a size, a copy or a literal, {@code new T[n]}. */
    private Expr creator() {
        int start = p;
        expect("new");
        int typeStart = p;
        List<Identifier> names = new ArrayList<>();
        names.add(identifier());
        while (is(".") && isName(2)) {
            p++;
            names.add(identifier());
        }
        List<TypeRef> arguments = typeArguments();
        Location loc = locFrom(start);
        String kind = names.get(names.size() - 1).value.toLowerCase(Locale.ROOT);
        if (is("[")) {
            TypeRef type = new TypeRef(span(typeStart, p + (la(2).equals("]") ? 1 : -1)), names, arguments, 1);
            p++;
            if (accept("]")) {
                return Expr._NewListLiteralExpr(loc, type, values("}"));
            }
            Expr size = expressionRule();
            expect("]");
            return Expr._NewListInitExpr(loc, type, Optional.of(size));
        }
        TypeRef type = new TypeRef(locFrom(typeStart), names, arguments, 0);
        boolean collection = names.size() == 1 && (kind.equals("list") || kind.equals("set") || kind.equals("map"));
        if (collection && is("{")) {
            if (kind.equals("map")) {
                List<MapLiteralKeyValue> pairs = new ArrayList<>();
                p++;
                while (!is("}") && !atEof()) {
                    int before = p;
                    Expr key = expressionRule();
                    expect("=>");
                    pairs.add(new MapLiteralKeyValue(key, expressionRule()));
                    if (!accept(",") && p == before) {
                        skip();
                    }
                }
                expect("}");
                return Expr._NewMapLiteralExpr(loc, type, pairs);
            }
            List<Expr> values = values("}");
            return kind.equals("list") ? Expr._NewListLiteralExpr(loc, type, values)
                    : Expr._NewSetLiteralExpr(loc, type, values);
        }
        if (collection) {
            expect("(");
            Optional<Expr> init = is(")") ? Optional.empty() : Optional.of(expressionRule());
            expect(")");
            return kind.equals("list") ? Expr._NewListInitExpr(loc, type, init)
                    : kind.equals("set") ? Expr._NewSetInitExpr(loc, type, init) : Expr._NewMapInitExpr(loc, type, init);
        }
        if (is("(") && isName(2) && la(3).equals("=")) {
            p++;
            List<NameValueParameter> keyValues = new ArrayList<>();
            while (!is(")") && !atEof()) {
                int before = p;
                Identifier name = identifier();
                expect("=");
                keyValues.add(new NameValueParameter(name, expressionRule()));
                if (!accept(",") && p == before) {
                    skip();
                }
            }
            expect(")");
            return Expr._NewKeyValueObjectExpr(loc, type, keyValues);
        }
        return Expr._NewObjectExpr(loc, type, arguments());
    }

    /** {@code { a, b }}: a list or set literal. */
    private List<Expr> values(String close) {
        List<Expr> values = new ArrayList<>();
        expect("{");
        if (!is(close)) {
            values = expressionList();
        }
        expect(close);
        return values;
    }

    /**
     * {@code [SELECT ...]} or {@code [FIND ...]}: the raw text between the brackets and the bind
     * expressions after ':', parsed as Apex at their offsets. Colons inside date-times
     * ({@code 10:00:00}) and date literals ({@code LAST_N_DAYS:3}) are no binds.
     */
    private Expr query() {
        int start = p;
        expect("[");
        boolean sosl = is("find");
        if (!sosl && !is("select")) {
            error("expected SELECT or FIND");
        }
        List<Expr> binds = new ArrayList<>();
        int depth = 0;
        while (!atEof()) {
            if (is("]") && depth == 0) {
                break;
            }
            if (is("[") || is("]")) {
                depth += is("[") ? 1 : -1;
                p++;
            } else if (is(":") && isBind()) {
                p++;
                binds.add(unary());
            } else {
                p++;
            }
        }
        int close = p;
        expect("]");
        String raw = source.substring(stop(tokens.get(start)) + 1, start(tokens.get(close)));
        Location loc = locFrom(start);
        return sosl ? Expr._SoslExpr(loc, raw, binds) : Expr._SoqlExpr(loc, raw, binds);
    }

    private boolean isBind() {
        Token previous = tokens.get(p - 1);
        if (stop(previous) + 1 < start(tokens.get(p))) {
            return true;
        }
        String t = text(p - 1);
        return !(previous.getType() == ApexLexer.INTEGER_LITERAL || previous.getType() == ApexLexer.IDENTIFIER)
                || t.equals("in") || t.equals("includes") || t.equals("excludes") || t.equals("like");
    }

    // ---------------------------------------------------------------- tokens

    private int operatorLength;

    /**
     * The operator at the current token, joining adjacent '>' and '=' tokens into '>=', '>>', '>>>',
     * '>>=' and '>>>='; sets operatorLength to its token count.
     */
    private String operator() {
        operatorLength = 1;
        String op = la(1);
        if (!op.equals(">")) {
            return op;
        }
        while (operatorLength < 3 && adjacent(p + operatorLength) && text(p + operatorLength).equals(">")) {
            op += ">";
            operatorLength++;
        }
        if (adjacent(p + operatorLength) && text(p + operatorLength).equals("=")) {
            op += "=";
            operatorLength++;
        }
        return op;
    }

    private boolean adjacent(int i) {
        return i < tokens.size() - 1 && start(tokens.get(i)) == stop(tokens.get(i - 1)) + 1;
    }

    private Identifier identifier() {
        if (isName(1)) {
            Token token = tokens.get(p);
            p++;
            return new Identifier(span(token, token), token.getText());
        }
        error("expected a name, found " + (atEof() ? "end of input" : tokens.get(p).getText()));
        return new Identifier(span(p, p - 1), "");
    }

    private boolean isName(int k) {
        int i = Math.min(p + k - 1, tokens.size() - 1);
        return tokens.get(i).getType() == ApexLexer.IDENTIFIER;
    }

    private String la(int k) {
        return text(p + k - 1);
    }

    private String text(int i) {
        return lowerTexts.get(Math.min(i, tokens.size() - 1));
    }

    private int type(int k) {
        return tokens.get(Math.min(p + k - 1, tokens.size() - 1)).getType();
    }

    private boolean is(String text) {
        return la(1).equals(text);
    }

    private boolean atEof() {
        return p >= tokens.size() - 1;
    }

    private boolean accept(String text) {
        if (is(text)) {
            p++;
            return true;
        }
        return false;
    }

    private void expect(String text) {
        if (!accept(text)) {
            error("expected " + text + ", found " + (atEof() ? "end of input" : tokens.get(p).getText()));
        }
    }

    private void skip() {
        if (!atEof()) {
            p++;
        }
    }

    private void error(String message) {
        error(p, message);
    }

    private void error(int tokenIndex, String message) {
        errors.add(new SyntaxError(span(tokenIndex, tokenIndex), message));
    }

    private static int start(Token token) {
        return ((CommonToken) token).getStartIndex();
    }

    private static int stop(Token token) {
        return ((CommonToken) token).getStopIndex();
    }

    private Location span(Token first, Token last) {
        return Locations.loc(start(first), Math.max(stop(last) + 1, start(first)), first.getLine(),
                first.getCharPositionInLine());
    }

    /** From token first to token last, both included; empty at first when last is before it. */
    private Location span(int first, int last) {
        Token a = tokens.get(Math.min(first, tokens.size() - 1));
        if (last < first) {
            return Locations.loc(start(a), start(a), a.getLine(), a.getCharPositionInLine());
        }
        return span(a, tokens.get(Math.min(last, tokens.size() - 1)));
    }

    /** From token start to the last consumed token. */
    private Location locFrom(int start) {
        return span(start, p - 1);
    }

    private static String unquote(Token token) {
        String text = token.getText();
        StringBuilder value = new StringBuilder();
        for (int i = 1; i < text.length() - 1; i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() - 1) {
                char next = text.charAt(++i);
                value.append(next == 'n' ? '\n' : next == 't' ? '\t' : next == 'r' ? '\r' : next == 'b' ? '\b'
                        : next == 'f' ? '\f' : next);
            } else {
                value.append(c);
            }
        }
        return value.toString();
    }

    // SOQL rules below

    public apex.jorje.data.soql.Query soqlQuery() throws RecognitionException {
        return new SoqlRules(input).soqlQuery();
    }

    public apex.jorje.data.soql.SelectClause soqlSelectClause() throws RecognitionException {
        return new SoqlRules(input).soqlSelectClause();
    }

    public apex.jorje.data.soql.FromClause soqlFromClause() throws RecognitionException {
        return new SoqlRules(input).soqlFromClause();
    }

    public apex.jorje.data.soql.WhereClause soqlWhereClause() throws RecognitionException {
        return new SoqlRules(input).soqlWhereClause();
    }

    public apex.jorje.data.soql.GroupByClause soqlGroupByClause() throws RecognitionException {
        return new SoqlRules(input).soqlGroupByClause();
    }

    public apex.jorje.data.soql.HavingClause soqlHavingClause() throws RecognitionException {
        return new SoqlRules(input).soqlHavingClause();
    }

    public apex.jorje.data.soql.OrderByClause soqlOrderByClause() throws RecognitionException {
        return new SoqlRules(input).soqlOrderByClause();
    }

    public apex.jorje.data.soql.LimitClause soqlLimitClause() throws RecognitionException {
        return new SoqlRules(input).soqlLimitClause();
    }

    public apex.jorje.data.soql.OffsetClause soqlOffsetClause() throws RecognitionException {
        return new SoqlRules(input).soqlOffsetClause();
    }
}
