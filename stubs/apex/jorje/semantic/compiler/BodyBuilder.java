// Part of the stand-in Apex compiler (see README): builds and resolves the semantic AST of a source.
package apex.jorje.semantic.compiler;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.data.ast.BinaryOp;
import apex.jorje.data.ast.BlockMember;
import apex.jorje.data.ast.CatchBlock;
import apex.jorje.data.ast.ClassDecl;
import apex.jorje.data.ast.EnumDecl;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.ForControl;
import apex.jorje.data.ast.Identifier;
import apex.jorje.data.ast.MapLiteralKeyValue;
import apex.jorje.data.ast.MethodDecl;
import apex.jorje.data.ast.NameValueParameter;
import apex.jorje.data.ast.PrefixOp;
import apex.jorje.data.ast.PropertyAccessor;
import apex.jorje.data.ast.PropertyDecl;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.data.ast.VariableDecl;
import apex.jorje.data.ast.VariableDecls;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.compilation.Compilation;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.compilation.UserEnum;
import apex.jorje.semantic.ast.compilation.UserInterface;
import apex.jorje.semantic.ast.expression.*;
import apex.jorje.semantic.ast.member.Field;
import apex.jorje.semantic.ast.member.Method;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.ast.member.Property;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierNode;
import apex.jorje.semantic.ast.statement.*;
import apex.jorje.semantic.symbol.member.Member;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.common.TypeInfoUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * The third pass: the semantic AST of one source, names resolved case-insensitively against the
 * declarations of all sources. Locals and parameters live in nested scopes; an unqualified name is
 * a local or parameter, else a field or property of this class, its superclasses, then its
 * enclosing classes. Anything that resolves to nothing stays in the tree, unresolved.
 */
final class BodyBuilder {
    private static final int MAX_DEPTH = 32;

    private final Declarations declarations;
    private final Deque<Map<String, Variable>> scopes = new ArrayDeque<>();
    private TypeInfo type;
    private boolean isStatic;

    BodyBuilder(Declarations declarations) {
        this.declarations = declarations;
    }

    Compilation build(Object decl) {
        TypeInfo saved = type;
        type = declarations.typeOf.get(decl);
        ModifierNode modifiers = declarations.modifierNode(Declarations.modifiersOf(decl));
        List<AstNode> members = new ArrayList<>();
        for (BlockMember member : Declarations.membersOf(decl)) {
            member(member, members);
        }
        Identifier name = Declarations.nameOf(decl);
        Compilation node = decl instanceof ClassDecl
                ? new UserClass(name.loc, modifiers, type, ((ClassDecl) decl).bodyLoc, members)
                : decl instanceof EnumDecl ? new UserEnum(name.loc, modifiers, type, ((EnumDecl) decl).bodyLoc, members)
                : new UserInterface(name.loc, modifiers, type, ((apex.jorje.data.ast.InterfaceDecl) decl).bodyLoc, members);
        type = saved;
        return node;
    }

    private void member(BlockMember member, List<AstNode> members) {
        if (member instanceof BlockMember.FieldMember) {
            VariableDecls decls = ((BlockMember.FieldMember) member).variableDecls;
            ModifierGroup group = declarations.group(decls.modifiers);
            for (VariableDecl d : decls.decls) {
                Expression init = inContext(group.has(ModifierTypeInfos.STATIC),
                        () -> d.assignment.map(this::expr).orElse(Expression.NOOP));
                members.add(new Field(d.name.loc, declarations.modifierNode(decls.modifiers),
                        declarations.variableOf.get(d), init));
            }
        } else if (member instanceof BlockMember.PropertyMember) {
            PropertyDecl p = ((BlockMember.PropertyMember) member).propertyDecl;
            Variable property = declarations.variableOf.get(p);
            boolean st = property.getModifiers().has(ModifierTypeInfos.STATIC);
            BlockStatement getter = accessor(p.getter, st, null);
            BlockStatement setter = accessor(p.setter, st, new Variable(Member.Type.PARAMETER, "value",
                    property.getType(), type, Locations.NONE, ModifierGroup.EMPTY, true));
            members.add(new Property(p.name.loc, declarations.modifierNode(p.modifiers), property, getter, setter));
        } else if (member instanceof BlockMember.MethodMember) {
            MethodDecl m = ((BlockMember.MethodMember) member).methodDecl;
            MethodInfo info = declarations.methodOf.get(m);
            List<Parameter> parameters = declarations.parametersOf.get(m);
            BlockStatement body = inContext(info.getModifiers().has(ModifierTypeInfos.STATIC), () -> {
                scopes.push(new HashMap<>());
                parameters.forEach(p -> declare(p.getVariable()));
                BlockStatement block = m.stmnt.map(this::block).orElse(new BlockStatement(Locations.NONE, List.of()));
                scopes.pop();
                return block;
            });
            members.add(new Method(m.name.loc, declarations.modifierNode(m.modifiers), info, parameters, body));
        } else if (member instanceof BlockMember.StmntBlockMember || member instanceof BlockMember.StaticStmntBlockMember) {
            boolean st = member instanceof BlockMember.StaticStmntBlockMember;
            Stmnt stmnt = st ? ((BlockMember.StaticStmntBlockMember) member).stmnt : ((BlockMember.StmntBlockMember) member).stmnt;
            MethodInfo info = declarations.methodOf.get(stmnt);
            members.add(new Method(stmnt.loc, new ModifierNode(Locations.NONE, info.getModifiers()), info, List.of(),
                    inContext(st, () -> block(stmnt))));
        } else {
            members.add(build(Declarations.innerDecl(member)));
        }
    }

    private BlockStatement accessor(Optional<PropertyAccessor> accessor, boolean st, Variable value) {
        if (accessor.isEmpty() || accessor.get().stmnt.isEmpty()) {
            return null;
        }
        return inContext(st, () -> {
            scopes.push(new HashMap<>());
            if (value != null) {
                declare(value);
            }
            BlockStatement block = block(accessor.get().stmnt.get());
            scopes.pop();
            return block;
        });
    }

    private <R> R inContext(boolean st, Supplier<R> build) {
        boolean saved = isStatic;
        isStatic = st;
        try {
            return build.get();
        } finally {
            isStatic = saved;
        }
    }

    private void declare(Variable variable) {
        scopes.peek().put(variable.getName().toLowerCase(Locale.ROOT), variable);
    }

    // ---------------------------------------------------------------- statements

    private BlockStatement block(Stmnt stmnt) {
        Statement statement = statement(stmnt);
        return statement instanceof BlockStatement ? (BlockStatement) statement
                : new BlockStatement(stmnt.loc, new ArrayList<>(List.of(statement)));
    }

    private Statement scoped(Stmnt stmnt) {
        scopes.push(new HashMap<>());
        Statement statement = statement(stmnt);
        scopes.pop();
        return statement;
    }

    private Statement statement(Stmnt s) {
        if (s instanceof Stmnt.BlockStmnt) {
            scopes.push(new HashMap<>());
            List<Statement> statements = ((Stmnt.BlockStmnt) s).stmnts.stream().map(this::statement).collect(Collectors.toList());
            scopes.pop();
            return new BlockStatement(s.loc, statements);
        } else if (s instanceof Stmnt.VariableDeclStmnt) {
            return declarations(((Stmnt.VariableDeclStmnt) s).variableDecls);
        } else if (s instanceof Stmnt.ExpressionStmnt) {
            return new ExpressionStatement(s.loc, expr(((Stmnt.ExpressionStmnt) s).expr));
        } else if (s instanceof Stmnt.IfElseStmnt) {
            Stmnt.IfElseStmnt x = (Stmnt.IfElseStmnt) s;
            return new IfElseStatement(s.loc, expr(x.condition), scoped(x.ifStmnt), x.elseStmnt.map(this::scoped).orElse(null));
        } else if (s instanceof Stmnt.WhileLoop) {
            return new WhileLoopStatement(s.loc, expr(((Stmnt.WhileLoop) s).condition), scoped(((Stmnt.WhileLoop) s).stmnt));
        } else if (s instanceof Stmnt.DoLoop) {
            Statement body = scoped(((Stmnt.DoLoop) s).stmnt);
            return new DoLoopStatement(s.loc, body, expr(((Stmnt.DoLoop) s).condition));
        } else if (s instanceof Stmnt.ForLoop) {
            return forLoop((Stmnt.ForLoop) s);
        } else if (s instanceof Stmnt.ReturnStmnt) {
            return new ReturnStatement(s.loc, ((Stmnt.ReturnStmnt) s).expr.map(this::expr).orElse(Expression.NOOP));
        } else if (s instanceof Stmnt.BreakStmnt) {
            return new BreakStatement(s.loc);
        } else if (s instanceof Stmnt.ContinueStmnt) {
            return new ContinueStatement(s.loc);
        } else if (s instanceof Stmnt.ThrowStmnt) {
            return new ThrowStatement(s.loc, expr(((Stmnt.ThrowStmnt) s).expr));
        } else if (s instanceof Stmnt.TryCatchFinallyBlock) {
            Stmnt.TryCatchFinallyBlock x = (Stmnt.TryCatchFinallyBlock) s;
            Statement tryBlock = scoped(x.tryBlock);
            List<CatchBlockStatement> catches = new ArrayList<>();
            for (CatchBlock c : x.catchBlocks) {
                scopes.push(new HashMap<>());
                Variable variable = new Variable(Member.Type.LOCAL, c.parameter.name.value, declarations.resolve(c.parameter.type, type),
                        type, c.parameter.name.loc, declarations.group(c.parameter.modifiers), true);
                declare(variable);
                Parameter parameter = new Parameter(declarations.modifierNode(c.parameter.modifiers), c.parameter.name, variable);
                catches.add(new CatchBlockStatement(c.loc, parameter, statement(c.stmnt)));
                scopes.pop();
            }
            return new TryCatchFinallyBlockStatement(s.loc, tryBlock, catches, x.finallyBlock.map(this::scoped).orElse(null));
        } else if (s instanceof Stmnt.RunAsBlock) {
            Stmnt.RunAsBlock x = (Stmnt.RunAsBlock) s;
            return new RunAsBlockStatement(s.loc, exprs(x.inputParameters), scoped(x.stmnt));
        }
        return dml(s);
    }

    private Statement dml(Stmnt s) {
        List<Expr> exprs = new ArrayList<>();
        if (s instanceof Stmnt.DmlInsertStmnt) {
            exprs.add(((Stmnt.DmlInsertStmnt) s).expr);
        } else if (s instanceof Stmnt.DmlUpdateStmnt) {
            exprs.add(((Stmnt.DmlUpdateStmnt) s).expr);
        } else if (s instanceof Stmnt.DmlUpsertStmnt) {
            exprs.add(((Stmnt.DmlUpsertStmnt) s).expr);
            ((Stmnt.DmlUpsertStmnt) s).id.ifPresent(exprs::add);
        } else if (s instanceof Stmnt.DmlDeleteStmnt) {
            exprs.add(((Stmnt.DmlDeleteStmnt) s).expr);
        } else if (s instanceof Stmnt.DmlUndeleteStmnt) {
            exprs.add(((Stmnt.DmlUndeleteStmnt) s).expr);
        } else if (s instanceof Stmnt.DmlMergeStmnt) {
            exprs.add(((Stmnt.DmlMergeStmnt) s).expr1);
            exprs.add(((Stmnt.DmlMergeStmnt) s).expr2);
        }
        String operation = s.getClass().getSimpleName().replace("Dml", "").replace("Stmnt", "").toLowerCase(Locale.ROOT);
        return new DmlStatement(s.loc, operation, exprs(exprs));
    }

    private VariableDeclarationStatements declarations(VariableDecls decls) {
        TypeInfo declared = declarations.resolve(decls.type, type);
        ModifierGroup group = declarations.group(decls.modifiers);
        List<VariableDeclaration> list = new ArrayList<>();
        for (VariableDecl d : decls.decls) {
            Expression init = d.assignment.map(this::expr).orElse(Expression.NOOP);
            Variable variable = new Variable(Member.Type.LOCAL, d.name.value, declared, type, d.name.loc, group, true);
            declare(variable);
            list.add(new VariableDeclaration(d.loc, d.name, variable, init));
        }
        return new VariableDeclarationStatements(decls.loc, declarations.modifierNode(decls.modifiers), decls.type, list);
    }

    private Statement forLoop(Stmnt.ForLoop s) {
        scopes.push(new HashMap<>());
        Statement loop;
        if (s.forControl instanceof ForControl.EnhancedForControl) {
            ForControl.EnhancedForControl c = (ForControl.EnhancedForControl) s.forControl;
            Expression iterable = expr(c.init);
            Variable variable = new Variable(Member.Type.LOCAL, c.name.value, declarations.resolve(c.type, type), type,
                    c.name.loc, ModifierGroup.EMPTY, true);
            declare(variable);
            loop = new ForEachLoopStatement(s.loc, c.name, variable, iterable, statement(s.stmnt));
        } else {
            ForControl.CStyleForControl c = (ForControl.CStyleForControl) s.forControl;
            VariableDeclarationStatements inits = c.inits.map(this::declarations).orElse(null);
            List<Expression> initExprs = exprs(c.initExprs);
            Expression condition = c.condition.map(this::expr).orElse(Expression.NOOP);
            List<Expression> updates = exprs(c.updates);
            loop = new ForLoopStatement(s.loc, inits, initExprs, condition, updates, statement(s.stmnt));
        }
        scopes.pop();
        return loop;
    }

    // ---------------------------------------------------------------- expressions

    private List<Expression> exprs(List<Expr> exprs) {
        return exprs.stream().map(this::expr).collect(Collectors.toList());
    }

    private Expression expr(Expr e) {
        Location loc = e.loc;
        if (e instanceof Expr.LiteralExpr) {
            Expr.LiteralExpr x = (Expr.LiteralExpr) e;
            return new LiteralExpression(loc, literalType(x.type), x.type, x.literal);
        } else if (e instanceof Expr.VariableExpr) {
            return variable((Expr.VariableExpr) e);
        } else if (e instanceof Expr.MethodCallExpr) {
            return call((Expr.MethodCallExpr) e);
        } else if (e instanceof Expr.ThisVariableExpr) {
            return new ThisVariableExpression(loc, type);
        } else if (e instanceof Expr.SuperVariableExpr) {
            return new SuperVariableExpression(loc, superType());
        } else if (e instanceof Expr.ThisMethodCallExpr) {
            List<Expression> args = exprs(((Expr.ThisMethodCallExpr) e).inputParameters);
            return new ThisMethodCallExpression(loc, TypeInfos.VOID, args, constructor(type, "this", args));
        } else if (e instanceof Expr.SuperMethodCallExpr) {
            List<Expression> args = exprs(((Expr.SuperMethodCallExpr) e).inputParameters);
            return new SuperMethodCallExpression(loc, TypeInfos.VOID, args, constructor(superType(), "super", args));
        } else if (e instanceof Expr.ArrayExpr) {
            Expression array = expr(((Expr.ArrayExpr) e).expr);
            return new ArrayLoadExpression(loc, element(array.getType()), array, expr(((Expr.ArrayExpr) e).index));
        } else if (e instanceof Expr.NewObjectExpr) {
            Expr.NewObjectExpr x = (Expr.NewObjectExpr) e;
            TypeInfo created = declarations.resolve(x.type, type);
            List<Expression> args = exprs(x.inputParameters);
            boolean source = created.getCodeUnitDetails().getSource() != null;
            MethodInfo constructor = source ? select(List.of(created), null, types(args)) : null;
            return new NewObjectExpression(loc, created, x.type, args, constructor);
        } else if (e instanceof Expr.NewKeyValueObjectExpr) {
            Expr.NewKeyValueObjectExpr x = (Expr.NewKeyValueObjectExpr) e;
            TypeInfo created = declarations.resolve(x.type, type);
            List<apex.jorje.semantic.ast.expression.NameValueParameter> parameters = new ArrayList<>();
            for (NameValueParameter p : x.keyValues) {
                parameters.add(new apex.jorje.semantic.ast.expression.NameValueParameter(
                        Locations.from(p.name.loc, p.value.loc), p.name, expr(p.value)));
            }
            return new NewKeyValueObjectExpression(loc, created.isResolved() ? created : TypeInfos.sObject(x.type.toString()),
                    x.type, parameters);
        } else if (e instanceof Expr.NewListInitExpr) {
            Expr.NewListInitExpr x = (Expr.NewListInitExpr) e;
            return new NewListInitExpression(loc, declarations.resolve(x.type, type), x.type, x.expr.map(this::expr).orElse(Expression.NOOP));
        } else if (e instanceof Expr.NewSetInitExpr) {
            Expr.NewSetInitExpr x = (Expr.NewSetInitExpr) e;
            return new NewSetInitExpression(loc, declarations.resolve(x.type, type), x.type, x.expr.map(this::expr).orElse(Expression.NOOP));
        } else if (e instanceof Expr.NewMapInitExpr) {
            Expr.NewMapInitExpr x = (Expr.NewMapInitExpr) e;
            return new NewMapInitExpression(loc, declarations.resolve(x.type, type), x.type, x.expr.map(this::expr).orElse(Expression.NOOP));
        } else if (e instanceof Expr.NewListLiteralExpr) {
            Expr.NewListLiteralExpr x = (Expr.NewListLiteralExpr) e;
            return new NewListLiteralExpression(loc, declarations.resolve(x.type, type), x.type, exprs(x.values));
        } else if (e instanceof Expr.NewSetLiteralExpr) {
            Expr.NewSetLiteralExpr x = (Expr.NewSetLiteralExpr) e;
            return new NewSetLiteralExpression(loc, declarations.resolve(x.type, type), x.type, exprs(x.values));
        } else if (e instanceof Expr.NewMapLiteralExpr) {
            Expr.NewMapLiteralExpr x = (Expr.NewMapLiteralExpr) e;
            List<MapEntryNode> entries = new ArrayList<>();
            for (MapLiteralKeyValue pair : x.pairs) {
                entries.add(new MapEntryNode(Locations.from(pair.key.loc, pair.value.loc), expr(pair.key), expr(pair.value)));
            }
            return new NewMapLiteralExpression(loc, declarations.resolve(x.type, type), x.type, entries);
        } else if (e instanceof Expr.BinaryExpr) {
            Expr.BinaryExpr x = (Expr.BinaryExpr) e;
            Expression left = expr(x.left);
            Expression right = expr(x.right);
            return new BinaryExpression(loc, binaryType(x.op, left.getType(), right.getType()), left, x.op, right);
        } else if (e instanceof Expr.BooleanExpr) {
            Expr.BooleanExpr x = (Expr.BooleanExpr) e;
            return new BooleanExpression(loc, TypeInfos.BOOLEAN, expr(x.left), x.op, expr(x.right));
        } else if (e instanceof Expr.AssignmentExpr) {
            Expr.AssignmentExpr x = (Expr.AssignmentExpr) e;
            Expression left;
            if (x.left instanceof Expr.ArrayExpr) {
                Expression array = expr(((Expr.ArrayExpr) x.left).expr);
                left = new ArrayStoreExpression(x.left.loc, element(array.getType()), array, expr(((Expr.ArrayExpr) x.left).index));
            } else {
                left = expr(x.left);
            }
            return new AssignmentExpression(loc, left.getType(), left, x.op, expr(x.right));
        } else if (e instanceof Expr.PrefixExpr) {
            Expr.PrefixExpr x = (Expr.PrefixExpr) e;
            Expression operand = expr(x.expr);
            return new PrefixExpression(loc, x.op == PrefixOp.NOT ? TypeInfos.BOOLEAN : operand.getType(), x.op, operand);
        } else if (e instanceof Expr.PostfixExpr) {
            Expression operand = expr(((Expr.PostfixExpr) e).expr);
            return new PostfixExpression(loc, operand.getType(), operand, ((Expr.PostfixExpr) e).op);
        } else if (e instanceof Expr.TernaryExpr) {
            Expr.TernaryExpr x = (Expr.TernaryExpr) e;
            Expression condition = expr(x.condition);
            Expression whenTrue = expr(x.trueExpr);
            Expression whenFalse = expr(x.falseExpr);
            return new TernaryExpression(loc, ternaryType(whenTrue.getType(), whenFalse.getType()), condition, whenTrue, whenFalse);
        } else if (e instanceof Expr.CastExpr) {
            Expr.CastExpr x = (Expr.CastExpr) e;
            return new CastExpression(loc, declarations.resolve(x.type, type), x.type, expr(x.expr));
        } else if (e instanceof Expr.InstanceOfExpr) {
            Expr.InstanceOfExpr x = (Expr.InstanceOfExpr) e;
            return new InstanceOfExpression(loc, TypeInfos.BOOLEAN, expr(x.expr), x.type);
        } else if (e instanceof Expr.ClassRefExpr) {
            return new ClassRefExpression(loc, TypeInfos.unresolved("System.Type"), ((Expr.ClassRefExpr) e).type);
        } else if (e instanceof Expr.TriggerVariableExpr) {
            Identifier variable = ((Expr.TriggerVariableExpr) e).variable;
            return new TriggerVariableExpression(loc, triggerVariableType(variable.value), variable);
        } else if (e instanceof Expr.SoqlExpr) {
            Expr.SoqlExpr x = (Expr.SoqlExpr) e;
            return new SoqlExpression(loc, soqlType(x.rawQuery), x.rawQuery, binds(x.bindExprs));
        } else if (e instanceof Expr.SoslExpr) {
            Expr.SoslExpr x = (Expr.SoslExpr) e;
            return new SoslExpression(loc, TypeInfos.listOf(TypeInfos.listOf(TypeInfos.SOBJECT)), x.rawQuery, binds(x.bindExprs));
        }
        throw new IllegalStateException("unknown expression " + e.getClass().getSimpleName());
    }

    private List<BindExpression> binds(List<Expr> binds) {
        List<BindExpression> list = new ArrayList<>();
        for (Expr bind : binds) {
            Expression expression = expr(bind);
            list.add(new BindExpression(bind.loc, expression.getType(), expression));
        }
        return list;
    }

    // ---------------------------------------------------------------- names and calls

    /** a, a.b.c, Type.field, foo().x: the last name is the variable, the rest its reference context. */
    private Expression variable(Expr.VariableExpr e) {
        if (e.names.isEmpty()) {
            return new VariableExpression(e.loc, unknown(), new EmptyReferenceExpression(type, context()),
                    new Identifier(e.loc, ""), unresolvedVariable(""));
        }
        Identifier last = e.names.get(e.names.size() - 1);
        ReferenceExpression reference = reference(e.dottedExpr, e.names.subList(0, e.names.size() - 1));
        Variable variable = EmptyReferenceExpression.isEmptyReference(reference) ? lookupVariable(last.value)
                : findField(reference.getType(), last.value);
        if (variable == null) {
            variable = unresolvedVariable(last.value);
        }
        return new VariableExpression(last.loc, variable.getType(), reference, last, variable);
    }

    /**
     * m(...) is looked up in this class, then in the classes enclosing it; x.m(...) in the type of
     * the receiver x (a value or a type name) and its supertypes. A call that finds no method gets
     * an unresolved MethodInfo on the receiver type (for m(...), this class).
     */
    private Expression call(Expr.MethodCallExpr e) {
        Identifier name = e.names.isEmpty() ? new Identifier(e.loc, "") : e.names.get(e.names.size() - 1);
        ReferenceExpression reference = reference(e.dottedExpr, e.names.subList(0, Math.max(0, e.names.size() - 1)));
        List<Expression> args = exprs(e.inputParameters);
        List<TypeInfo> argTypes = types(args);
        MethodInfo method = null;
        TypeInfo referenceType = reference.getType();
        if (EmptyReferenceExpression.isEmptyReference(reference)) {
            for (TypeInfo t = type; t != null && method == null; t = t.getEnclosingType()) {
                method = select(supertypes(t), name.value, argTypes);
                referenceType = method != null ? t : type;
            }
        } else {
            method = select(supertypes(referenceType), name.value, argTypes);
        }
        if (method == null) {
            method = unresolvedMethod(name.value, referenceType, argTypes);
        }
        return new MethodCallExpression(name.loc, method.getReturnType(), reference, name, args, method, referenceType);
    }

    /**
     * The receiver of names (all but the last of a dotted name). The first names may be a type
     * (the longest prefix that names one); the others are fields. A first name that is neither a
     * variable nor a type is taken as a type that did not resolve.
     */
    private ReferenceExpression reference(Optional<Expr> dotted, List<Identifier> names) {
        if (dotted.isEmpty() && names.isEmpty()) {
            return new EmptyReferenceExpression(type, context());
        }
        Expression dottedExpression = dotted.map(this::expr).orElse(Expression.NOOP);
        TypeInfo receiver = dottedExpression.getType();
        IdentifierContext context = IdentifierContext.OBJECT;
        int i = 0;
        Location start = dottedExpression.getLoc();
        if (dotted.isEmpty()) {
            Variable first = lookupVariable(names.get(0).value);
            if (first == null) {
                context = IdentifierContext.STATIC;
                receiver = null;
                for (int j = names.size(); j > 0 && receiver == null; j--) {
                    receiver = declarations.findType(names.subList(0, j).stream().map(n -> n.value)
                            .collect(Collectors.joining(".")), type);
                    i = j;
                }
                if (receiver == null) {
                    receiver = TypeInfos.unresolved(names.get(0).value);
                    i = 1;
                }
                start = Locations.from(names.get(0).loc, names.get(i - 1).loc);
            }
        }
        List<apex.jorje.data.Identifier> used = new ArrayList<>();
        List<Variable> variables = new ArrayList<>();
        for (; i < names.size(); i++) {
            Identifier name = names.get(i);
            Variable variable = used.isEmpty() && dotted.isEmpty() && context == IdentifierContext.OBJECT
                    ? lookupVariable(name.value) : findField(receiver, name.value);
            if (variable == null) {
                variable = unresolvedVariable(name.value);
            }
            if (used.isEmpty() && !Locations.isReal(dottedExpression.getLoc())) {
                start = name.loc;
            }
            used.add(name);
            variables.add(variable);
            receiver = variable.getType();
        }
        Location loc = used.isEmpty() ? start : Locations.from(start, used.get(used.size() - 1).getLoc());
        return new ReferenceExpression(loc, receiver, context, used, variables, dottedExpression);
    }

    private IdentifierContext context() {
        return isStatic ? IdentifierContext.STATIC : IdentifierContext.NONE;
    }

    private Variable lookupVariable(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        for (Map<String, Variable> scope : scopes) {
            if (scope.containsKey(key)) {
                return scope.get(key);
            }
        }
        for (TypeInfo t = type; t != null; t = t.getEnclosingType()) {
            Variable field = findField(t, name);
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    /** A field, property or enum value of type or a superclass. */
    private Variable findField(TypeInfo owner, String name) {
        for (TypeInfo t : supertypes(owner)) {
            for (Variable field : t.fields()) {
                if (field.getName().equalsIgnoreCase(name)) {
                    return field;
                }
            }
        }
        return null;
    }

    /** The type, then its superclasses and interfaces, nearest first. */
    private static List<TypeInfo> supertypes(TypeInfo type) {
        List<TypeInfo> all = new ArrayList<>();
        for (int i = 0; type != null && i < MAX_DEPTH; i++) {
            if (all.contains(type)) {
                break;
            }
            all.add(type);
            type = type.getParentType();
        }
        for (int i = 0; i < all.size() && all.size() < MAX_DEPTH; i++) {
            for (TypeInfo iface : all.get(i).getInterfaces()) {
                if (!all.contains(iface)) {
                    all.add(iface);
                }
            }
        }
        return all;
    }

    /**
     * The best method named name (a constructor when name is null) taking the argument types: an
     * exact parameter type counts 2, an assignable one 1, any other rules the method out.
     */
    private static MethodInfo select(List<TypeInfo> types, String name, List<TypeInfo> argTypes) {
        MethodInfo best = null;
        int bestScore = -1;
        for (TypeInfo t : types) {
            for (MethodInfo m : t.methods()) {
                boolean matches = name == null ? m.isConstructor()
                        : m.getKind() == MethodInfo.Kind.METHOD && m.getName().equalsIgnoreCase(name);
                if (!matches || m.getParameterTypes().size() != argTypes.size()) {
                    continue;
                }
                int score = 0;
                for (int i = 0; i < argTypes.size() && score >= 0; i++) {
                    TypeInfo p = m.getParameterTypes().get(i);
                    score = TypeInfoEquivalence.isEquivalent(p, argTypes.get(i)) ? score + 2
                            : TypeInfoUtil.isAssignable(p, argTypes.get(i)) ? score + 1 : -1;
                }
                if (score > bestScore) {
                    best = m;
                    bestScore = score;
                }
            }
        }
        return best;
    }

    private MethodInfo constructor(TypeInfo owner, String name, List<Expression> args) {
        MethodInfo constructor = owner.getCodeUnitDetails().getSource() == null ? null : select(List.of(owner), null, types(args));
        return constructor != null ? constructor : unresolvedMethod(name, owner, types(args));
    }

    private static MethodInfo unresolvedMethod(String name, TypeInfo owner, List<TypeInfo> argTypes) {
        return new MethodInfo(name, owner, unknown(), List.of(), argTypes, ModifierGroup.EMPTY, Locations.NONE,
                MethodInfo.Kind.METHOD, false, false);
    }

    private Variable unresolvedVariable(String name) {
        return new Variable(Member.Type.LOCAL, name, unknown(), type, Locations.NONE, ModifierGroup.EMPTY, false);
    }

    private static List<TypeInfo> types(List<Expression> exprs) {
        return exprs.stream().map(Expression::getType).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- expression types

    private static TypeInfo unknown() {
        return TypeInfos.unresolved("Object");
    }

    private TypeInfo superType() {
        return type.getParentType() != null ? type.getParentType() : TypeInfos.OBJECT;
    }

    private static TypeInfo literalType(apex.jorje.data.ast.LiteralType literal) {
        switch (literal) {
            case STRING: return TypeInfos.STRING;
            case INTEGER: return TypeInfos.INTEGER;
            case LONG: return TypeInfos.LONG;
            case DOUBLE: return TypeInfos.DOUBLE;
            case DECIMAL: return TypeInfos.DECIMAL;
            case TRUE:
            case FALSE: return TypeInfos.BOOLEAN;
            default: return TypeInfos.NULL;
        }
    }

    /** The element type of a List (T[]); unresolved for anything else. */
    private static TypeInfo element(TypeInfo list) {
        return TypeInfos.collectionKind(list).equals("list") ? list.getTypeArguments().get(0) : unknown();
    }

    /** + with a String (or Id) is concatenation; numbers widen (Integer, Long, Double, Decimal). */
    private static TypeInfo binaryType(BinaryOp op, TypeInfo left, TypeInfo right) {
        boolean text = isText(left) || isText(right);
        if (op == BinaryOp.ADDITION && text) {
            return TypeInfos.STRING;
        }
        int l = TypeInfoUtil.numericRank(left);
        int r = TypeInfoUtil.numericRank(right);
        if (l > 0 && r > 0) {
            return l >= r || op == BinaryOp.LEFT_SHIFT || op == BinaryOp.RIGHT_SHIFT
                    || op == BinaryOp.UNSIGNED_RIGHT_SHIFT ? left : right;
        }
        boolean temporal = TypeInfoEquivalence.isEquivalent(left, TypeInfos.DATE)
                || TypeInfoEquivalence.isEquivalent(left, TypeInfos.DATETIME) || TypeInfoEquivalence.isEquivalent(left, TypeInfos.TIME);
        if (temporal && r > 0 && (op == BinaryOp.ADDITION || op == BinaryOp.SUBTRACTION)) {
            return left;
        }
        if (TypeInfoEquivalence.isEquivalent(left, TypeInfos.BOOLEAN) && TypeInfoEquivalence.isEquivalent(right, TypeInfos.BOOLEAN)) {
            return TypeInfos.BOOLEAN;
        }
        return unknown();
    }

    private static boolean isText(TypeInfo type) {
        return TypeInfoEquivalence.isEquivalent(type, TypeInfos.STRING) || TypeInfoEquivalence.isEquivalent(type, TypeInfos.ID);
    }

    private static TypeInfo ternaryType(TypeInfo whenTrue, TypeInfo whenFalse) {
        if (TypeInfoEquivalence.isEquivalent(whenTrue, TypeInfos.NULL)) {
            return whenFalse;
        }
        int t = TypeInfoUtil.numericRank(whenTrue);
        int f = TypeInfoUtil.numericRank(whenFalse);
        return t > 0 && f > t ? whenFalse : whenTrue;
    }

    private static TypeInfo triggerVariableType(String name) {
        switch (name.toLowerCase(Locale.ROOT)) {
            case "new":
            case "old":
                return TypeInfos.listOf(TypeInfos.SOBJECT);
            case "newmap":
            case "oldmap":
                return TypeInfos.mapOf(TypeInfos.ID, TypeInfos.SOBJECT);
            case "size":
                return TypeInfos.INTEGER;
            case "isexecuting":
            case "isinsert":
            case "isupdate":
            case "isdelete":
            case "isundelete":
            case "isbefore":
            case "isafter":
                return TypeInfos.BOOLEAN;
            default:
                return unknown();
        }
    }

    /**
     * List of the SObject named after the query's outermost FROM (nested queries in parentheses
     * skipped); Integer for SELECT COUNT().
     */
    static TypeInfo soqlType(String query) {
        String lower = query.toLowerCase(Locale.ROOT);
        if (lower.matches("(?s)\\s*select\\s+count\\s*\\(\\s*\\).*")) {
            return TypeInfos.INTEGER;
        }
        int depth = 0;
        for (int i = 0; i < lower.length(); i++) {
            char c = lower.charAt(i);
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (depth == 0 && lower.startsWith("from", i) && (i == 0 || !Character.isJavaIdentifierPart(lower.charAt(i - 1)))
                    && i + 4 < lower.length() && Character.isWhitespace(lower.charAt(i + 4))) {
                int start = i + 4;
                while (start < lower.length() && Character.isWhitespace(lower.charAt(start))) {
                    start++;
                }
                int end = start;
                while (end < lower.length() && Character.isJavaIdentifierPart(lower.charAt(end))) {
                    end++;
                }
                if (end > start) {
                    return TypeInfos.listOf(TypeInfos.sObject(query.substring(start, end)));
                }
            }
        }
        return TypeInfos.listOf(TypeInfos.SOBJECT);
    }
}
