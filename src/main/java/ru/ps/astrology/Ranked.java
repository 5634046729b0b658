/*
 * Carries a titled entry with points, a description, a visibility flag, an optional body part and
 * a slot; sorting compares priority alone.
 */
package ru.ps.astrology;

public class Ranked implements Comparable {

	private String title;
	private int basePoints;
	private String subtitle;
	private boolean visible;
	private String description;
	private BodyPart bodyPart;
	private int slot;
	private int priority;
	private int extraPoints;

	/**
	 * Raw Comparable, so an argument that is not a Ranked fails the cast with ClassCastException;
	 * equal priorities compare as 0 whatever the title or points.
	 */
	@Override
	public int compareTo(Object another) {
		return this.compareByPriority((Ranked) another);
	}
	
	public Ranked(String title, String subtitle, int basePoints, int extraPoints, int priority, boolean visible,
			String description, BodyPart bodyPart, int slot) {
		this.setTitle(title);
		this.setBasePoints(basePoints);
		this.setExtraPoints(extraPoints);

		this.setVisible(visible);
		this.setDescription(description);
		this.setBodyPart(bodyPart);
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

	public void setBodyPart(BodyPart bodyPart) {
		this.bodyPart = bodyPart;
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

	/**
	 * A title X with a body part named Y prints as "X: Y".
	 */
	@Override
	public String toString() {
		// Without a body part, only the title is shown.
		return (bodyPart == null) ? getTitle() : (getTitle() + ": " + this.bodyPart.getName());
	}

	/**
	 * Compares explicitly instead of subtracting, so extreme priorities such as Integer.MIN_VALUE
	 * against Integer.MAX_VALUE cannot overflow; priority 3 against 5 yields -1, which sorts lower
	 * priorities first.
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
