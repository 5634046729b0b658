package org.dorvovik.parser;

import java.util.ArrayList;

import org.jsoup.nodes.Element;

abstract class TreeBuilder {

	protected ArrayList stack;

	protected Token currentToken;
	private StartTag startTagPending = new StartTag();
	private EndTag endTagPending = new EndTag();

	// Returns the last element on the stack without removing it, or null if the stack is empty.
	protected Element pop() {
		int size = stack.size();
		// Entries must be HtmlElement, or this cast throws ClassCastException.
		return size > 0 ? (Element) stack.get(size - 1) : null;
	}

}
