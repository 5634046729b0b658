/*
 * A start tag token that begins with an empty attribute set; its text form lists attributes only
 * when some are present.
 */
package org.dorvovik.parser;

import org.jsoup.nodes.Attributes;

final class StartTag extends Tag {

	StartTag() {
		attributes = new Attributes();
		tokenType = TokenType.StartTag;
	}

	public String toString() {
		return attributes != null && attributes.size() > 0
				? "<" + getTagName() + " " + attributes.toString() + ">" 
				: "<" + getTagName() + ">";
	}
	
	
}
