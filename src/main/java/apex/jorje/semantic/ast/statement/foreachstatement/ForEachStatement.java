/*
 * Models an enhanced for loop over a collection or a query. The constructor builds the loop
 * variable, the iterated expression and the body block. traverse and validate walk them with the
 * body pushed as its own scope. validate resolves and caches the list type, the loop variable type
 * and a ListCreator kind, and emit reads those cached fields, so emit relies on a successful
 * validate. emit produces an iterator source for each ListCreator kind, optionally guards query
 * cursors with a finally that releases them, then emits a hasNext/next loop that checks and
 * converts each element before assigning the loop variable and running the body.
 */
package apex.jorje.semantic.ast.statement.foreachstatement;

import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.data.ast.ForControl;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.Emit;
import apex.jorje.semantic.ast.ProfilingType;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.context.LoopStack;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.expression.ExpressionUtil;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.expression.SoqlExpression;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.ast.statement.BlockStatement;
import apex.jorje.semantic.ast.statement.ForEachInitFactory;
import apex.jorje.semantic.ast.statement.Statement;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.bcl.DatabaseEmitMethods;
import apex.jorje.semantic.bcl.IteratorEmitMethods;
import apex.jorje.semantic.bcl.ListEmitMethods;
import apex.jorje.semantic.bcl.ObjectEmitMethods;
import apex.jorje.semantic.bcl.SObjectEmitMethods;
import apex.jorje.semantic.bcl.SystemEmitMethods;
import apex.jorje.semantic.exception.UnexpectedCodePathException;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.variable.LocalVariableScope;
import apex.jorje.semantic.symbol.resolver.Distance;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.GenericTypeInfo;
import apex.jorje.semantic.symbol.type.GenericTypeInfoFactory;
import apex.jorje.semantic.symbol.type.InternalTypeInfo;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.ReifiedTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.common.CollectionTypeInfoUtil;
import apex.jorje.semantic.symbol.type.common.SObjectTypeInfoUtil;
import apex.jorje.semantic.symbol.type.naming.TypeEraser;
import apex.jorje.services.I18nSupport;

import java.util.Objects;

import org.objectweb.asm.Label;
import org.objectweb.asm.Opcodes;

public class ForEachStatement extends Statement {
    private final Expression list;
    private final ForEachInitFactory.ForEachVariable variable;
    private final Location loc;
    private final BlockStatement bodyStatement;
    private final LocalVariableScope locals;
    /**
     * Whether the loop has a statement body; validate rejects query-based loops without one.
     */
    private final boolean hasBlock;

    // Resolved during validation
    private GenericTypeInfo listType;
    /**
     * Declared type of the loop variable, taken from the variable expression in validate; emit
     * skips element conversion only when this is Object.
     */
    private TypeInfo loopVariableType;
    /**
     * Kind of iterated source, set in validate only after every child is valid and the list type
     * is a collection; emit switches on it, so emit needs it set.
     */
    private ListCreator listCreator;

    public ForEachStatement(AstNode definingNode, Stmnt.ForLoop stmnt, ForControl.EnhancedForControl forControl) {
        super(definingNode);

        this.variable = ForEachInitFactory.create(this, forControl);
        this.list = AstNodes.get().create(this, forControl.init.expr.orElse(null));
        this.loc = stmnt.loc;
        this.bodyStatement = BlockStatement.builder()
            .setDefiningNode(this)
            .setStmnt(stmnt.stmnt)
            .build();

        this.locals = new LocalVariableScope();

        // Recorded here because the body block is always built, even when the loop has no
        // statement.
        this.hasBlock = stmnt.stmnt.isPresent();
    }

    @Override
    public <T extends Scope> void traverse(AstVisitor<T> visitor, T scope) {
        scope.push(this);
        try {
            if (visitor.visit(this, scope)) {
                list.traverse(visitor, scope);
                scope.push(bodyStatement);
                try {

                    variable.declaration.traverse(visitor, scope);
                    variable.expression.traverse(visitor, scope);

                    bodyStatement.traverse(visitor, scope);
                } finally {
                    scope.pop(bodyStatement);
                }

            }
            visitor.visitEnd(this, scope);
        } finally {
            scope.pop(this);
        }
    }

    @Override
    public void validate(SymbolResolver symbols, ValidationScope scope) {
        scope.push(this);
        try {
            // Validated outside the body scope, matching the traversal order, so the iterated
            // expression cannot see the loop variable.
            list.validate(symbols, scope);
            scope.push(bodyStatement);
            try {
                variable.declaration.validate(symbols, scope);
                // The variable expression is validated only when its declaration is valid, so an
                // invalid declaration is never resolved further.
                if (!scope.getErrors().isInvalid(variable.declaration)) {
                    variable.expression.validate(symbols, scope);
                }
                bodyStatement.validate(symbols, scope);
            } finally {
                scope.pop(bodyStatement);
            }

            // Any invalid child marks the whole loop invalid and returns before listCreator,
            // listType and loopVariableType are set, which leaves them null.
            if (scope.getErrors().isInvalid(variable.declaration, variable.expression, list, bodyStatement)) {
                scope.getErrors().markInvalid(this);
                return;
            }

            if (!CollectionTypeInfoUtil.isCollection(list.getType())) {
                scope.getErrors().markInvalid(this, I18nSupport.getLabel("loop.must.iterate.over.collection", list.getType()));
                return;
            }

            // Classifies how the list expression was written (SOQL, Database.query, a dotted
            // field, a set, a plain list and so on); emit generates different code for each kind.
            listCreator = ListCreator.createListCreatorEnum(list, ListCreatorVisitors.INSTANCE);
            listType = (GenericTypeInfo) list.getType();
            loopVariableType = variable.expression.getType();
            final TypeInfo listElementType = CollectionTypeInfoUtil.getElementType(listType);
            if (listCreator.isQueryBased()) {
                if (!hasBlock) {
                    scope.getErrors().markInvalid(this, I18nSupport.getLabel("loop.with.query.requires.statement"));
                }

                // For a concrete SObject list the loop variable may be the element type or a list
                // of it for chunked iteration. For example, a query returning Account rows with a
                // loop variable of List<Account> gives an inner type of Account, which matches, so
                // no error is reported; a generic SObject variable or a generic SObject list is
                // also accepted.
                if (SObjectTypeInfoUtil.isConcreteSObjectList(listType)) {
                    TypeInfo innerElementType = CollectionTypeInfoUtil.isList(loopVariableType) ?
                        CollectionTypeInfoUtil.getElementType(loopVariableType) : loopVariableType;

                    if (!TypeInfoEquivalence.isEquivalent(innerElementType, TypeInfos.SOBJECT)
                        && !SObjectTypeInfoUtil.isGenericSObjectList(loopVariableType)
                        && !TypeInfoEquivalence.isEquivalent(
                        CollectionTypeInfoUtil.getElementType(listType), innerElementType)) {
                        scope.getErrors().markInvalid(
                            this,
                            I18nSupport.getLabel("loop.variable.mismatch.concrete.sobject.type",
                                CollectionTypeInfoUtil.getElementType(listType)));
                    }
                } else if (!(loopVariableType.getBasicType() == BasicType.SOBJECT)
                    && !SObjectTypeInfoUtil.isSObjectList(loopVariableType)) {
                    scope.getErrors().markInvalid(
                        this, I18nSupport.getLabel("loop.variable.mismatch.sobject.type"));
                }
            } else if (!Distance.get().canAssign(getDefiningType(), listElementType, loopVariableType)) {
                scope.getErrors().markInvalid(this, I18nSupport.getLabel("invalid.loop.type", listElementType,
                    loopVariableType));
            }
        } finally {
            scope.pop(this);
        }
    }

    @Override
    public void emit(Emitter emitter) {
        // Computed from listType and loopVariableType, which validate must have set.
        boolean isChunkIterator = isChunkIterator();
        LoopStack loopStack = emitter.getLoopStack();
        LoopStack.LoopContext loop = new LoopStack.LoopContext(emitter, bodyStatement.getLoc(), getLoc());
        loop.emitIterationCounter();

        // Options on different types
        // 1. We need to get back
        // - A list type
        // - Whether or not query locator is sobject or system
        // - Whether or not we need system mode

        IteratorInfo iterator = null;

        boolean isAggregateQuery = false;
        switch (listCreator) {
            // Dotted query results are emitted as the list expression itself and flagged so they
            // do not get the cursor-releasing finally.
            case AGGREGATE_FIELD:
            case SOQL_DOTTED_EXPRESSION:

                list.emit(emitter);
                iterator = IteratorInfo.builder()
                    .setIsQueryResult(true)
                    .setIsDottedQueryResult()
                    .setIsChunkIterator(isChunkIterator)
                    .build();
                break;
            case SOQL_EXPRESSION:
                final SoqlExpression soql = ExpressionUtil.getSoqlExpression(list);
                isAggregateQuery = soql.isAggregateQuery();

                // Argument order for GET_QUERY_LOCATOR: the bind expression, a boxed true, then
                // the boxed chunk flag.
                soql.getBindExpression().emit(emitter);
                emitter.push(Locations.NONE, true);
                emitter.box(TypeInfos.BOOLEAN);
                emitter.push(Locations.NONE, isChunkIterator);
                emitter.box(TypeInfos.BOOLEAN);

                ProfilingType.SOQL.emit(emitter, getLoc(), soql.getQuery());
                emitter.emit(Locations.NONE, DatabaseEmitMethods.GET_QUERY_LOCATOR);
                iterator = IteratorInfo.builder()
                    .setIsQueryResult(true)
                    .setIsChunkIterator(isChunkIterator)
                    .build();
                break;
            // Same locator call as the SOQL case, but the first argument is the query string
            // passed to the method and the batch size slot is pushed as null.
            case DATABASE_QUERY:
                final MethodCallExpression databaseQueryCall = ExpressionUtil.getMethodCallExpression(list);

                databaseQueryCall.getInputParameters().get(0).emit(emitter);
                // Batch Size
                emitter.emit(Locations.NONE, Opcodes.ACONST_NULL);
                emitter.push(Locations.NONE, true);
                emitter.box(TypeInfos.BOOLEAN);
                emitter.push(Locations.NONE, isChunkIterator);
                emitter.box(TypeInfos.BOOLEAN);
                ProfilingType.METHOD.emit(emitter, databaseQueryCall);
                emitter.emit(Locations.NONE, DatabaseEmitMethods.GET_QUERY_LOCATOR);
                iterator = IteratorInfo.builder()
                    .setIsQueryResult(true)
                    .setIsChunkIterator(isChunkIterator)
                    .build();

                break;
            // Runs the query eagerly with QUERY and iterates the result as a plain SObject list,
            // so it is not a query result and needs no cursor cleanup.
            case SYSTEM_DATABASE_QUERY:
                final MethodCallExpression systemDatabaseQueryCall = ExpressionUtil.getMethodCallExpression(list);

                systemDatabaseQueryCall.getInputParameters().get(0).emit(emitter);
                ProfilingType.SOQL.emit(emitter, systemDatabaseQueryCall);
                emitter.emit(getLoc(), DatabaseEmitMethods.QUERY);
                iterator = IteratorInfo.builder()
                    .setIsQueryResult(false)
                    .setListType(ReifiedTypeInfos.SOBJECT_LIST)
                    .setIsChunkIterator(isChunkIterator)
                    .build();
                break;
            case GET_SOBJECTS:
                final MethodCallExpression getSObjectsCall = ExpressionUtil.getMethodCallExpression(list);

                // The asserts only hold with assertions enabled; the if chain below rejects any
                // other parameter type at emit time as well.
                final MethodInfo method = getSObjectsCall.getMethod();
                assert method.getParameters().size() == 1;
                assert method.getParameters().get(0).getType().equals(TypeInfos.STRING)
                    || TypeInfoEquivalence.isEquivalent(InternalTypeInfos.SCHEMA_SOBJECT_FIELD,
                    method.getParameters().get(0).getType());

                getSObjectsCall.emitReferenceExpression(emitter);
                getSObjectsCall.getInputParameters().get(0).emit(emitter);
                // Must be either String or SObjectField type
                if (Objects.equals(method.getParameters().get(0).getType(), TypeInfos.STRING)) {
                    emitter.emit(loc, SObjectEmitMethods.getSObjectsSelectLoop(TypeInfos.STRING));
                } else if (TypeInfoEquivalence.isEquivalent(InternalTypeInfos.SCHEMA_SOBJECT_FIELD,
                    method.getParameters().get(0).getType())) {
                    emitter.emit(loc, SObjectEmitMethods.getSObjectsSelectLoop(TypeInfos.OBJECT));
                } else {
                    throw new UnexpectedCodePathException();
                }

                iterator = IteratorInfo.builder()
                    .setIsQueryResult(true)
                    .setIsChunkIterator(isChunkIterator)
                    .build();
                break;
            case LIST:
                list.emit(emitter);
                iterator = IteratorInfo.builder()
                    .setIsQueryResult(false)
                    .setIsChunkIterator(isChunkIterator)
                    .setListType(listType)
                    .build();
                break;
            // A set is copied into a new list of its element type, because the builder makes the
            // iterator defining type a List for sets. After NEW, the first DUP feeds the
            // constructor and the second keeps a reference to the new list beneath the addAll
            // receiver, so the filled list remains as the iterator source.
            case SET:
                iterator = IteratorInfo.builder()
                    .setIsQueryResult(false)
                    .setIsChunkIterator(isChunkIterator)
                    .setListType(listType)
                    .build();
                emitter.emitType(getLoc(), Opcodes.NEW, iterator.iteratorDefiningType);
                emitter.emit(loc, Opcodes.DUP);
                emitter.emit(loc, ObjectEmitMethods.constructor(iterator.iteratorDefiningType));
                emitter.emit(loc, Opcodes.DUP);
                list.emit(emitter);
                emitter.emit(getLoc(), ListEmitMethods.addAll(TypeInfos.LIST));
                break;
            default:
                throw new UnexpectedCodePathException();
        }

        // If it is system mode, then wrap call to iterator with this
        // Otherwise just emit an iterator call
        if (iterator.requiresSystemMode()) {
            int index = emitter.getMethodStack().peek().getLocalVariables().add();
            emitter.emit(Locations.NONE, Opcodes.DUP);
            emitter.emitVar(loc, Opcodes.ASTORE, index);
            emitter.getTryCatchFinallyStack().push(getFinallyEmitter(index));
            emitter.getTryCatchFinallyStack().startTryBlock();
        }

        // Chunk iterators take a boxed aggregate-query flag, which is true only for the
        // SOQL_EXPRESSION case with an aggregate query.
        if (isChunkIterator) {
            emitter.push(getLoc(), isAggregateQuery);
            emitter.box(TypeInfos.BOOLEAN);
            emitter.emit(loc, ListEmitMethods.chunkIterator(iterator.iteratorDefiningType,
                iterator.iteratorReturnType));
        } else {
            emitter.emit(loc, ListEmitMethods.iterator(iterator.iteratorDefiningType, iterator.iteratorReturnType));
        }

        // The iterator lives in a fresh local because the stack is emptied by each loop body.
        int iteratorVariable = emitter.getMethodStack().peek().getLocalVariables().add();
        emitter.emitVar(loc, Opcodes.ASTORE, iteratorVariable);

        // Recorded after the optional try block is pushed, so the loop context's try depth
        // includes the cursor guard.
        loop.setTryStackSize();
        loopStack.push(loop);

        Label start = new Label();
        // The continue label is placed right after start, so continue re-runs the hasNext test.
        emitter.emit(start);
        loop.emitContinueLabel();
        emitter.emitVar(loc, Opcodes.ALOAD, iteratorVariable);
        emitter.emit(Locations.NONE, IteratorEmitMethods.hasNext(iterator.iteratorReturnType));
        emitter.unbox(TypeInfos.BOOLEAN);
        Label exit = new Label();
        // Leaves the loop when hasNext, unboxed to an int, is zero.
        emitter.emitJump(Locations.NONE, Opcodes.IFEQ, exit);

        emitter.emitVar(loc, Opcodes.ALOAD, iteratorVariable);
        emitter.emit(Locations.NONE, IteratorEmitMethods.next(iterator.iteratorReturnType, iterator.elementType));
        // For a loop variable of any type other than Object, the fetched element is duplicated;
        // the duplicate and the first erased name go to the select-loop type check, and the
        // original element and the second name go to CONVERT, whose result is what gets assigned.
        if (!TypeInfoEquivalence.isEquivalent(loopVariableType, TypeInfos.OBJECT)) {
            String bytecodeName = TypeEraser.eraseBytecodeName(loopVariableType);
            emitter.emit(Locations.NONE, Opcodes.DUP);
            emitter.push(Locations.NONE, bytecodeName);
            emitter.emit(Locations.NONE, SystemEmitMethods.VALIDATE_VARIABLE_TYPE_FOR_SELECT_LOOP);
            emitter.push(Locations.NONE, bytecodeName);
            emitter.emit(Locations.NONE, SystemEmitMethods.CONVERT);
        }

        // Emitting the variable expression stores the value on the stack into the loop variable;
        // the same pattern with a pushed null clears it after the loop.
        variable.expression.emit(emitter);
        // The counter is incremented before the body runs, so it counts iterations that have
        // started.
        loop.emitIterationCounterIncrement();
        bodyStatement.emit(emitter);

        emitter.emitJump(bodyStatement.getLoc(), Opcodes.GOTO, start);
        emitter.emit(exit);
        // The loop context must be popped in the order it was pushed; the assert checks that the
        // body left the stack balanced.
        LoopStack.LoopContext sanity = loopStack.pop();
        assert loop == sanity;

        // Clearing the iterator local and the loop variable drops references to the iterator and
        // the last element once the loop ends.
        emitter.emit(loc, Opcodes.ACONST_NULL);
        emitter.emitVar(loc, Opcodes.ASTORE, iteratorVariable);

        emitter.emit(loc, Opcodes.ACONST_NULL);
        variable.expression.emit(emitter);

        loop.emitZeroIterationCounter();

        // Closes the try opened for cursor-backed queries; the finally emitter pushed earlier
        // releases the cursor and NOOP adds nothing more.
        if (iterator.requiresSystemMode()) {
            emitter.getTryCatchFinallyStack().endBlock();
            emitter.getTryCatchFinallyStack().pop(Emit.NOOP);
        }
    }

    @Override
    public Location getLoc() { return loc; }

    /**
     * Builds the finally body for cursor-backed loops: it loads the locator saved at index,
     * removes its keep-alive cursor, and nulls the local.
     */
    private Emit getFinallyEmitter(final int index) {
        return emitter -> {
            emitter.emitVar(loc, Opcodes.ALOAD, index);
            emitter.emit(Locations.NONE, SystemEmitMethods.REMOVE_KEEP_ALIVE_CURSOR);
            emitter.emit(loc, Opcodes.ACONST_NULL);
            emitter.emitVar(loc, Opcodes.ASTORE, index);
        };
    }

    /**
     * Decides whether the loop receives elements in lists rather than one at a time. For example,
     * with listType List<Account>, a loop variable of Account returns false, while List<Account>
     * returns true because Account is assignable to Account. A List<SObject> variable over a
     * generic SObject list also returns true, and any non-list variable that is not the element
     * type returns false.
     */
    private boolean isChunkIterator() {
        // Check if the list type is a collection
        if (CollectionTypeInfoUtil.isCollection(listType)) {
            // A loop variable of the element type iterates element by element
            TypeInfo listElementType = CollectionTypeInfoUtil.getElementType(listType);
            if (TypeInfoEquivalence.isEquivalent(listElementType, loopVariableType)) {
                return false;
            }
            // Finally, if the loop variable is a list, check if the list's element type is assignable to its type param
            if (CollectionTypeInfoUtil.isList(loopVariableType)) {
                TypeInfo loopVariableElementType = CollectionTypeInfoUtil.getElementType(loopVariableType);
                return Distance.get().canAssign(this.getDefiningType(), listElementType,
                    loopVariableElementType) ||
                    loopVariableElementType.getBasicType() == BasicType.SOBJECT &&
                    SObjectTypeInfoUtil.isGenericSObjectList(listType);
            }
        }
        return false;
    }

    public LocalVariableScope getLocals() { return locals; }

    /**
     * Types the emitted iterator calls need: the type owning iterator(), the iterator's type, and
     * the element type next() returns; isQueryResult and isDottedQueryResult decide whether the
     * cursor guard is emitted.
     */
    private static class IteratorInfo {
        private final boolean isQueryResult;
        private final TypeInfo iteratorReturnType;
        private final TypeInfo elementType;
        private final TypeInfo iteratorDefiningType;
        private final boolean isDottedQueryResult;

        private IteratorInfo(Builder builder) {
            this.isQueryResult = builder.isQueryResult;
            this.iteratorReturnType = builder.iteratorReturnType;
            this.elementType = builder.elementType;
            this.iteratorDefiningType = builder.iteratorDefiningType;
            this.isDottedQueryResult = builder.isDottedQueryResult;
        }

        private static Builder builder() {
            return new Builder();
        }

        /**
         * Only query results that are not dotted need the cursor released in a finally.
         */
        private boolean requiresSystemMode() {
            return isQueryResult && !isDottedQueryResult;
        }

        /**
         * Collects the flags and the list type; build derives all three types from them, so
         * setters can be called in any order before build.
         */
        private static class Builder {
            private boolean isQueryResult;
            private boolean isChunkIterator;
            private TypeInfo iteratorDefiningType;
            private TypeInfo elementType;
            /**
             * Only query results depend on the chunk flag; other sources always use the system
             * iterator with Object elements.
             */
            private InternalTypeInfo iteratorReturnType;
            // Temp variable
            private GenericTypeInfo oldListType;
            private boolean isDottedQueryResult;

            /**
             * For example, a non-chunked SOQL loop gets a locator iterator with SObject elements
             * defined on the query locator. A Set<String> source gets SYSTEM_ITERATOR with Object
             * elements, defined on a List<String> built from the set's element type. A plain list
             * source is its own defining type.
             */
            private IteratorInfo build() {
                if (isQueryResult) {
                    if (isChunkIterator) {
                        iteratorReturnType = InternalTypeInfos.DATABASE_QUERY_LOCATOR_CHUNK_ITERATOR;
                        elementType = TypeInfos.OBJECT;
                    } else {
                        iteratorReturnType = InternalTypeInfos.DATABASE_QUERY_LOCATOR_ITERATOR;
                        elementType = TypeInfos.SOBJECT;
                    }
                } else {
                    iteratorReturnType = InternalTypeInfos.SYSTEM_ITERATOR;
                    elementType = TypeInfos.OBJECT;
                }

                if (isQueryResult) {
                    iteratorDefiningType = InternalTypeInfos.DATABASE_QUERY_LOCATOR;
                } else if (CollectionTypeInfoUtil.isSet(oldListType)) {
                    iteratorDefiningType = GenericTypeInfoFactory
                        .createList(CollectionTypeInfoUtil.getElementType(oldListType));
                } else {
                    iteratorDefiningType = oldListType;
                }

                return new IteratorInfo(this);
            }

            private Builder setIsQueryResult(boolean isQueryResult) {
                this.isQueryResult = isQueryResult;
                return this;
            }

            private Builder setIsChunkIterator(boolean isChunkIterator) {
                this.isChunkIterator = isChunkIterator;
                return this;
            }

            private Builder setListType(GenericTypeInfo listType) {
                this.oldListType = listType;
                return this;
            }

            /**
             * Takes no argument because the flag only ever needs to be turned on; the unset
             * default is false.
             */
            private Builder setIsDottedQueryResult() {
                this.isDottedQueryResult = true;
                return this;
            }
        }
    }
}
