/*
 * Walks a node subtree iteratively, passing each node and its depth below the start node to a
 * visitor, and follows child, sibling and parent links instead of recursing.
 */
package org.dorvovik.traverse;

import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;

public class NodeTraversor {
	private NodeVisitor visitor;
	
	public NodeTraversor(NodeVisitor nodeVisitor) {
		this.visitor = nodeVisitor;
	}

	// Depth-first walk: head is called on entering a node, tail on leaving it.
	public void traverse(Node node) {
		Node next = node;
		int depth = 0;
		while (next != null) {
			visitor.head(next, depth);
			if (next.childNodeSize() > 0) {
				next = next.childNode(0);
				depth++;
			} else {
				while (next.nextSibling() == null && depth > 0) {
					visitor.tail(next, depth);
					next = next.parent();
					depth--;
				}
				visitor.tail(next, depth);
				// Stop once back at the start node so that its own siblings are never visited.
				if (next == node)
					break;
				next = next.nextSibling();
			}
		}
	}

}
