/*
 * Turns an optional run-as-mode identifier on a DML statement into a load of the matching
 * AccessLevel field, so the mode travels on as an ordinary variable expression.
 */
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.Identifier;
import apex.jorje.data.Identifiers;
import apex.jorje.data.Locations;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.expression.VariableExpression;

import com.google.common.collect.ImmutableList;

import java.util.Optional;

public class DmlRunAsModeVariableUtil {

    /**
     * Maps each mode to the AccessLevel field name it loads; the lookup in
     * getAccessLevelParameterVariable goes by the constant name, not by this string.
     */
    public enum RunAsMode {
        USER("USER_MODE"),
        SYSTEM("SYSTEM_MODE");
        final String fieldName;

        RunAsMode(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return fieldName;
        }
    }

    public static Optional<VariableExpression> getAccessLevelParameterVariable(Statement dmlStatement, Optional<Identifier> runAsModeIdentifier) {
        if (runAsModeIdentifier.isPresent()) {
            // Upper-casing makes the match case-insensitive, so "user" and "User" both give USER;
            // any other text makes valueOf throw IllegalArgumentException.
            RunAsMode runAsMode = RunAsMode.valueOf(
                runAsModeIdentifier.get().getValue().toUpperCase());
            // Both name parts reuse the identifier's position, with the field part shifted right
            // by the length of "AccessLevel": an identifier at column 10 gives the field part
            // column 21.
            VariableExpression accessLevelVariable = VariableExpression.createLoad(dmlStatement, (Expr.VariableExpr) Expr._VariableExpr(
                Optional.empty(),
                false,
                ImmutableList.of(
                        Identifiers.newIdentifier(runAsModeIdentifier.get().getLoc(), "AccessLevel"),
                        Identifiers.newIdentifier(
                                Locations.loc(
                                        runAsModeIdentifier.get().getLoc().getLine(),
                                        runAsModeIdentifier.get().getLoc().getColumn() + "AccessLevel".length()),
                                runAsMode.fieldName)
                )
            ));
            return Optional.of(accessLevelVariable);
        }
        // No identifier means no mode was written, so no variable is built.
        return Optional.empty();
    }
}
