package org.dorvovik.parser;

import java.util.ArrayList;

import org.jsoup.nodes.Element;

abstract class TreeBuilder {

	protected ArrayList stack;

	protected Token currentToken;
	private StartTag startTagPending = new StartTag();
	private EndTag endTagPending = new EndTag();

	// Removes and returns the last element on the stack, or null if the stack is empty.
	protected Element pop() {
		int size = stack.size();
		// Entries must be HtmlElement, or this cast throws ClassCastException.
		return size > 0 ? (Element) stack.remove(size - 1) : null;
	}

}
