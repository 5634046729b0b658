package ru.ps.astrology;

public class CalendarEntry {

	private int index = 0;
	private Element primary = null;
	private Animal secondary = null;
	private Board ruler = null;
	/**
	 *  Запись одного года календаря.
	 * @param index		номер года
	 * @param p			знак года
	 * @param s			животное года
	 * @param ruler		распределение для года (может быть null)
	 */
	public CalendarEntry(int index, Element p, Animal s, Board ruler) {
		setIndex(index);
		setPrimary(p);
		setSecondary(s);
		setRuler(ruler);

	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public Element getPrimary() {
		return primary;
	}
	public void setPrimary(Element primary) {
		this.primary = primary;
	}
	public Animal getSecondary() {
		return secondary;
	}
	public void setSecondary(Animal secondary) {
		this.secondary = secondary;
	}
	/**
	 * Tab-separated: index, primary, secondary, then the ruler offset shown one-based. A null
	 * ruler leaves the last column empty, but a null primary or secondary throws
	 * NullPointerException.
	 */
	public String toString() {
		return Integer.toString(getIndex())+
		"\t"+getPrimary().toString()+
		"\t"+getSecondary().toString()+
		"\t"+(getRuler()!=null?(getRuler().getOffset()+1):"");
	}
	public Board getRuler() {
		return ruler;
	}
	public void setRuler(Board ruler) {
		this.ruler = ruler;
	}

}
