/*
 * Expands one Month into thirty DayInfo records. It computes four starting offsets from the month:
 * its element's power, 2 or 8 by its animal's gender code, and body-part and planet offsets from
 * its animal's number. Each offset then steps by one per day. The Month must be stored before
 * populateDays reads it.
 */
package ru.ps.astrology;

import java.util.ArrayList;

public class MonthDays {
	private Month source = null;
	private final int dayCount = 30;
	private ArrayList days = new ArrayList();
	public MonthDays(Month source) {
		setDays(new ArrayList());
		setSource(source);
		populateDays();
	}
	private void populateDays() {
		int offset = source.getElement().getPower();
		
		int startAspect = 0; 
		switch (source.getAnimal().getGender().getCode()) {
		case 0:  startAspect = 2; break;
		case 1:  startAspect = 8; break;
		default: startAspect = 8; break;
		}

		// Определение частей тела
		int bodyPartOffset=0; 
		int animalShift=source.getAnimal().getNumber(); 
		switch (animalShift) {
			case 3:
			case 7:
			case 11:
				// Правая рука
				bodyPartOffset=2; 
				break;
			case 1:
			case 5:
			case 9:
				// Левая рука
				bodyPartOffset=6; 
				break;
			case 0:
			case 4:
			case 8:
				// Генетали
				bodyPartOffset=0; 
				break;
			default:
				//Голова
				bodyPartOffset=4; 
				break;
		}
		// Определение планет
		int planetOffset = 0; 
		switch (animalShift) {
			case 6:
			case 9:
			case 3:
			case 0:
				planetOffset = 3;
				break;
			case 1:
			case 4:
			case 7:
			case 10:
				planetOffset = 6;
				break;
			default:
				planetOffset = 0;
				break;
		}
		
		// Example: animal number 5 gives body-part offset 6 and planet offset 0, so day index 3
		// gets body part (6+3)%8 = 1 and planet 3.
		for (int i=0; i<dayCount; i++) {
			int bodyPartIndex = (bodyPartOffset+i)%8;
			int planetIndex = (planetOffset+i)%9;
			DayInfo d = new DayInfo((Integer.toString(i+1)+" день"), i, i+1, AstroTables.animals.getAnimal(startAspect+i), 
					AstroTables.elements.getElement(offset+i), bodyPartIndex, planetIndex);
			this.days.add(d);
		}
			
	}
	public void setDays(ArrayList days) {
		this.days = days;
	}
	public void setSource(Month source) {
		this.source = source;
	}
	public DayInfo getDay(int i) {
		int index=i%dayCount;
		// getDay wraps like the list classes: getDay(30) is day index 0 and getDay(-1) is index
		// 29.
		if (index<0) {
			index += dayCount;
		}
		return (DayInfo) days.get(index);
	}

}
