/*
 * Base of the tokens; StartTag and EndTag set the type field in their constructors.
 */
package org.dorvovik.parser;

abstract class Token {
	TokenType tokenType;
}
