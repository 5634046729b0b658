/*
 * Holds a tree builder; the static factory pairs a new parser with an HTML tree builder.
 */
package org.dorvovik.parser;

public class Parser {

	private TreeBuilder treeBuilder;
	private int depth = 0;
	
	public Parser(TreeBuilder treeBuilder) {
		this.treeBuilder = treeBuilder;
	}

	public static Parser createParser() {
		return new Parser(new HtmlTreeBuilder());
	}

	
}
