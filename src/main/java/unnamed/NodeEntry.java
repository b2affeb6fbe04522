/*
 * Holds one node of a file tree: its name, directory flag, size, last-modified time, offset,
 * deleted flag and a collection of child nodes.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

class NodeEntry {
	Collection children;
	String name;
	boolean directory;
	long size;
	long lastModified;
	long offset;
	boolean deleted;
	
	public NodeEntry(Collection children, String name, boolean isDir, long size, long lastModified, long offset, boolean deleted) {
		this.children = children;
		this.name = name;
		this.directory = isDir;
		this.size = size;
		this.lastModified = lastModified;
		this.offset = offset;
		this.deleted = deleted;
	}// end constructor
	
	/**
	 * Linear scan returning the first child whose name exactly equals the argument; null children,
	 * a null name or no match all give null.
	 */
	public final NodeEntry findChild(String name) {
		if (children == null || name == null) {
			return null;
		}
		
		Iterator iChildren = children.iterator();
		
		while (iChildren.hasNext()) {
			NodeEntry child = (NodeEntry) iChildren.next();
			if (name.equals(child.name)) {
				return child;
			}
		}
		
		return null;
	}// end findChild()
}// end class NodeEntry
