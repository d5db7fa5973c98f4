// Part of the stand-in Apex compiler (see README): the SOQL rules of ApexParser.
package apex.jorje.parser.impl;

import apex.jorje.data.Identifier;
import apex.jorje.data.Identifiers;
import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.soql.DistanceFunctionExpr;
import apex.jorje.data.soql.Field;
import apex.jorje.data.soql.FieldIdentifier;
import apex.jorje.data.soql.FromClause;
import apex.jorje.data.soql.FromExpr;
import apex.jorje.data.soql.GroupByClause;
import apex.jorje.data.soql.GroupByExpr;
import apex.jorje.data.soql.GroupByType;
import apex.jorje.data.soql.HavingClause;
import apex.jorje.data.soql.LimitClause;
import apex.jorje.data.soql.OffsetClause;
import apex.jorje.data.soql.Order;
import apex.jorje.data.soql.OrderByClause;
import apex.jorje.data.soql.OrderByExpr;
import apex.jorje.data.soql.OrderNull;
import apex.jorje.data.soql.Query;
import apex.jorje.data.soql.QueryExpr;
import apex.jorje.data.soql.QueryLiteral;
import apex.jorje.data.soql.QueryOp;
import apex.jorje.data.soql.SelectClause;
import apex.jorje.data.soql.SelectExpr;
import apex.jorje.data.soql.TrackingType;
import apex.jorje.data.soql.WhereClause;
import apex.jorje.data.soql.WhereCompoundOp;
import apex.jorje.data.soql.WhereExpr;
import apex.jorje.data.soql.WhereUnaryOp;
import apex.jorje.data.soql.WithClause;
import apex.jorje.data.soql.WithIdentifierClause;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.runtime.BufferedTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

/**
 * Parses SOQL from the text of a token stream (the lexer covers every character, so the tokens'
 * texts give the source back) with a scanner of its own. Locations are offsets in that text. A
 * clause's location is its keywords' (LIMIT and OFFSET: through the value). The text may stop
 * anywhere, as while a query is typed: a rule keeps what it parsed and leaves what is missing null
 * or empty (see the data classes). A clause rule returns null when the text does not start with
 * its keywords; soqlQuery throws when the text is no query.
 */
public class SoqlRules {
    private static final Set<String> RESERVED = new HashSet<>(Arrays.asList("select", "from", "where", "with",
            "group", "order", "by", "having", "limit", "offset", "for", "and", "or", "not", "using", "asc", "desc",
            "nulls", "like", "in", "includes", "excludes"));
    private static final String[] OPERATORS = {"===", "!==", "==", "!=", "<>", "<=", ">=", "=", "<", ">"};
    private static final Pattern DATE_TIME = Pattern.compile(
            "\\d{4}-\\d{2}-\\d{2}(T\\d{2}:\\d{2}:\\d{2}(\\.\\d+)?(Z|[+-]\\d{2}:\\d{2})?)?");
    private static final Pattern TIME = Pattern.compile("\\d{2}:\\d{2}:\\d{2}(\\.\\d+)?Z?");
    private static final Pattern NUMBER = Pattern.compile("[+-]?\\d+(\\.\\d+)?");
    private static final Pattern INTEGER = Pattern.compile("\\d{1,9}");
    private static final Pattern CURRENCY = Pattern.compile("([A-Za-z]{3})(\\d+(\\.\\d+)?)");

    private final TokenStream input;
    private final String text;
    private final List<Integer> lineStarts = new ArrayList<>();
    private int pos;
    /** The end of the last token taken. */
    private int last;

    /**
     * Unlike a generated ANTLR parser, whose rules match and consume tokens from the stream, this
     * stub reads the stream only here: it joins the text of every token before EOF and then scans
     * that string with its own pos and last. No rule consumes tokens from input, so the stream
     * does not track what the rules have parsed.
     */
    public SoqlRules(TokenStream input) {
        this.input = input;
        if (input instanceof BufferedTokenStream) {
            ((BufferedTokenStream) input).fill();
        }
        StringBuilder source = new StringBuilder();
        for (int i = 0; i < input.size() && input.get(i).getType() != Token.EOF; i++) {
            source.append(input.get(i).getText());
        }
        text = source.toString();
        lineStarts.add(0);
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lineStarts.add(i + 1);
            }
        }
    }

    /** A whole query; what follows it may only be one word being typed. */
    public Query soqlQuery() throws RecognitionException {
        Query query = query();
        skipWs();
        if (query == null || !text.substring(pos).matches("\\w*")) {
            throw new RecognitionException(input);
        }
        return query;
    }

    public SelectClause soqlSelectClause() throws RecognitionException {
        Location loc = keywords("select");
        return loc == null ? null : new SelectClause(loc, list(this::selectExpr));
    }

    public FromClause soqlFromClause() throws RecognitionException {
        Location loc = keywords("from");
        if (loc == null) {
            return null;
        }
        List<FromExpr> exprs = list(this::fromExpr);
        Optional<Identifier> scope = keywords("using", "scope") == null ? Optional.empty() : Optional.ofNullable(ident());
        return new FromClause(loc, exprs, scope);
    }

    public WhereClause soqlWhereClause() throws RecognitionException {
        Location loc = keywords("where");
        return loc == null ? null : new WhereClause(loc, condition());
    }

    public GroupByClause soqlGroupByClause() throws RecognitionException {
        Location loc = keywords("group", "by");
        if (loc == null) {
            return null;
        }
        int start = wordStart();
        Optional<GroupByType> type = Optional.empty();
        List<GroupByExpr> exprs;
        if (peekFunction("rollup") || peekFunction("cube")) {
            boolean rollUp = peekFunction("rollup");
            ident();
            accept('(');
            exprs = list(this::groupByExpr);
            accept(')');
            type = Optional.of(rollUp ? GroupByType._GroupByRollUp(loc(start, last)) : GroupByType._GroupByCube(loc(start, last)));
        } else {
            exprs = list(this::groupByExpr);
        }
        exprs.replaceAll(expr -> expr == null ? new GroupByExpr(null) : expr);
        return new GroupByClause(loc, type, exprs, Optional.ofNullable(soqlHavingClause()));
    }

    public HavingClause soqlHavingClause() throws RecognitionException {
        Location loc = keywords("having");
        return loc == null ? null : new HavingClause(loc, condition());
    }

    public OrderByClause soqlOrderByClause() throws RecognitionException {
        Location loc = keywords("order", "by");
        return loc == null ? null : new OrderByClause(loc, list(this::orderByExpr));
    }

    public LimitClause soqlLimitClause() throws RecognitionException {
        Location loc = keywords("limit");
        if (loc == null) {
            return null;
        } else if (peek() == ':') {
            Expr expr = bind();
            return LimitClause._LimitExpr(loc(loc.getStartIndex(), last), expr);
        }
        Integer value = integer();
        return LimitClause._LimitValue(loc(loc.getStartIndex(), last), value);
    }

    public OffsetClause soqlOffsetClause() throws RecognitionException {
        Location loc = keywords("offset");
        if (loc == null) {
            return null;
        } else if (peek() == ':') {
            Expr expr = bind();
            return OffsetClause._OffsetExpr(loc(loc.getStartIndex(), last), expr);
        }
        Integer value = integer();
        return OffsetClause._OffsetValue(loc(loc.getStartIndex(), last), value);
    }

    // ---------------------------------------------------------------- clauses

    private Query query() throws RecognitionException {
        int start = wordStart();
        SelectClause select = soqlSelectClause();
        if (select == null) {
            return null;
        }
        FromClause from = soqlFromClause();
        Optional<WhereClause> where = Optional.ofNullable(soqlWhereClause());
        Optional<WithClause> with = Optional.empty();
        Optional<WithIdentifierClause> withIdentifier = Optional.empty();
        Location withLoc;
        while ((withLoc = keywords("with")) != null) {
            if (keywords("data", "category") != null) {
                skipToClause();
                with = Optional.of(WithClause._WithDataCategories(loc(withLoc.getStartIndex(), last)));
            } else if (peekAfterWord() == '=') {
                with = Optional.of(withValue(withLoc.getStartIndex()));
            } else {
                Identifier name = ident();
                if (name != null && accept('(')) {
                    List<WithClause.WithValue> values = new ArrayList<>();
                    do {
                        if (peekAfterWord() == '=') {
                            values.add(withValue(wordStart()));
                        }
                    } while (accept(','));
                    accept(')');
                    withIdentifier = Optional.of(WithIdentifierClause._WithIdentifierTuple(name, values));
                } else if (name != null) {
                    withIdentifier = Optional.of(WithIdentifierClause._WithIdentifier(name));
                }
            }
        }
        Optional<GroupByClause> groupBy = Optional.ofNullable(soqlGroupByClause());
        Optional<OrderByClause> orderBy = Optional.ofNullable(soqlOrderByClause());
        Optional<LimitClause> limit = Optional.ofNullable(soqlLimitClause());
        Optional<OffsetClause> offset = Optional.ofNullable(soqlOffsetClause());
        Optional<TrackingType> tracking = Optional.empty();
        boolean forUpdate = false;
        Location loc;
        while (true) {
            if ((loc = keywords("for", "view")) != null) {
                tracking = Optional.of(TrackingType._ForView(loc));
            } else if ((loc = keywords("for", "reference")) != null) {
                tracking = Optional.of(TrackingType._ForReference(loc));
            } else if (keywords("for", "update") != null) {
                forUpdate = true;
            } else {
                break;
            }
        }
        return new Query(loc(start, last), select, from, where, with, withIdentifier, groupBy, orderBy, limit, offset,
                tracking, forUpdate);
    }

    private WithClause.WithValue withValue(int start) {
        Identifier name = ident();
        accept('=');
        QueryExpr value = queryExpr();
        return (WithClause.WithValue) WithClause._WithValue(loc(start, last), name, value);
    }

    private SelectExpr selectExpr() {
        int start = wordStart();
        if (peek() == '(') {
            accept('(');
            Query query = null;
            try {
                query = query();
            } catch (RecognitionException e) {
                // query() throws only at the top level
            }
            accept(')');
            return SelectExpr._SelectInnerQuery(loc(start, last), query);
        } else if (peekFunction("count") && text.substring(pos).matches("(?is)\\s*count\\s*\\(\\s*\\).*")) {
            ident();
            accept('(');
            accept(')');
            return SelectExpr._SelectCountExpr(loc(start, last));
        }
        Field field = field();
        return field == null ? null : SelectExpr._SelectColumnExpr(field, Optional.ofNullable(alias()));
    }

    private FromExpr fromExpr() {
        FieldIdentifier table = fieldIdentifier(ident());
        return table == null ? null : new FromExpr(table, Optional.ofNullable(alias()));
    }

    private GroupByExpr groupByExpr() {
        Field field = field();
        return field == null ? null : new GroupByExpr(field);
    }

    private OrderByExpr orderByExpr() {
        if (peekFunction("distance")) {
            DistanceFunctionExpr distance = distance();
            return OrderByExpr._OrderByDistance(distance, order(), nullOrder());
        }
        Field field = field();
        return field == null ? null : OrderByExpr._OrderByValue(field, order(), nullOrder());
    }

    private Order order() {
        Location loc;
        if ((loc = keywords("asc")) != null) {
            return Order._OrderAsc(loc);
        }
        return (loc = keywords("desc")) == null ? null : Order._OrderDesc(loc);
    }

    private OrderNull nullOrder() {
        Location loc;
        if ((loc = keywords("nulls", "first")) != null) {
            return OrderNull._OrderNullFirst(loc);
        }
        return (loc = keywords("nulls", "last")) == null ? null : OrderNull._OrderNullLast(loc);
    }

    // ---------------------------------------------------------------- conditions

    private WhereExpr condition() {
        WhereExpr result = unary();
        List<WhereExpr> operands = null;
        Boolean and = null;
        Location loc;
        while (result != null) {
            boolean isAnd = (loc = keywords("and")) != null;
            if (!isAnd && (loc = keywords("or")) == null) {
                break;
            }
            WhereExpr next = unary();
            if (and == null || and != isAnd) {
                operands = new ArrayList<>();
                operands.add(result);
                result = WhereExpr._WhereCompoundExpr(isAnd ? WhereCompoundOp._QueryAnd(loc) : WhereCompoundOp._QueryOr(loc),
                        operands);
                and = isAnd;
            }
            operands.add(next);
            if (next == null) {
                break;
            }
        }
        return result;
    }

    private WhereExpr unary() {
        int start = wordStart();
        Location loc;
        if ((loc = keywords("not")) != null) {
            return WhereExpr._WhereUnaryExpr(new WhereUnaryOp(loc), unary());
        } else if (accept('(')) {
            WhereExpr expr = condition();
            accept(')');
            return WhereExpr._WhereInnerExpr(loc(start, last), expr);
        } else if (peekFunction("distance")) {
            DistanceFunctionExpr distance = distance();
            QueryOp op = queryOp();
            return WhereExpr._WhereDistanceExpr(distance, op, op == null ? null : queryExpr());
        }
        Field field = field();
        if (field == null) {
            return null;
        }
        char c = peek();
        if (c == '+' || c == '-') {
            accept(c);
            Field field2 = field();
            QueryOp op = queryOp();
            return WhereExpr._WhereCalcExpr(field, String.valueOf(c), field2, op, op == null ? null : queryExpr());
        }
        QueryOp op = queryOp();
        if (op == null) {
            return WhereExpr._WhereOpExpr(field, null, null);
        } else if (peek() == '(' && (op instanceof QueryOp.QueryIn || op instanceof QueryOp.QueryNotIn
                || op instanceof QueryOp.QueryIncludes || op instanceof QueryOp.QueryExcludes)) {
            accept('(');
            List<QueryExpr> values;
            if (keywordAhead("select")) {
                skipToClose();
                values = new ArrayList<>();
            } else {
                values = list(this::queryExpr);
            }
            accept(')');
            return WhereExpr._WhereOpExprs(field, op, values);
        }
        return WhereExpr._WhereOpExpr(field, op, queryExpr());
    }

    private QueryOp queryOp() {
        skipWs();
        int start = pos;
        for (String op : OPERATORS) {
            if (text.startsWith(op, pos)) {
                pos += op.length();
                last = pos;
                Location loc = loc(start, pos);
                switch (op) {
                    case "===": return QueryOp._QueryTripleEqual(loc);
                    case "!==": return QueryOp._QueryNotTripleEqual(loc);
                    case "==": return QueryOp._QueryDoubleEqual(loc);
                    case "!=":
                    case "<>": return QueryOp._QueryNotEqual(loc);
                    case "<=": return QueryOp._QueryLessThanEqual(loc);
                    case ">=": return QueryOp._QueryGreaterThanEqual(loc);
                    case "=": return QueryOp._QueryEqual(loc);
                    case "<": return QueryOp._QueryLessThan(loc);
                    default: return QueryOp._QueryGreaterThan(loc);
                }
            }
        }
        Location loc;
        if ((loc = keywords("like")) != null) {
            return QueryOp._QueryLike(loc);
        } else if ((loc = keywords("in")) != null) {
            return QueryOp._QueryIn(loc);
        } else if ((loc = keywords("not", "in")) != null) {
            return QueryOp._QueryNotIn(loc);
        } else if ((loc = keywords("includes")) != null) {
            return QueryOp._QueryIncludes(loc);
        }
        return (loc = keywords("excludes")) == null ? null : QueryOp._QueryExcludes(loc);
    }

    private QueryExpr queryExpr() {
        char c = peek();
        int start = pos;
        if (c == ':') {
            return QueryExpr._ApexExpr(bind());
        } else if (c == '\'') {
            StringBuilder value = new StringBuilder();
            pos++;
            while (pos < text.length() && text.charAt(pos) != '\'') {
                if (text.charAt(pos) == '\\' && pos + 1 < text.length()) {
                    pos++;
                }
                value.append(text.charAt(pos++));
            }
            pos = Math.min(pos + 1, text.length());
            last = pos;
            return literal(QueryLiteral._QueryString(loc(start, pos), value.toString()));
        }
        Matcher m;
        if ((m = match(DATE_TIME)) != null) {
            return literal(m.group(1) == null ? QueryLiteral._QueryDate(loc(start, pos), m.group())
                    : QueryLiteral._QueryDateTime(loc(start, pos), m.group()));
        } else if ((m = match(TIME)) != null) {
            return literal(QueryLiteral._QueryTime(loc(start, pos), m.group()));
        } else if ((m = match(NUMBER)) != null) {
            return literal(QueryLiteral._QueryNumber(loc(start, pos), new BigDecimal(m.group())));
        } else if ((m = match(CURRENCY)) != null) {
            return literal(QueryLiteral._QueryMultiCurrency(loc(start, pos), m.group(1), new BigDecimal(m.group(2))));
        }
        Identifier word = ident();
        if (word == null) {
            return null;
        }
        String lower = word.getValue().toLowerCase(Locale.ROOT);
        switch (lower) {
            case "true": return literal(QueryLiteral._QueryTrue(word.getLoc()));
            case "false": return literal(QueryLiteral._QueryFalse(word.getLoc()));
            case "null": return literal(QueryLiteral._QueryNull(word.getLoc()));
            default:
                Optional<Integer> n = Optional.empty();
                if (pos < text.length() && text.charAt(pos) == ':') {
                    pos++;
                    last = pos;
                    n = Optional.ofNullable(integer());
                }
                return literal(QueryLiteral._QueryDateFormula(loc(start, last), word, n));
        }
    }

    private Integer integer() {
        Matcher m = match(INTEGER);
        return m == null ? null : Integer.valueOf(m.group());
    }

    private static QueryExpr literal(QueryLiteral literal) {
        return QueryExpr._LiteralExpr(literal);
    }

    /** ':' and a dotted name; an empty name list when none follows. */
    private Expr bind() {
        accept(':');
        int start = wordStart();
        List<apex.jorje.data.ast.Identifier> names = new ArrayList<>();
        apex.jorje.data.ast.Identifier name = ident();
        while (name != null) {
            names.add(name);
            name = pos < text.length() && text.charAt(pos) == '.' && accept('.') ? ident() : null;
        }
        return Expr._VariableExpr(names.isEmpty() ? loc(start, start) : loc(start, last), Optional.empty(), names);
    }

    /** DISTANCE(field, GEOLOCATION(...) or a bind, 'unit'). */
    private DistanceFunctionExpr distance() {
        int start = wordStart();
        ident();
        accept('(');
        Field field = field();
        String unit = null;
        if (accept(',')) {
            while (pos < text.length() && text.charAt(pos) != ',' && text.charAt(pos) != ')') {
                if (text.charAt(pos) == '(') {
                    pos++;
                    skipToClose();
                }
                pos++;
                last = Math.min(pos, text.length());
            }
            pos = Math.min(pos, text.length());
            int unitStart = wordStart();
            if (accept(',') && queryExpr() != null) {
                unit = text.substring(unitStart + 1, last).replace("'", "").trim();
            }
        }
        accept(')');
        return new DistanceFunctionExpr(loc(start, last), field, unit);
    }

    // ---------------------------------------------------------------- names

    /** A dotted field, or a function of one: name(field), name(). */
    private Field field() {
        if (isReservedAhead()) {
            return null;
        }
        Identifier name = ident();
        if (name == null) {
            return null;
        } else if (pos < text.length() && peek() == '(') {
            accept('(');
            FieldIdentifier field = isReservedAhead() ? null : fieldIdentifier(ident());
            accept(')');
            return new Field(Optional.of(name), field);
        }
        return new Field(Optional.empty(), fieldIdentifier(name));
    }

    /** The rest of a dotted name that starts with first; an empty last name after a trailing dot. */
    private FieldIdentifier fieldIdentifier(Identifier first) {
        if (first == null) {
            return null;
        }
        FieldIdentifier result = new FieldIdentifier(Optional.empty(), first);
        while (pos < text.length() && text.charAt(pos) == '.') {
            pos++;
            last = pos;
            Identifier next = pos < text.length() && isIdentStart(text.charAt(pos)) ? ident()
                    : Identifiers.newIdentifier(loc(pos, pos), "");
            result = new FieldIdentifier(Optional.of(result), next);
        }
        return result;
    }

    private Identifier alias() {
        return isReservedAhead() ? null : ident();
    }

    private apex.jorje.data.ast.Identifier ident() {
        skipWs();
        if (pos >= text.length() || !isIdentStart(text.charAt(pos))) {
            return null;
        }
        int start = pos;
        while (pos < text.length() && isIdentPart(text.charAt(pos))) {
            pos++;
        }
        last = pos;
        return Identifiers.newIdentifier(loc(start, pos), text.substring(start, pos));
    }

    // ---------------------------------------------------------------- scanning

    /** Items separated by commas; an item missing after a comma is null, none at all is an empty list. */
    private <T> List<T> list(Supplier<T> item) {
        List<T> items = new ArrayList<>();
        T next = item.get();
        if (next == null) {
            return items;
        }
        items.add(next);
        while (accept(',')) {
            items.add(next = item.get());
            if (next == null) {
                break;
            }
        }
        return items;
    }

    /** Takes the words (case ignored) if they all come next, and gives their location; else null. */
    private Location keywords(String... words) {
        int save = pos;
        int saveLast = last;
        int start = -1;
        for (String word : words) {
            skipWs();
            if (!text.regionMatches(true, pos, word, 0, word.length())
                    || pos + word.length() < text.length() && isIdentPart(text.charAt(pos + word.length()))) {
                pos = save;
                last = saveLast;
                return null;
            }
            start = start < 0 ? pos : start;
            pos += word.length();
            last = pos;
        }
        return loc(start, pos);
    }

    private boolean keywordAhead(String word) {
        int save = pos;
        int saveLast = last;
        boolean found = keywords(word) != null;
        pos = save;
        last = saveLast;
        return found;
    }

    /** Whether name and then '(' come next. */
    private boolean peekFunction(String name) {
        return keywordAhead(name) && text.substring(pos).matches("(?is)\\s*" + name + "\\s*\\(.*");
    }

    private boolean isReservedAhead() {
        skipWs();
        int end = pos;
        while (end < text.length() && isIdentPart(text.charAt(end))) {
            end++;
        }
        return RESERVED.contains(text.substring(pos, end).toLowerCase(Locale.ROOT));
    }

    /** The character after the next word, whitespace skipped. */
    private char peekAfterWord() {
        int save = pos;
        int saveLast = last;
        char c = ident() == null ? 0 : peek();
        pos = save;
        last = saveLast;
        return c;
    }

    private boolean accept(char c) {
        if (peek() == c && pos < text.length()) {
            pos++;
            last = pos;
            return true;
        }
        return false;
    }

    private char peek() {
        skipWs();
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private int wordStart() {
        skipWs();
        return pos;
    }

    private Matcher match(Pattern pattern) {
        skipWs();
        Matcher m = pattern.matcher(text).region(pos, text.length());
        if (!m.lookingAt() || m.end() < text.length() && isIdentPart(text.charAt(m.end()))) {
            return null;
        }
        pos = m.end();
        last = pos;
        return m;
    }

    /** Skips to the ')' that closes an opened '(' (quotes respected), leaving it to be taken. */
    private void skipToClose() {
        int depth = 0;
        boolean quoted = false;
        for (; pos < text.length(); pos++) {
            char c = text.charAt(pos);
            if (quoted) {
                quoted = c != '\'' || text.charAt(pos - 1) == '\\';
            } else if (c == '\'') {
                quoted = true;
            } else if (c == '(') {
                depth++;
            } else if (c == ')' && depth-- == 0) {
                break;
            }
            last = pos + 1;
        }
    }

    /** Skips words and symbols up to the next clause keyword. */
    private void skipToClause() {
        while (peek() != 0 && !keywordAhead("group") && !keywordAhead("order") && !keywordAhead("limit")
                && !keywordAhead("offset") && !keywordAhead("for") && !keywordAhead("with") && peek() != ')') {
            if (ident() == null) {
                pos++;
                last = pos;
            }
        }
    }

    private void skipWs() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private static boolean isIdentStart(char c) {
        return Character.isLetter(c) || c == '_';
    }

    private static boolean isIdentPart(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    private Location loc(int start, int end) {
        int line = 0;
        while (line + 1 < lineStarts.size() && lineStarts.get(line + 1) <= start) {
            line++;
        }
        return Locations.loc(start, end, line + 1, start - lineStarts.get(line));
    }
}
