/*
 * Builds index nodes by hand and checks how the Nd-backed index keeps them. setUp takes a write
 * lock that each test holds until it releases it. addClass gives each file one type, one test
 * method with a String parameter, and one reference, all owned by the file. The tests check that
 * deleting a file removes what it owns and its now-unused type ids, that the search indexes ignore
 * case, and that links are kept in both directions. They also check that two node objects loaded
 * from one address are equal.
 */
package apex.jorje.lsp.impl.db.nddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import apex.jorje.data.Locations;
import apex.jorje.lsp.api.db.interfaces.IApexMethod;
import apex.jorje.lsp.api.db.interfaces.IApexResourceFile;
import apex.jorje.lsp.api.db.interfaces.IApexTypeId;
import apex.jorje.lsp.impl.workspace.RootPath;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jdt.internal.core.nd.IReader;
import org.eclipse.jdt.internal.core.nd.NdNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NdApexIndexTest {
    /**
     * A new index is made before each test, so tests share no nodes.
     */
    private NdApexIndex index;

    @BeforeEach
    void setUp() {
        index = new NdApexIndex(() -> new RootPath("/ws"));
        // Node constructors and setters below run under this lock; only the delete test releases
        // it.
        index.getDb().acquireWriteLock();
    }

    /**
     * Every node made here hangs off the new file, so deleting the file is expected to take the
     * type, method, parameter and reference with it.
     */
    private NdApexType addClass(String fileName, String className, String testMethod) {
        NdApexResourceFile file = new NdApexResourceFile(index.getNd());
        file.setFilename(fileName);
        NdApexType type = new NdApexType(file);
        // Both the Apex name and the second name are the class name here.
        type.setTypeId(index.getOrCreateApexTypeId(null, className, className));
        // The method is marked as a test so that getTestMethods finds it; its name is the only
        // difference between calls.
        NdApexMethod method = new NdApexMethod(type, Locations.loc(10, 20, 2, 4));
        method.setMethodName(testMethod);
        method.setIsTest();
        NdApexMethodParameter parameter = new NdApexMethodParameter(method);
        // getOrCreateApexTypeId returns the existing String id on the second call, so each added
        // class adds one parameter use to that single id.
        parameter.setArgumentTypeId(index.getOrCreateApexTypeId(null, "String", "java/lang/String"));
        // The reference records the symbol "Util.helper" at a location and belongs to the file,
        // not to the type.
        new NdApexReference(index.getNd(), file, "Util.helper", Locations.loc(12, 18, 2, 6));
        return type;
    }

    @Test
    void deletingAFileDeletesWhatItOwnsAndUnusedTypeIds() {
        NdApexType a = addClass("file:///ws/classes/A.cls", "A", "testA");
        NdApexType b = addClass("file:///ws/classes/B.cls", "B", "testB");
        NdApexField field = new NdApexField(b);
        field.setType(a.getTypeId());
        // Registering the interface on B's file ties the Shape id's use to that file.
        b.getTypeId().addInterface(b.getFile(), index.getOrCreateApexTypeId(null, "Shape", "Shape"));
        NdApexTypeId shape = index.findExactTypeId("shape");
        // Adding the interface also records B's id among Shape's implementors.
        assertEquals(List.of(b.getTypeId()), shape.getImplementors());
        // The lock is released and taken again so the delete below runs in a write lock of its
        // own.
        index.getDb().releaseWriteLock();

        index.getDb().acquireWriteLock();
        b.getFile().delete();
        index.getDb().releaseWriteLock();

        try (IReader reader = index.getDb().acquireReadLock()) {
            assertNull(index.findResourceFile("file:///ws/classes/B.cls"));
            assertEquals(List.of("testA"), index.getTestMethods().stream().map(IApexMethod::getMethodName)
                    .collect(Collectors.toList()));
            // The lookup "util.HELPER" matches "Util.helper", and only A's reference is left.
            assertEquals(1, index.findReferencesBySymbolName("util.HELPER").size());
            // the ids of B and Shape were used only in B's file; A's and String's are still used
            assertNull(index.findExactTypeId("B"));
            assertNull(index.findExactTypeId("Shape"));
            assertEquals(a, index.findExactTypeId("A").getType());
            // String was used as a parameter by both test methods; after B's deletion, one use
            // remains.
            assertEquals(1, index.findExactTypeId("String").getUsedAsMethodParameter().size());
        }
    }

    @Test
    void searchIndexesMatchIgnoringCase() {
        addClass("file:///ws/classes/AccountService.cls", "AccountService", "t1");
        addClass("file:///ws/classes/AccountServiceTest.cls", "AccountServiceTest", "t2");
        NdApexType inner = new NdApexType(index.findResourceFile("file:///ws/classes/AccountService.cls"));
        // The inner type is added to AccountService's existing file and is named with a dot.
        inner.setTypeId(index.getOrCreateApexTypeId(null, "AccountService.Helper", "AccountService$Helper"));
        inner.getTypeId().setEnclosingType(index.findExactTypeId("AccountService"));
        inner.getTypeId().setApexNamespace("ns");

        // An exact lookup in upper case still returns the name as stored.
        assertEquals("AccountService", index.findExactTypeId("ACCOUNTSERVICE").getApexName());
        // A lower-case prefix finds all three ids, in this order.
        assertEquals(List.of("AccountService", "AccountService.Helper", "AccountServiceTest"),
                index.fuzzyFindTypeIds("accountserv").stream().map(IApexTypeId::getApexName).collect(Collectors.toList()));
        // The expected answers here are the outer AccountService, both for a name with an extra
        // character and for "accountservice.h", not the inner Helper.
        assertEquals("AccountService", index.fuzzyFindTypeId("AccountServiceX").getApexName());
        assertEquals("AccountService", index.fuzzyFindTypeId("accountservice.h").getApexName());
        assertNull(index.fuzzyFindTypeId("Zebra"));
        // The namespace is stored as "ns" and found with "NS".
        assertEquals(List.of(inner.getTypeId()), index.findTypeIdsByNamespace("NS"));
        // An upper-case scheme still matches both AccountService files as a prefix.
        assertEquals(2, index.fuzzyFindResourceFiles("FILE:///ws/classes/Account").size());
        assertEquals(List.of("file:///ws/classes/AccountServiceTest.cls"),
                index.fuzzyFindResourceFiles("file:///ws/classes/AccountServiceT").stream()
                        .map(IApexResourceFile::getFilename).collect(Collectors.toList()));
        // METHODS.findExact ignores case as well, so "T1" finds t1.
        assertEquals(2, NdApexIndex.METHODS.findExact(index.getNd(), "T1").size()
                + NdApexIndex.METHODS.findExact(index.getNd(), "t2").size());
        assertEquals(index.findExactTypeId("AccountService"), inner.getTypeId().getEnclosingType());
    }

    @Test
    void linksGoBothWaysAndNodesAreEqualByAddress() {
        NdApexType type = addClass("file:///ws/classes/C.cls", "C", "testC");
        IApexTypeId base = index.getOrCreateApexTypeId(null, "Base", "Base");
        IApexTypeId other = index.getOrCreateApexTypeId(null, "Other", "Other");
        // Setting a parent adds the type id to that parent's children.
        type.getTypeId().setParent(base);
        assertEquals(List.of(type.getTypeId()), base.getChildren());
        // Setting a new parent also removes the id from the old parent's children.
        type.getTypeId().setParent(other);
        assertTrue(base.getChildren().isEmpty());
        assertEquals(List.of(type.getTypeId()), other.getChildren());

        NdApexMethod helper = new NdApexMethod(type, Locations.NONE);
        helper.setMethodName("helper");
        // The type now has two methods: the test method from addClass and helper.
        List<IApexMethod> methods = type.getMethods();
        assertEquals(2, methods.size());
        // retainAll keeps only methods that equal one in getTestMethods, which needs equality
        // between separately obtained node objects.
        methods.retainAll(index.getTestMethods());
        assertEquals(List.of("testC"), methods.stream().map(IApexMethod::getMethodName).collect(Collectors.toList()));

        // Loading from the same address yields a different object that is still equal to the
        // original and has the same hash code.
        NdNode loaded = NdNode.load(index.getNd(), type.address);
        assertNotSame(type, loaded);
        assertEquals(type, loaded);
        assertEquals(type.hashCode(), loaded.hashCode());
        // A type and its type id are different nodes and are not equal.
        assertFalse(type.equals(type.getTypeId()));
        assertEquals(type, helper.getDefiningType());
        assertEquals(type.getFile(), index.findResourceFile("file:///ws/classes/C.cls"));
    }
}
