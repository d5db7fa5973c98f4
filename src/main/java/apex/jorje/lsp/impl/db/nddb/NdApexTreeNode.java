/*
 * Stores a tree of nodes in an Nd database. Each node keeps one parent pointer, and the child list
 * is the back side of that pointer, so setting the parent at construction is what places a node
 * among its parent's children. Navigation reads addresses straight from the database, and the lock
 * methods forward to the shared Nd.
 */
package apex.jorje.lsp.impl.db.nddb;

import apex.jorje.lsp.api.db.interfaces.IApexNode;
import apex.jorje.lsp.api.db.interfaces.IApexTreeNode;

import org.eclipse.jdt.internal.core.nd.Nd;
import org.eclipse.jdt.internal.core.nd.NdNode;
import org.eclipse.jdt.internal.core.nd.NullProgressMonitor;
import org.eclipse.jdt.internal.core.nd.db.IndexException;
import org.eclipse.jdt.internal.core.nd.field.FieldManyToOne;
import org.eclipse.jdt.internal.core.nd.field.FieldOneToMany;
import org.eclipse.jdt.internal.core.nd.field.StructDef;

public abstract class NdApexTreeNode extends NdNode implements IApexTreeNode {

	public static final StructDef<NdApexTreeNode> type = StructDef.create(NdApexTreeNode.class, NdNode.type);
	private static final FieldManyToOne<NdApexTreeNode> PARENT = FieldManyToOne.create(type, null);
	private static final FieldOneToMany<NdApexTreeNode> CHILDREN = FieldOneToMany.create(type, PARENT, 16);
	
	static {
		// done() seals the struct layout, so it must run after every field above has been added to
		// the type.
		type.done();
	}
	
	NdApexTreeNode(Nd nd, long address) {
		super(nd, address);
	}
	
	NdApexTreeNode(Nd nd, NdApexTreeNode parent) {
		super(nd);
		// A null parent is written as address 0, which getAncestorOfType treats as the top of the
		// tree.
		PARENT.put(nd, address, (parent == null) ? 0 : parent.address);
	}
	
	@Override
	public int getChildrenCount() {
		return CHILDREN.size(getNd(), this.address);
	}

	@Override
	public NdApexTreeNode getChild(int index) {
		return CHILDREN.get(getNd(), this.address, index);
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T extends IApexTreeNode> T getAncestorOfType(Class<T> ancestorType) {
		long expectedNodeType = getNd().getNodeType((Class) ancestorType);

		Nd nd = getNd();
		// The walk starts at the parent, not at this node. It compares only the short type id
		// stored at each address, so a node is loaded only on a match, and only exact id equality
		// counts. A matching node that is not an instance of ancestorType raises IndexException,
		// and reaching address 0 returns null.
		long currentAddress = PARENT.getAddress(nd, this.address);

		while (currentAddress != 0) {
			short nodeType = NODE_TYPE.get(nd, currentAddress);

			if (nodeType == expectedNodeType) {
				NdNode node = NdNode.load(nd, currentAddress);

				if (ancestorType.isInstance(node)) {
					return ancestorType.cast(node);
				} else {
					throw new IndexException("The node at address " + currentAddress + " should have been an instance of "
							+ ancestorType.getName() + " but was an instance of " + node.getClass().getName());
				}
			}

			currentAddress = PARENT.getAddress(nd, currentAddress);
		}

		return null;
	}

	@Override
	public NdApexTreeNode getParentNode() {
		return PARENT.get(getNd(), this.address);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends AutoCloseable> T acquireReadLock() {
		return (T) getNd().acquireReadLock();
	}

	@Override
	public void acquireWriteLock() {
		getNd().acquireWriteLock(new NullProgressMonitor());
	}

	@Override
	public void releaseReadLock() {
		getNd().releaseReadLock();
	}

	@Override
	public void releaseWriteLock() {
		getNd().releaseWriteLock();
	}

	@Override
	public IApexNode getNode() {
		return this;
	}
}
