/*
 * Builds twelve life stages in order, each with a zero-based index, a one-based number and a flag
 * that marks positions 2 to 7 as base stages.
 */
package ru.ps.astrology;

import java.util.ArrayList;

public class LifeStageList {
	private final int stageCount = 12;
	private ArrayList stages = new ArrayList();
	public LifeStageList() {
		// The list must exist before populateStages, which appends to it; setStages replaces the
		// list made by the field initializer.
		setStages(new ArrayList());
		populateStages();
	}
	private void populateStages() {
		for (int i=0; i<stageCount; i++) {
			boolean isBaseState = ((i>=2) && (i<=7));
			String name = getStageName(i);
			LifeStage e = new LifeStage(name, i, i+1, isBaseState);
			this.stages.add(e);
		}

	}
	private String getStageName(int i) {
		String value = "";
		switch(i) {
			case 0:	value = "Взять дыхание";break;
			case 1:	value = "Матка";break;
			case 2:	value = "Формирование тела";break;
			case 3:	value = "Побеги";break;
			case 4:	value = "Омовение";break;
			case 5:	value = "Одевание";break;
			case 6:	value = "Деятельность";break;
			case 7:	value = "Процветание";break;
			case 8:	value = "Упадок";break;
			case 9:	value = "Болезнь";break;
			case 10:	value = "Смерть";break;
			case 11:	value = "Кладбище";break;
		}
		// Any i outside 0..11 returns an empty name.
		return value;
	}
	public void setStages(ArrayList stages) {
		this.stages = stages;
	}

}
