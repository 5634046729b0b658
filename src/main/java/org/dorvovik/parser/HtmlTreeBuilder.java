package org.dorvovik.parser;

/**
 * The HTML tree builder behind Parser.createParser().
 */
class HtmlTreeBuilder extends TreeBuilder {
}
