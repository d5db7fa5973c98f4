// Part of the stand-in Apex compiler (see README): SOQL data AST, WithIdentifierClause.
package apex.jorje.data.soql;

import apex.jorje.data.Identifier;

import java.util.List;

/**
 * WITH name (e.g. SECURITY_ENFORCED), or WITH name(key=value, ...).
 */
public abstract class WithIdentifierClause {
    private WithIdentifierClause() {
    }

    public abstract <T> T match(MatchBlock<T> matchBlock);

    public interface MatchBlock<T> {
        T _case(WithIdentifier x);
        T _case(WithIdentifierTuple x);
    }

    public static WithIdentifierClause _WithIdentifier(Identifier identifier) {
        return new WithIdentifier(identifier);
    }

    public static WithIdentifierClause _WithIdentifierTuple(Identifier identifier, List<WithClause.WithValue> values) {
        return new WithIdentifierTuple(identifier, values);
    }

    public static final class WithIdentifier extends WithIdentifierClause {
        public final Identifier identifier;

        WithIdentifier(Identifier identifier) {
            this.identifier = identifier;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }

    public static final class WithIdentifierTuple extends WithIdentifierClause {
        public final Identifier identifier;
        public final List<WithClause.WithValue> values;

        WithIdentifierTuple(Identifier identifier, List<WithClause.WithValue> values) {
            this.identifier = identifier;
            this.values = values;
        }

        @Override
        public <T> T match(MatchBlock<T> matchBlock) {
            return matchBlock._case(this);
        }
    }
}
