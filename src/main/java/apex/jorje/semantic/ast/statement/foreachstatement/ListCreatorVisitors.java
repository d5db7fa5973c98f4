/*
 * Answers yes-or-no questions about an Apex expression: whether its type is a set, whether it is
 * SOQL or reads a variable whose dotted expression is SOQL, whether it calls an SObject
 * getSObjects method or Database.query with or without a leading System qualifier, and whether it
 * reads an aggregate SObject field. It also reports its defining code unit's version. Most checks
 * pass the expression and one of the static visitors to BooleanScope.evaluate, whose visitEnd
 * hooks write the answer into the scope. The visitors keep no state of their own, so the single
 * INSTANCE is shared.
 */
package apex.jorje.semantic.ast.statement.foreachstatement;

import apex.common.base.MoreStrings;
import apex.common.collect.MoreIterables;
import apex.jorje.data.ast.Identifier;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.expression.ExpressionUtil;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.expression.ReferenceType;
import apex.jorje.semantic.ast.expression.VariableExpression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.BooleanScope;
import apex.jorje.semantic.compiler.Namespaces;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.variable.SObjectFieldInfo;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.member.variable.VariableVisitor;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.common.CollectionTypeInfoUtil;
import apex.jorje.services.Version;

import java.util.List;

class ListCreatorVisitors {
    /**
     * The only instance; the private constructor keeps it that way, and callers reach the
     * predicates through it.
     */
    static final ListCreatorVisitors INSTANCE = new ListCreatorVisitors();

    /**
     * Reacts only to variables being read (LOAD); each qualifying node overwrites the scope value,
     * so when several are visited the last one decides.
     */
    private static final AstVisitor<BooleanScope> IS_SOQL_DOTTED = new AstVisitor<BooleanScope>() {
        @Override
        public void visitEnd(VariableExpression node, BooleanScope scope) {
            if (node.getReferenceType() == ReferenceType.LOAD) {
                scope.setValue(ExpressionUtil.isSoqlExpression(node.getReferenceContext().getDottedExpression()));
            }
        }
    };

    /**
     * True only when the called method is defined on an SObject-based type and is named
     * getSObjects in any letter case; every method call visited overwrites the result.
     */
    private static final AstVisitor<BooleanScope> IS_GET_SOBJECTS = new AstVisitor<BooleanScope>() {
        @Override
        public void visitEnd(MethodCallExpression node, BooleanScope scope) {
            MethodInfo method = node.getMethod();
            scope.setValue(method.getDefiningType().getBasicType() == BasicType.SOBJECT
                    && method.getName().equalsIgnoreCase("getSObjects"));
        }
    };

    /**
     * Differs from IS_SYSTEM_DATABASE_QUERY only in the last test: a call written Database.query
     * matches here, while one whose name list starts with System, as in System.Database.query,
     * matches only there.
     */
    private static final AstVisitor<BooleanScope> IS_DATABASE_QUERY = new AstVisitor<BooleanScope>() {
        @Override
        public void visitEnd(MethodCallExpression node, BooleanScope scope) {
            MethodInfo method = node.getMethod();
            scope.setValue(TypeInfoEquivalence.isEquivalent(InternalTypeInfos.DATABASE, method.getDefiningType())
                    && method.getName().equalsIgnoreCase("query")
                    && !firstIdentifierIsSystem(node.getReferenceContext().getNames()));
        }
    };

    private static final AstVisitor<BooleanScope> IS_SYSTEM_DATABASE_QUERY = new AstVisitor<BooleanScope>() {
        @Override
        public void visitEnd(MethodCallExpression node, BooleanScope scope) {
            MethodInfo method = node.getMethod();
            scope.setValue(TypeInfoEquivalence.isEquivalent(InternalTypeInfos.DATABASE, method.getDefiningType())
                    && method.getName().equalsIgnoreCase("query")
                    && firstIdentifierIsSystem(node.getReferenceContext().getNames()));
        }
    };

    /**
     * Every variable kind falls to _default and yields false, except SObject fields, which yield
     * true only for the AGGREGATE category.
     */
    private static final VariableVisitor<Boolean, Void> IS_AGGREGATE_FIELD =
            new VariableVisitor.Default<Boolean, Void>() {
        @Override
        public Boolean _default(Variable info, Void context) {
            return false;
        }

        @Override
        public Boolean visit(SObjectFieldInfo info, Void context) {
            return info.getCategory() == SObjectFieldInfo.Category.AGGREGATE;
        }
    };

    /**
     * Like IS_SOQL_DOTTED, looks only at reads and hands the bound variable to IS_AGGREGATE_FIELD.
     */
    private static final AstVisitor<BooleanScope> IS_AGGREGATE_EXPRESSION = new AstVisitor<BooleanScope>() {
        @Override
        public void visitEnd(VariableExpression node, BooleanScope scope) {
            if (node.getReferenceType() == ReferenceType.LOAD) {
                scope.setValue(node.getVariable().accept(IS_AGGREGATE_FIELD, VariableVisitor.Context.NONE));
            }
        }
    };

    private ListCreatorVisitors() { }

    /**
     * Compares the first name of a qualified reference with the System namespace's global name,
     * ignoring case, so "system" and "SYSTEM" both count.
     */
    private static boolean firstIdentifierIsSystem(List<Identifier> names) {
        return MoreStrings.equalsIgnoreCase(
                MoreIterables.getFirst(names).value,
                Namespaces.SYSTEM.getGlobal());
    }

    /**
     * Decided from the static type alone; the expression tree is not walked.
     */
    boolean isSet(Expression expression) {
        return CollectionTypeInfoUtil.isSet(expression.getType());
    }

    boolean isSoqlExpression(Expression expression) {
        return ExpressionUtil.isSoqlExpression(expression);
    }

    boolean isSoqlDottedExpression(Expression expression) {
        return BooleanScope.evaluate(expression, IS_SOQL_DOTTED, false);
    }

    boolean isGetSObjects(Expression expression) {
        return BooleanScope.evaluate(expression, IS_GET_SOBJECTS, false);
    }

    boolean isDatabaseQuery(Expression expression) {
        return BooleanScope.evaluate(expression, IS_DATABASE_QUERY, false);
    }

    boolean isSystemDatabaseQuery(Expression expression) {
        return BooleanScope.evaluate(expression, IS_SYSTEM_DATABASE_QUERY, false);
    }

    boolean isAggregateField(Expression expression) {
        return BooleanScope.evaluate(expression, IS_AGGREGATE_EXPRESSION, false);
    }

    /**
     * Reads the version from the code unit of the type the expression is defined in, not from the
     * expression's own result type.
     */
    Version getExpressionVersion(Expression expression) {
        return expression.getDefiningType().getCodeUnitDetails().getVersion();
    }
}
