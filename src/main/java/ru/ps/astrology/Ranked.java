package ru.ps.astrology;

/**
 * Ordering uses priority alone and sorts ascending. Equal priorities compare as 0 even when other
 * fields differ.
 */
public class Ranked implements Comparable {

	private String title;
	private int basePoints;
	private String subtitle;
	private boolean visible;
	private String description;
	private Phase category;
	private int slot;
	private int priority;
	private int extraPoints;

	@Override
	public int compareTo(Object another) {
		return this.compareByPriority((Ranked) another);
	}
	
	public Ranked(String title, String subtitle, int basePoints, int extraPoints, int priority, boolean visible,
			String description, Phase category, int slot) {
		this.setTitle(title);
		this.setBasePoints(basePoints);
		this.setExtraPoints(extraPoints);

		this.setVisible(visible);
		this.setDescription(description);
		this.setCategory(category);
		this.setSlot(slot);
		this.setPriority(priority);

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBasePoints(int basePoints) {
		this.basePoints = basePoints;
	}

	public void setExtraPoints(int extraPoints) {
		this.extraPoints = extraPoints;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCategory(Phase category) {
		this.category = category;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public String toString() {
		// Without a category, only the title is shown.
		return (category == null) ? getTitle() : (getTitle() + ": " + this.category.getName());
	}

	/**
	 * Explicit comparisons avoid the int overflow that subtracting extreme priorities could cause.
	 */
	public int compareByPriority(Ranked another) {
		if (this.getPriority() > another.getPriority()) {
			return 1;
		} else if (this.getPriority() < another.getPriority()) {
			return -1;
		} else {
			return 0;
		}

	}

}
