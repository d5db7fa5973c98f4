// Part of the stand-in Apex compiler (see README): turns a data AST node back into Apex source.
package apex.jorje.services.printers;

public interface Printer<T> {
    String print(T x, PrintContext ctx);
}
