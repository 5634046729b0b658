package org.dorvovik.parser;

import org.jsoup.helper.Validate;

public class CharacterReader {
	private int pos = 0;
	private String input;

	/**
	 * Create a new reader over the given input string.
	 * 
	 * @param input
	 *            input string, must not be null
	 */
	public CharacterReader(String input) {
		Validate.notNull(input);
		this.input = input;
	}

	/**
	 * Tests if the next characters match the sequence, ignoring case. Does not
	 * advance the position.
	 * 
	 * @param seq
	 *            String to check
	 * @return true if matched, false if not
	 */
	public boolean matches(String seq) {
		// The match ignores case. It returns false rather than throwing when seq runs past the end
		// of input.
		return input.regionMatches(true, pos, seq, 0, seq.length());
	}

	/**
	 * Tests if the next characters on the queue match the sequence, and if so,
	 * consumes them.
	 * 
	 * @param seq
	 *            string to match and consume
	 * @return true if found and consumed, false if not
	 */
	public boolean matchConsume(String seq) {
		if (matches(seq)) {
			pos += seq.length();
			return true;
		} else
			return false;
	}

	/**
	 * Consumes to the first occurrence of seq, or to the end of the input if
	 * seq is not found. Does not consume the seq.
	 * 
	 * @param seq
	 *            String to seek to.
	 * @return consumed string, empty string if nothing consumed
	 */
	public String consumeTo(String seq) {
		String consumed;
		// This search is case-sensitive, unlike matches. When seq is absent, the rest of input is
		// consumed. Example: input ab-->c with seq --> returns ab and leaves pos at the first
		// dash.
		int offset = input.indexOf(seq, pos);
		if (offset != -1) {
			consumed = input.substring(pos, offset);
			pos += consumed.length();
		} else {
			consumed = consumeToEnd();
		}
		return consumed;
	}

	public String toString() {
		// Shows the unread remainder without moving pos.
		return this.input.substring(this.pos);
	}

	/**
	 * Consumes to the first occurrence of seq, then consumes seq itself if it
	 * is there.
	 */
	public String consumeToAndSkip(String seq) {
		String consumed = consumeTo(seq);
		// If seq was absent, pos is already at the end and this consumes nothing.
		matchConsume(seq);
		return consumed;
	}
	
	/**
	 * Consumes the rest of the input.
	 */
	public String consumeToEnd() {
		String data = input.substring(pos, input.length());
		pos = input.length();
		return data;
	}
}
