/*
 * Checks four pieces of the parser package with JUnit: the character reader's case-insensitive
 * matching and consume methods, the order in which the node traversor calls head and tail, how
 * start and end tags print, and which tree builder the parser factory installs. Each test builds
 * its own objects, so the tests share no state and can run in any order. The factory test reads
 * the private treeBuilder field by reflection and fills the builder's stack directly to check pop.
 */
package org.dorvovik.parser;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.dorvovik.traverse.NodeTraversor;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;
import org.junit.Test;

/** Jobs 24 to 26: the parser fragment's reader, traversor, tags and factory. */
public class ParserTest
{
	@Test
	public void theReaderMatchesIgnoringCaseAndConsumesToASequence()
	{
		CharacterReader reader = new CharacterReader("<DIV>ab-->cd--><!");
		assertTrue(reader.matches("<div"));
		// A pattern longer than the remaining input does not match, even though its start does.
		assertFalse(reader.matches("<div>ab-->cd--><!-- longer than the input"));
		assertTrue(reader.matchConsume("<Div>"));
		// consumeTo stops before the match and leaves it unread, so the reader still starts at
		// "-->", as toString shows.
		assertEquals("ab", reader.consumeTo("-->"));
		assertEquals("-->cd--><!", reader.toString());
		// consumeToAndSkip also consumes the delimiter; standing right on "-->" it returns an
		// empty string, then "cd" up to the next one.
		assertEquals("", reader.consumeToAndSkip("-->"));
		assertEquals("cd", reader.consumeToAndSkip("-->"));
		// With no match, consumeTo returns the whole rest, which leaves nothing for consumeToEnd.
		assertEquals("<!", reader.consumeTo("missing"));
		assertEquals("", reader.consumeToEnd());
	}

	@Test
	public void theTraversorWalksDepthFirstWithinTheStartNode()
	{
		Node div = Jsoup.parseBodyFragment("<div><p>a</p><p></p></div><span>b</span>").body().child(0);
		List<String> walk = new ArrayList<>();
		new NodeTraversor(new NodeVisitor()
		{
			public void head(Node node, int depth)
			{
				walk.add("head " + node.nodeName() + " " + depth);
			}

			public void tail(Node node, int depth)
			{
				walk.add("tail " + node.nodeName() + " " + depth);
			}
		}).traverse(div);
		// The span after the div is never visited, and the empty second p gets its head and tail
		// with nothing between them.
		assertEquals(List.of("head div 0", "head p 1", "head #text 2", "tail #text 2", "tail p 1", "head p 1", "tail p 1", "tail div 0"), walk);
	}

	@Test
	public void tagsPrintWithAndWithoutAttributes()
	{
		StartTag start = new StartTag();
		start.tagName = "p";
		assertEquals("<p>", start.toString());
		start.attributes.put("class", "x");
		// The regex accepts one or more spaces between the name and the attribute.
		assertTrue(start.toString(), start.toString().matches("<p +class=\"x\">"));
		EndTag end = new EndTag();
		// An end tag with no name throws instead of printing "</null>".
		assertThrows(IllegalArgumentException.class, end::toString);
		end.tagName = "p";
		assertEquals("</p>", end.toString());
	}

	@Test
	public void theFactoryBuildsAnHtmlParser() throws Exception
	{
		Field builder = Parser.class.getDeclaredField("treeBuilder");
		builder.setAccessible(true);
		assertTrue(builder.get(Parser.createParser()) instanceof HtmlTreeBuilder);
		HtmlTreeBuilder tree = new HtmlTreeBuilder();
		tree.stack = new ArrayList<>(List.of(new Element("html"), new Element("body")));
		assertEquals("body", tree.pop().tagName());
		assertEquals("html", tree.pop().tagName());
		// Popping an empty stack returns null rather than throwing.
		assertNull(tree.pop());
	}
}
