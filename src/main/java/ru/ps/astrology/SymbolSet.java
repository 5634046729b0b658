/*
 * Holds a list of two symbols that are built at construction.
 */
package ru.ps.astrology;

import java.util.ArrayList;

import ru.ps.tibetastrology.promo.R;

public class SymbolSet {

	private ArrayList symbols;
	private final int size = 2;
	
	public SymbolSet() {
		this.symbols = new ArrayList();
		setSymbols(new ArrayList());
		// Must run after setSymbols, which swaps in a new list; if it ran earlier, the added
		// symbols would be lost along with the old list.
		initSymbols();
	}
	
	private void initSymbols() {
		symbols.add( new Symbol("Белый",   0, R.drawable.o, true, "\u041e"));
		symbols.add( new Symbol("Чёрный",  1, R.drawable.x, true, "\u0425"));		

	}

	public void setSymbols(ArrayList symbols) {
		this.symbols = symbols;
	}


	
}
