/*
 * Shared state for start and end tags: name, attributes, a self-closing flag and pending attribute
 * data; getTagName fails validation on a null or empty name.
 */
package org.dorvovik.parser;

import org.jsoup.helper.Validate;
import org.jsoup.nodes.Attributes;

abstract class Tag extends Token {
	protected String tagName;
	Attributes attributes;
	private StringBuilder pendingAttributeName = new StringBuilder();

	private boolean hasAttributeValue = false;
	boolean selfClosing = false;

	Tag() {
		super();
	}

	final String getTagName() {
		Validate.isFalse(tagName == null || tagName.length() == 0);
		return tagName;
	}

}
