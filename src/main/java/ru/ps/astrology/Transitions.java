/*
 * Supplies two lookups over the same 3x3 keys. Board and Grid call them with the column as stage
 * and the row as direction, using lookupSecond as the base of the stage shift and lookupFirst as
 * each cell's number.
 */
package ru.ps.astrology;

//Табличные значения для ячеек решётки 3x3 (stage - столбец, direction - строка); 0, если значения нет
public class Transitions {
	
  public static int lookupFirst(int stage, int direction){
    int result = 0;
	switch (direction){
	  case 0: {
	    switch ( stage ) {
		  case 0: result=3;break;
		  case 1: result=4;break;
		  case 2: result=5;break;
	    }
	  }
	  break;
	  case 1: {
		switch ( stage ) {
		  case 0: result=2;break;
		  case 1: result=8;break;
		  case 2: result=6;break;
	    }
	  }
	  break;
	  case 2: {
		switch ( stage ) {
		  case 0: result=1;break;
		  case 2: result=7;break;
		}
	  }
	  break;
	}
	return result;
  }
  /**
   * As in lookupFirst, the non-zero results are the numbers 1..8, each used once. Stage 1 in
   * direction 2 has no value, and the centre cell gives 4.
   */
  public static int lookupSecond(int stage, int direction){
	int result = 0;
	switch (direction) {
      case 0: {
		switch ( stage ) {
		  case 0: result=3;break;
		  case 1: result=8;break;
		  case 2: result=1;break;
	    }
	  }
      break;
      case 1: {
		switch ( stage ) {
		  case 0: result=2;break;
		  case 1: result=4;break;
		  case 2: result=6;break;
	    }
	  }
      break;
      case 2: {
		switch ( stage ) {
		  case 0: result=7;break;
		  case 2: result=5;break;
		}
	  }
      break;
	}
	return result;
  }
}
