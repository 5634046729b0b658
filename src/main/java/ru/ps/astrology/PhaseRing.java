/*
 * Creates eight Phase objects numbered 0..7 and returns them by position with wraparound, so
 * getPhase(-3) gives phase 5. toString lists each phase after its position.
 */
package ru.ps.astrology;

import java.util.ArrayList;

public class PhaseRing {
	private ArrayList rings = new ArrayList();
	private int size = 8;

	public PhaseRing() {
		super();
		this.rings = new ArrayList();
		for (int i=0; i<this.size; i++){
			this.rings.add(new Phase(i));
		}
		
	}

	public Phase getPhase(int n) {
		n = n%size;
		if (n < 0){
			n=n+size;
		}
		return (Phase) this.rings.get(n);
	}

	public String toString(){
		String res = "";
		for (int i=0; i<this.size; i++){
			res = res + i + ": " + ((Phase)this.rings.get(i)).toString() + "\n";
		}
		return res;
	}

}
