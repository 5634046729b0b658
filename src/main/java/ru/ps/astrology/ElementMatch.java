package ru.ps.astrology;

/**
 * Rows of pairTable form groups of four, so group g occupies rows 4g to 4g+3. Rows are only
 * searched linearly, so the order of values within a row does not matter and repeated values do no
 * harm.
 */
public class ElementMatch {
	/*
	 * Результат сочетания:
	 * 0 – нет сочетания,
	 * 1 – «зачин» (первая пара строк группы),
	 * 2 – «завершение» (вторая пара строк группы).
	 * Каждые четыре строки pairTable образуют одну группу.
	 */
	public static int[][] pairTable = {
	{1,2,4,5,6},
	{0,2,12,13,15,11,19,21,24,17,20},
	{3,7},
	{1,5,6,18,2,22},
	{1,2,4,5,6,},
	{ 3,4,6,7,2,12,11,20,14,16,10,19,17,18,21,5,23,24,27,25,0 },
	{ 3,7 },
	{ 1,9,8,15, 26 },
	{ 1,2,5,6 },
	{2, 4,12,14,21,23,7,24,25,26, 13,20,27,16},
	{3,7,4},
	{1,8,17, 10,15,0 },
	{5, 2,4,6,7,1},
	{2,4,5,6,7, 9,11, 12,20, 18,10,21 },
	{3},
	{1,8,18,15,13},
	{1,2,4,6,5},
	{19,6,4,18,11,25,20,10,3,23,27},
	{7,3},
	{1, 26,16,8,2,14,21,9,24,15,13},
	{1,2,5,6,7},
	{2,4,7,10,12,25,20,11,0},
	{3,4},
	{5,9,18,8,19,20,23,27,22,16,6},
	
	{2,4,5,6,7},
	{4,5,7,8,26,19,27,24,18,14,20},
	{1,3},
	{1,2,9,12,11,15},
	{2,4,5,6,7},
	{3,4,6,7,9,12, 13,11,14,15,27,10,20, 23,21,24,25},
	{1,3},
	{8,18,16,26,0},
	{2,4,5,6},
	{6,   14,16,7, 21,19,23,24,26,0},
	
	{1,3,7},
	{1,2,3,4,5,8,9,10,11,12,13,15,19,18,17, 25,27},
	{1,2,5,6,4},
	{2,4,6,12,14,21,11,24,18},
	{3,7},
	{1,3,7,9,10,15,26,19,16,22},
	{2,5,6},
	{ 2,6, 11,14,18,16,21,23,26,27},
	{4},
	{3,7,9,10,19,15,26  },
	
	{2,5,6},
	{14,11,20,4,7,6,15,21},
	{1,4,3,7},
	{1,2,3,9,16,17,18,22,27, 5,8,10,12, 26,13,19,23,13,0,25},
	
	{1,2,3,4,5,6,7},
	{ 1,4,7,11,6,19,20,25,27,0},
	{ 1,2,3,4,5,6,7},
	{13,10, 8,17,18},
	{2,4,6},
	{2,4,13,9,15,12,16,25,5,27,0},
	{1,3,7},
	{3,17,20,11,24,1},
	{ 2,4,5,6},
	{2,3,4,5,13,14,16,19,20,22,23,26,27,0},
	
	{1,3,7},
	{ 1,7,9,10,15,25},
	{ 2,4,5,6},
	{3,6,7,12,14,15,16,23,13,26,20,21,0},
	{3,7,1},
	{1,2,4,5,8,9,11,17,18,19,24,27, 25,10,22},
	{ 1,2,4,5,6},
	{ 2,4,5,6, 7,12,17,18,19,20,16, 13,9,10,11,21,26},
	{3,7},
	{1,8,24,0},
	
	{4,5,6},
	{9,10,19,25,26, 24,0,6,10,3,4,14},
	{3,7},
	{7,12,5},
	{4,6,5,1,2},
	{3,6,4,8,9,14,18,19,21,23,24,25,26,27,0},
	{3,7},
	{5,7,12,15},
	{1,5,6,2,4},
	{3,4,8,12,11,13,20,25,26,23,24,27},
	
	{3,7},
	{16,18,22 },
	{3,7,6},
	{0,4,5,8,12,21, 16,11,15,17,18,19,9,23,26 },
	{1,5,2,4},
	{1,2,6,11,13,27 ,10},
	{ 2,4,5,6},
	{3,6,7,12,14, 11,20,27, 0,4,9,19,21,24 },
	{3,7},
	{1,5,8,13,15,16,17,18,23,25,26},
	
	{4,6,2,1,5},
	{3,4,6,7,9,12,13,14,15,16,24,25,27,0},
	{ 1,3,7},
	{1,5,8,17,20,21,23,26,},
	{ 6,1,3,5},
	{1,6,7,9,10,11,12,13,15,19,20,23,24,26,27,  0,4,14,16,18,25},
	
	{2,4,7 },
	{2,3,5,8, 17,21},
	{3,7,1,5},
	{1,4,5,8,9,11,12,15,16,17,18,19,  23,26,  0,20,24,25},
	{4,6,2},
	{2,10,22}
	
	};
	
	/**
	 * Row 0 gates result 1 and row 1 gates result 2, and only when haveDan is true.
	 */
	public static int[][] groupTable = {
			{3,4,5,8,14,23,11,26,10,27,13,19},
			{15,30,1,2,29,16,17,18,12,6,7,9,21, 24,25,28,20,22}
			};
	
	
	/**
	 * Returns the first index holding e, or -1 if there is none. An empty array always gives -1.
	 */
	public static int indexOf( int[] a,  int e ) {
		int t = -1;
		for( int i = 0; i < a.length; i++ ) {
			if( a[i] == e ) {
				 t = i;
				 break;
			}			 
		}	
		return t;
		
	}
	
	/**
	 * 
	 * @param eO значение, искомое в первой и третьей строке группы
	 * @param eM значение, искомое во второй и четвёртой строке группы
	 * @param g номер группы из четырёх строк pairTable
	 * @param haveDan учитывать ли dan по groupTable
	 * @param dan значение, искомое в groupTable
	 * @return 0 – нет сочетания, 1 – «зачин», 2 – «завершение»
	 */
	public static int matchScore(  int eO, int eM, int g, boolean haveDan, int dan ) {
		// This is just g*4; for example, g = 2 uses rows 8 to 11. g is not range-checked, so 4g+3
		// past the end of pairTable throws ArrayIndexOutOfBoundsException.
		int firstPairIdx = g*4+1 - 1;
		
		int[] if0 = pairTable[firstPairIdx];
		int[] ie0 = pairTable[firstPairIdx+1];
		int[] if1 = pairTable[firstPairIdx+2];
		int[] ie1 = pairTable[firstPairIdx+3];
		
		int resultIdx0 = indexOf( if0, eO);
		int resultIdx1 = indexOf( ie0, eM);
		
		int resultIdx2 = indexOf( if1, eO);
		int resultIdx3 = indexOf( ie1, eM);
		
		// Result 1 is tested before result 2, so if both pairs match, 1 wins. With haveDan, a dan
		// missing from the matching groupTable row blocks that result even when the pair itself
		// matches.
		if( haveDan ) {
			int[] g1 = groupTable[0];
			int[] g2 = groupTable[1];
			
			int resultIdxGroup1Dan = indexOf( g1, dan );
			int resultIdxGroup2Dan = indexOf( g2, dan );
			
			if( (resultIdx0>=0) && (resultIdxGroup1Dan>=0) && (resultIdx1>=0) ) {
				return 1;
			}
			if( (resultIdx2>=0) && (resultIdxGroup2Dan>=0) && (resultIdx3>=0) 
						) {
				return 2;
			}
		} else {
			if( (resultIdx0>=0) && (resultIdx1>=0) ) {
				return 1;
			}
			if( (resultIdx2>=0) && (resultIdx3>=0) ) {
				return 2;
			}
		}
		  
		
		return 0;
	}
	
	/**
	 * 
	 * @param g номер группы из четырёх строк pairTable
	 * @param useMan 1 – первая пара строк группы, 2 – вторая пара, иначе пустые строки
	 * @return две строки pairTable
	 */
	public static int[][] getPairSlots( int g, int useMan) {
		int[][] result = null;
		
		int firstPairIdx = g*4 + 1 - 1;	
		// Rows are returned by reference, not copied, so writing into the result changes
		// pairTable.
		if( useMan == 1 ) {
			result = new int[2][];
			result[0] =  pairTable[firstPairIdx];
			result[1] =  pairTable[firstPairIdx+1];
		} else if( useMan == 2 ){
			result = new int[2][];
			result[0] =  pairTable[firstPairIdx+2];
			result[1] =  pairTable[firstPairIdx+3];
		} else {
			
			
			// Any useMan other than 1 or 2 yields two empty rows, never null.
			result = new int[2][];
			result[0] = new int[0];
			result[1] = new int[0];
			
			
		}
		
		
		return result;
	}
	
	

}
