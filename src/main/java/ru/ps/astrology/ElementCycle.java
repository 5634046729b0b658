/*
 * Holds a fixed ring of five Element instances built in the constructor and returns one for any
 * int index, wrapping it onto the ring, negatives included.
 */
package ru.ps.astrology;

import java.util.ArrayList;

import ru.ps.tibetastrology.promo.R;

public class ElementCycle {
	private ArrayList elements;
	private static int size = 5;
	public ElementCycle(){
		elements = new ArrayList();
		
		elements.add(
				new Element( "Дерево", 1, 0,   4, 1, 2, 3, "зелёный","прямоугольник", "Рост", 7, R.drawable.empty ));
		
		elements.add(
				new Element( "Огонь",  2, 1,   0, 2, 3, 4,
						"красный ","треугольник", "Жжение", 10, R.drawable.empty ));
		
		elements.add(
				new Element( "Земля",  3, 2,  1, 3, 4, 0, "жёлтый", "квадрат", "устойчивость", 4, R.drawable.empty ) );
		
		elements.add(
				new Element( "Железо", 4, 3,  2, 4, 0, 1, "белый", "полукруг", "Жёсткость", 1, R.drawable.empty ) );
		
		elements.add(
				new Element( "Вода",   5, 4,  3, 0, 1, 2, "тёмно-синий", "круг", "Влажность", 4, R.drawable.empty ) );
		
		
	}
	
	
	public Element getElement( int i){
		
		int idx = i % size;
		// Java's % keeps the dividend's sign, so -1 % 5 is -1; adding size turns it into 4, the
		// last element.
		if (idx < 0)
			idx = idx + size;
		
		return (Element)elements.get(idx);
	}
	
	

}
