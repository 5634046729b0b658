/*
 * A named symbol with a position, a level, a visibility flag that defaults to true, and a short
 * name; the text form is the short name, not the full name.
 */
package ru.ps.astrology;

public class Symbol {

	private String name = "";
	
	private String shortName = "";
	
	private int position = 0;
	private boolean visible = true;
	private int level = 0;
	
	/**
	 * Arguments run name, position, level, visible, shortName; SymbolSet passes drawable resource
	 * ids in the level slot.
	 */
	public Symbol(String name, int position, int level, boolean visible, String shortName) {
		this.setName(name);
		this.setLevel(level);
		this.setPosition(position);
		this.setVisible(visible);
		this.setShortName(shortName);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	
	public String toString() {
		return getShortName();
	}


}
