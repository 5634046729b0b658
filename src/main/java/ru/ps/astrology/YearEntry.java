package ru.ps.astrology;

/**
 * A named interval from start to end. YearList builds each one as i to i+1.
 */
public class YearEntry {
	private String label = "";
	private int start = 0;
	private int end = 0;
	/**
	 * @param label		наименование года
	 * @param start		левый конец интервала
	 * @param end		правый конец интервала
	 */
	public YearEntry(String label, int start, int end) {
		setLabel(label);
		setStart(start);
		setEnd(end);
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public void setEnd(int end) {
		this.end = end;
	}

}
