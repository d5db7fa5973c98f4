package apex.jorje.lsp.impl.utils;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.compilation.Compilation;
import apex.jorje.semantic.ast.compilation.UserEnum;
import apex.jorje.semantic.ast.compilation.UserInterface;
import apex.jorje.semantic.ast.member.Method;
import apex.jorje.semantic.ast.member.Property;

import java.net.URI;

import org.eclipse.lsp4j.DocumentSymbol;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.SymbolKind;

/**
 * Document symbols of declarations (types, methods, properties). Without the text, the range and the
 * selection range are both the span of the declaration's name.
 */
public class Symbols {
    public DocumentSymbol from(URI uri, AstNode node) {
        Range range = Locations.from(uri, node.getLoc()).getRange();
        String name;
        SymbolKind kind;
        if (node instanceof Compilation) {
            String apexName = node.getDefiningType().getApexName();
            name = apexName.substring(apexName.lastIndexOf('.') + 1);
            kind = node instanceof UserInterface ? SymbolKind.Interface
                    : node instanceof UserEnum ? SymbolKind.Enum : SymbolKind.Class;
        } else if (node instanceof Method) {
            name = ((Method) node).getMethodInfo().getName();
            kind = ((Method) node).getMethodInfo().isConstructor() ? SymbolKind.Constructor : SymbolKind.Method;
        } else if (node instanceof Property) {
            name = ((Property) node).getFieldInfo().getName();
            kind = SymbolKind.Property;
        } else {
            throw new IllegalArgumentException("No symbol for " + node.getClass().getSimpleName());
        }
        return new DocumentSymbol(name, kind, range, new Range(range.getStart(), range.getEnd()));
    }

    /** Made by the compiler rather than written: a default constructor or an initializer block. */
    public boolean isGenerated(Method method) {
        return method.getMethodInfo().isGenerated();
    }
}
