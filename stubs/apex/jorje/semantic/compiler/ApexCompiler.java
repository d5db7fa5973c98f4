// Part of the stand-in Apex compiler (see README): the entry point that compiles sources together.
package apex.jorje.semantic.compiler;

import apex.jorje.data.Locations;
import apex.jorje.data.ast.CompilationUnit;
import apex.jorje.parser.impl.ApexLexer;
import apex.jorje.parser.impl.ApexParser;
import apex.jorje.parser.impl.CaseInsensitiveReaderStream;
import apex.jorje.parser.impl.HiddenToken;
import apex.jorje.semantic.ast.compilation.Compilation;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierNode;
import apex.jorje.semantic.ast.visitor.AdditionalPassScope;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.symbol.type.TypeInfos;

import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.antlr.runtime.CommonTokenStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Compiles several sources together, so that each may use the types of the others:
 * {@code ApexCompiler.builder().setInput(sources).setVisitor(v).build().compile()} gives one
 * CodeUnit per source, in input order, after running the visitor (if any) over each. Bad source
 * never throws: a unit keeps what parsed.
 */
public final class ApexCompiler {
    private static final Logger logger = LoggerFactory.getLogger(ApexCompiler.class);

    private final List<SourceFile> sources;
    private final AstVisitor<AdditionalPassScope> visitor;

    private ApexCompiler(List<SourceFile> sources, AstVisitor<AdditionalPassScope> visitor) {
        this.sources = sources;
        this.visitor = visitor;
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<CodeUnit> compile() {
        List<Parsed> parsed = sources.stream().map(Parsed::new).collect(Collectors.toList());
        Declarations declarations = new Declarations();
        for (Parsed p : parsed) {
            p.guard(() -> declarations.declareType(p.decl, null, p.source));
        }
        for (Parsed p : parsed) {
            p.guard(() -> declarations.declareMembers(p.decl));
        }
        List<CodeUnit> units = new ArrayList<>();
        for (Parsed p : parsed) {
            Compilation node = null;
            if (p.decl != null) {
                try {
                    node = new BodyBuilder(declarations).build(p.decl);
                } catch (RuntimeException e) {
                    logger.error("Could not build the tree of {}", p.source.getKnownName(), e);
                    p.errors.add("internal error: " + e);
                }
            }
            if (node == null) {
                node = new UserClass(Locations.NONE, new ModifierNode(Locations.NONE, ModifierGroup.EMPTY),
                        TypeInfos.unresolved(""), Locations.NONE, new ArrayList<>());
            }
            units.add(new CodeUnit(p.source, node, p.hiddenTokens, p.errors));
        }
        if (visitor != null) {
            units.forEach(unit -> unit.additionalValidate(visitor));
        }
        return units;
    }

    /** One source, parsed: its top-level declaration (null if none), comments and syntax errors. */
    private static final class Parsed {
        final SourceFile source;
        final List<String> errors = new ArrayList<>();
        Object decl;
        NavigableMap<Integer, HiddenToken> hiddenTokens = new TreeMap<>();

        Parsed(SourceFile source) {
            this.source = source;
            try {
                ApexParser parser = new ApexParser(new CommonTokenStream(
                        new ApexLexer(CaseInsensitiveReaderStream.create(source.getBody()))));
                hiddenTokens = parser.getHiddenTokenMap();
                CompilationUnit unit = parser.compilationUnit();
                parser.getErrors().forEach(error -> errors.add(error.toString()));
                decl = unit instanceof CompilationUnit.ClassDeclUnit ? ((CompilationUnit.ClassDeclUnit) unit).body
                        : unit instanceof CompilationUnit.InterfaceDeclUnit ? ((CompilationUnit.InterfaceDeclUnit) unit).body
                        : unit instanceof CompilationUnit.EnumDeclUnit ? ((CompilationUnit.EnumDeclUnit) unit).body : null;
            } catch (Exception e) {
                logger.error("Could not parse {}", source.getKnownName(), e);
                errors.add("internal error: " + e);
            }
        }

        void guard(Runnable pass) {
            if (decl == null) {
                return;
            }
            try {
                pass.run();
            } catch (RuntimeException e) {
                logger.error("Could not declare the types of {}", source.getKnownName(), e);
                errors.add("internal error: " + e);
                decl = null;
            }
        }
    }

    public static final class Builder {
        private final List<SourceFile> sources = new ArrayList<>();
        private AstVisitor<AdditionalPassScope> visitor;

        public Builder setInput(List<SourceFile> sources) {
            this.sources.clear();
            this.sources.addAll(sources);
            return this;
        }

        /** A visitor run over every unit after the compile (with an AdditionalPassScope). */
        public Builder setVisitor(AstVisitor<AdditionalPassScope> visitor) {
            this.visitor = visitor;
            return this;
        }

        public ApexCompiler build() {
            return new ApexCompiler(sources, visitor);
        }
    }
}
