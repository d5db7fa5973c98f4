// Part of the stand-in Apex compiler (see README): a scope holding one value that visitors set.
package apex.jorje.semantic.ast.visitor;

public class ValueScope<V> implements Scope {
    private V value;

    public ValueScope(V initial) {
        this.value = initial;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }
}
