/*
 * The six kinds of token that a token's type field can hold.
 */
package org.dorvovik.parser;

enum TokenType {
	Doctype,
	StartTag,
	EndTag,
	Comment,
	Character,
	EOF
}
