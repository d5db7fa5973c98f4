/*
 * Static helpers for extract refactorings: canExtract decides whether an expression may be pulled
 * out into a variable, canExtractConstant whether it is a literal constant, getLineNumber finds a
 * node's source line, and parse builds an Apex parser over a string. Both checks run an AstVisitor
 * through BooleanScope.evaluate, whose last argument is the starting value and which returns the
 * value the visitor leaves in the scope.
 */
package apex.jorje.lsp.impl.utils;

import apex.jorje.data.ast.LiteralType;
import apex.jorje.data.ast.PrefixOp;
import apex.jorje.parser.impl.ApexLexer;
import apex.jorje.parser.impl.ApexParser;
import apex.jorje.parser.impl.CaseInsensitiveReaderStream;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.expression.ArrayLoadExpression;
import apex.jorje.semantic.ast.expression.ArrayStoreExpression;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.expression.ExpressionUtil;
import apex.jorje.semantic.ast.expression.LiteralExpression;
import apex.jorje.semantic.ast.expression.PostfixExpression;
import apex.jorje.semantic.ast.expression.PrefixExpression;
import apex.jorje.semantic.ast.expression.VariableExpression;
import apex.jorje.semantic.ast.statement.VariableDeclaration;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.BooleanScope;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.TokenStream;

public class ExtractUtil {

  /**
   * Rejects array stores, null literals and prefix ++ or --, and it rejects a variable whose
   * defining node contains an array load or store, a prefix or postfix expression, or a variable
   * declaration. The expression's type must also be resolved and not void. For example, "-x" can
   * pass, while "++i", "null" and a call to a void method fail.
   */
  public static Boolean canExtract(final Expression node) {
    return BooleanScope.evaluate(
        node,
        new AstVisitor<BooleanScope>() {
          @Override
          protected boolean defaultVisit() {
            return false;
          }

          @Override
          public void visitEnd(ArrayStoreExpression node, BooleanScope scope) {
            scope.setValue(false);
          }

          @Override
          public void visitEnd(LiteralExpression node, BooleanScope scope) {
            scope.setValue(node.getLiteralType() != LiteralType.NULL);
          }

          @Override
          public void visitEnd(PrefixExpression node, BooleanScope scope) {
            scope.setValue(node.getOp() != PrefixOp.INC && node.getOp() != PrefixOp.DEC);
          }

          // Judges a variable reference by inspecting the node that defines it, with a nested
          // visitor that starts from true and turns false on any side-effecting construct.
          @Override
          public void visitEnd(VariableExpression node, BooleanScope scope) {
            scope.setValue(
                BooleanScope.evaluate(
                    node.getDefiningNode(),
                    new AstVisitor<BooleanScope>() {
                      @Override
                      public void visitEnd(ArrayLoadExpression expression, BooleanScope scope) {
                        scope.setValue(false);
                      }

                      @Override
                      public void visitEnd(ArrayStoreExpression expression, BooleanScope scope) {
                        scope.setValue(false);
                      }

                      @Override
                      public void visitEnd(PostfixExpression expression, BooleanScope scope) {
                        scope.setValue(false);
                      }

                      @Override
                      public void visitEnd(PrefixExpression expression, BooleanScope scope) {
                        scope.setValue(false);
                      }

                      @Override
                      public void visitEnd(VariableDeclaration expression, BooleanScope scope) {
                        scope.setValue(false);
                      }
                    },
                    true));
          }
        },
        true)
        && isValid(node.getType());
  }

  /**
   * Starts from false and accepts only literals and prefix expressions over a literal. For
   * example, "5" and "-5" pass, while a variable or a call does not.
   */
  public static Boolean canExtractConstant(final Expression node) {
    return BooleanScope.evaluate(
        node,
        new AstVisitor<BooleanScope>() {
          @Override
          protected boolean defaultVisit() {
            return false;
          }

          @Override
          public void visitEnd(LiteralExpression node, BooleanScope scope) {
            scope.setValue(true);
          }

          // The literal check looks only at the direct operand, so "-(5)" passes only if that
          // operand is itself a literal expression.
          @Override
          public void visitEnd(PrefixExpression node, BooleanScope scope) {
            scope.setValue(ExpressionUtil.isLiteralExpression(node.getExpression()));
          }
        },
        false);
  }

  /**
   * Rejects null, unresolved and void types, because none of these can be the declared type of an
   * extracted variable.
   */
  private static Boolean isValid(TypeInfo type) {
    return type != null && type.isResolved() && !TypeInfoEquivalence.isEquivalent(type, TypeInfos.VOID);
  }

  /**
   * An expression is resolved recursively through its defining node until a node that is not an
   * Expression supplies the location.
   */
  public static int getLineNumber(AstNode node) {
    if (node instanceof Expression) {
      return getLineNumber(((Expression) node).getDefiningNode());
    }
    return node.getLoc().getLine();
  }

  /**
   * The stream is case-insensitive, to match Apex's case-insensitive keywords. The parser is
   * returned without any rule run, so the caller chooses which grammar rule to invoke.
   */
  public static ApexParser parse(String source) {
    CharStream stream = CaseInsensitiveReaderStream.create(source);
    ApexLexer lexer = new ApexLexer(stream);
    TokenStream tokenStream = new CommonTokenStream(lexer);
    return new ApexParser(tokenStream);
  }
}
