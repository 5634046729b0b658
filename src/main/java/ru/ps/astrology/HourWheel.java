/*
 * Builds twelve Hour entries from a DayInfo and returns them by position with wraparound. The
 * source ruler's power picks the element for the first hour, and each later hour takes the next
 * element.
 */
package ru.ps.astrology;

import java.util.ArrayList;

public class HourWheel {
	private DayInfo source=null;
	private final int count=12;
	private ArrayList hours = new ArrayList();
	
	/**
	 * The source must be set before buildHours, because building reads its ruler.
	 */
	public HourWheel(DayInfo source) {
		super();
		this.hours = new ArrayList();
		setHours(new ArrayList());
		setSource(source);
		buildHours();
	}

	private void buildHours(){
		//День начинается с утра
		int shift = source.getRuler().getPower();
		// Hours 0..5 are visible (i/6 is 0) and 6..11 are not. The displayed hour is i+1, and the
		// animal is looked up at i+3.
		for (int i=0; i<count; i++){
			ArrayList hourDescription = buildHourEntries(i);
			this.hours.add(new Hour((String) hourDescription.get(0),(String) hourDescription.get(1), (i/6==0)?true:false,
					i,
					i+1,
					AstroTables.animals.getAnimal(i+3),
					AstroTables.elements.getElement(shift+i)));
		}
	}

	/**
	 * Returns a two-item list of name then description. Position 0, and any value outside 1..11,
	 * falls to the default pair.
	 */
	private ArrayList buildHourEntries(int index){
		ArrayList result = new ArrayList();
		switch(index){
			case 1:result.add("Восход Солнца"); result.add("час Дракон");break;
			case 2:result.add("До полудня"); result.add("час Змеи");break;
			case 3:result.add("Полдень");result.add("час Лошади");break;
			case 4:result.add("После полудня"); result.add("час Барана");break;
			case 5:result.add("Вечер"); result.add("час Обезьяны");break;
			case 6:result.add("Заход Солнца"); result.add("час Петуха");break;
			case 7:result.add("Поздние сумерки"); result.add("час Собаки");break;
			case 8:result.add("До полуночи"); result.add("час Свиньи");break;
			case 9:result.add("Полночь"); result.add("час Крысы");break;
			case 10:result.add("После полуночи"); result.add("час Быка");break;
			case 11:result.add("Перед рассветом");result.add("час Тигра");break;
			default:result.add("Рассвет"); result.add("час Кролика");break;
		}
		return result;
	}

	public void setSource(DayInfo source) {
		this.source = source;
	}

	public void setHours(ArrayList hours) {
		this.hours = hours;
	}
	
	/**
	 * Wraps any n into 0..11, so -1 gives hour 11 and 13 gives hour 1.
	 */
	public Hour getHour(int n){
		n = n%12;
		if (n < 0){
			n = n + 12; 
		}
		return (Hour) this.hours.get(n);
	}

}
