/*
 * An end tag token whose text form is the closing tag markup.
 */
package org.dorvovik.parser;

final class EndTag extends Tag {

	EndTag() {
		tokenType = TokenType.EndTag;
	}

	public String toString() {
		return "</" + getTagName() + ">";
	}
}
