/*
 * Builds the eight ranked items of one phase level, gives each a value from a fixed table keyed by
 * level and item position, then sorts them by their natural order. The first four items pass true
 * and the last four pass false for the same flag. Only the fifth item carries a body part, taken
 * from AstroTables for the level. The text form joins the items with tabs.
 */
package ru.ps.astrology;

import java.util.ArrayList;
import java.util.Collections;

import ru.ps.tibetastrology.promo.R;

public class Phase {
	/**
	 * count must match the number of items added, because toString reads exactly that many and
	 * fails if there are fewer.
	 */
	private int  level = 0, count = 8;
	private ArrayList items = new ArrayList();
	
	public Phase(int Level) {
		super();
		// The lookups below use the Level argument directly, not the stored field.
		setLevel(Level);
		this.items = new ArrayList();
		items.add(new Ranked("Зеркало","Небесное лекарство", R.drawable.empty, 0, lookupValue(Level, 0), true, "",null, 1));
		items.add(new Ranked("Ваджр","Поддержка жизни", R.drawable.empty, 1, lookupValue(Level, 1), true, "",null, 2));
		items.add(new Ranked("Свастика","Реализация счастливой судьбы", R.drawable.empty, 2, lookupValue(Level, 2), true, "",null, 3));
		items.add(new Ranked("Узел","Порождение процветания", R.drawable.empty, 3, lookupValue(Level, 3), true, "",null, 4));
		items.add(new Ranked("Часть тела","Истощение тела", R.drawable.empty, 4, lookupValue(Level, 4), false, "",AstroTables.bodyParts.getPart(Level), 5));
		items.add(new Ranked("Пять камней","Пять злых духов", R.drawable.empty, 5, lookupValue(Level, 5), false, "", null, 6));
		items.add(new Ranked("Треугольник","Зло", R.drawable.empty, 6, lookupValue(Level, 6), false, "", null, 7));
		items.add(new Ranked("Пурба","Демон отсечения", R.drawable.empty, 7, lookupValue(Level, 7), false, "", null, 8));
		// Sorting reorders the list by the Ranked items' own ordering, so afterwards a list
		// position no longer matches the position passed to that item.
		Collections.sort(items);
	}

	//Значение элемента stage для кольца path; 0, если в таблице его нет
	private int lookupValue(int path, int stage){
		// Each level row leaves out exactly one stage, which falls through to 0, and gives every
		// other stage a distinct value from 1 to 7. The stage left out differs for each level and
		// runs 2, 5, 3, 1, 0, 7, 6, 4 for levels 0 to 7. For example, lookupValue(0, 2) returns 0
		// and lookupValue(0, 4) returns 7. A level outside 0 to 7 gives 0 for every stage.
		int result = 0;
		switch (path){
	  		case 0: {
	  			switch ( stage ) {
	  				case 0: result=4;break;
	  				case 1: result=3;break;
	  				case 3: result=2;break;
	  				case 4: result=7;break;
	  				case 5: result=1;break;
	  				case 6: result=6;break;
	  				case 7: result=5;break;
	  			}
	  		}
	    	break;
	    	case 1: {
	    		switch ( stage ) {
	    			case 0: result=6;break;
	    			case 1: result=5;break;
	    			case 2: result=1;break;
	    			case 3: result=7;break;
	    			case 4: result=2;break;
	    			case 6: result=4;break;
	    			case 7: result=3;break;
	    		}
	    	}
	    	break;
	    	case 2: {
	    		switch ( stage ) {
	    			case 0: result=3;break;
	    			case 1: result=4;break;
	    			case 2: result=2;break;
	    			case 4: result=1;break;
	    			case 5: result=7;break;
	    			case 6: result=5;break;
	    			case 7: result=6;break;
	    		}
	    	}
	    	break;
	    	case 3: {
	    		switch ( stage ) {
	    			case 0: result=2;break;
	    			case 2: result=3;break;
	    			case 3: result=4;break;
	    			case 4: result=6;break;
	    			case 5: result=5;break;
	    			case 6: result=7;break;
	    			case 7: result=1;break;
	    		}
	    	}
	    	break;
	    	case 4: {
	    		switch ( stage ) {
	    			case 1: result=2;break;
	    			case 2: result=4;break;
	    			case 3: result=3;break;
	    			case 4: result=5;break;
	    			case 5: result=6;break;
	    			case 6: result=1;break;
	    			case 7: result=7;break;
	    		}
	    	}
	    	break;
	    	case 5: {
	    		switch ( stage ) {
	    			case 0: result=7;break;
	    			case 1: result=1;break;
	    			case 2: result=5;break;
	    			case 3: result=6;break;
	    			case 4: result=4;break;
	    			case 5: result=3;break;
	    			case 6: result=2;break;
	    		}
	    	}
	    	break;
	    	case 6: {
	    		switch ( stage ) {
	    			case 0: result=1;break;
	    			case 1: result=7;break;
	    			case 2: result=6;break;
	    			case 3: result=5;break;
	    			case 4: result=3;break;
	    			case 5: result=4;break;
	    			case 7: result=2;break;
	    		}
	    	}
	    	break;
	    	case 7: {
	    		switch ( stage ) {
	    			case 0: result=5;break;
	    			case 1: result=6;break;
	    			case 2: result=7;break;
	    			case 3: result=1;break;
	    			case 5: result=2;break;
	    			case 6: result=3;break;
	    			case 7: result=4;break;
	    		}
	    	}
    	}
		return result;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
	public String toString(){
		String res = "";
		for (int i=0; i<count; i++){
			// Each item is followed by a tab, including the last one.
			res = res + ((Ranked) this.items.get(i)).toString() + "\t";
		}
		return res;
	}
}
