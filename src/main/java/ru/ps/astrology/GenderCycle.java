/*
 * Holds two genders, codes 0 and 1, and maps any int, negative included, to one of them by
 * wrapping modulo two.
 */
package ru.ps.astrology;

import java.util.ArrayList;

public class GenderCycle {
	ArrayList genders = new ArrayList();
	private final int count = 2;
	public GenderCycle(){
		genders = new ArrayList();
		
		genders.add( new Gender ("мужской", 0 ));
		genders.add( new Gender ("женский", 1 ));
	}
	
	public Gender getGender( int i){
		int idx = (i % count);
		
		// For example, -3 % 2 is -1, which is shifted to 1.
		if (idx < 0)
			idx = idx + count;
		
		return (Gender)genders.get(idx);
		
	}
	

}
