/*
 * Classifies a planet and a sign by reducing each to an element code from 0 to 3, then naming the
 * unordered pair of codes. getRelation calls both lookups and tests the four equal pairs and the
 * six mixed ones, so every pair of codes gets exactly one relation code from 0 to 9, whichever
 * side holds which code.
 */
package ru.ps.astrology;

public class ElementRelation {
	public ElementRelation() {
		
	}
	public static int getElementOfPlanet(int planetIndex) {
		// Only planets 2, 4, 5, 6 and 7 differ from this default element 0.
		int code = 0;
		switch(planetIndex)
		{
			case 2:	code = 3;break;
			case 4:	code = 3;break;
			case 5:	code = 2;break;
			case 6:	code = 1;break;
			case 7:	code = 1;break;
		}
		return code;
	}
	public static int getElementOfSign(int signIndex) {
		// Signs not listed, such as 0, 4, 6, 11 to 14, or 28 and above, keep element 2.
		int code = 2;
		switch(signIndex)
		{
			case 1:	code = 0;break;
			case 2:	code = 0;break;
			case 3:	code = 1;break;
			case 5:	code = 3;break;
			case 7:	code = 0;break;
			case 8:	code = 3;break;
			case 9:	code = 0;break;
			case 10:	code = 0;break;
			case 15:	code = 0;break;
			case 16:	code = 1;break;
			case 17:	code = 1;break;
			case 18:	code = 3;break;
			case 19:	code = 3;break;
			case 20:	code = 1;break;
			case 21:	code = 1;break;
			case 22:	code = 1;break;
			case 23:	code = 3;break;
			case 24:	code = 1;break;
			case 25:	code = 0;break;
			case 26:	code = 3;break;
			case 27:	code = 3;break;
		}
		return code;
	}
	public static int getRelation(int planetIndex, int signIndex) {
		int	code = 0;
		int planetElement = getElementOfPlanet(planetIndex);
		// Example: planet 5 has element 2 and sign 5 has element 3, so the pair 2-3 reaches code
		// 7; with the two codes on opposite sides the result is still 7.
		int signElement = getElementOfSign(signIndex);	
		
		if ((planetElement == 1) && (signElement == 1)) {
			code = 0;
		} else if ((planetElement == 3) && (signElement == 3)) {
	    	code = 1;
		} else if (((planetElement == 1) && (signElement == 3)) 
				|| ((signElement == 1) && (planetElement == 3)))  {
	    	code = 2;
		} else if ((planetElement == 0) && (signElement == 0)) {
			code = 3;
		} else if ((planetElement == 2) && (signElement == 2)) {
			code = 4;
		} else if (((planetElement == 0) && (signElement == 2))
	    		|| ((signElement == 0) && (planetElement == 2))) {
			code = 5;
		} else if (((planetElement == 1) && (signElement == 2))
			|| ((signElement == 1) && (planetElement == 2))) {
			code = 6;
		} else if (((planetElement == 3) && (signElement == 2))
	    		|| ((signElement == 3) && (planetElement == 2))) {
			code = 7;
		} else if (((planetElement == 1) && (signElement == 0))
			|| ((signElement == 1) && (planetElement == 0))) {
			code = 8;
		} else if (((planetElement == 0) && (signElement == 3)) 
	    		|| ((signElement == 0) && (planetElement == 3))) {
			code = 9;
		}
		
		return code;
	}
}
