/*
 * Builds a 3x3 grid of Sign objects for one stage offset. Each cell takes the palette entry at a
 * stage shifted from Transitions.lookupSecond, that stage and the lookupFirst number, and toString
 * prints the index as a header followed by the rows.
 */
package ru.ps.astrology;

import java.util.ArrayList;

public class Grid {
	private ArrayList cells = new ArrayList();
	private final int count = 3, complete=4;
	private int offset=0, index=0;

	/**
	 * The offset must be set before buildGrid, which reads it.
	 */
	public Grid(int offset, int index) {
		setOffset(offset);
		setIndex(index);
		this.cells = new ArrayList();
		buildGrid();
	}

	//Номер стадии сдвигается на offset и заворачивается по числу элементов
	private void buildGrid(){
		for (int i=0; i<count; i++){
			ArrayList line = new ArrayList();
			for (int j=0; j<count; j++){
				int second =  Transitions.lookupSecond(j, i);
				int first =  Transitions.lookupFirst(j, i);
				// For offset 8 at cell (0,0), second is 3, so stage is 3+4 = 7 and the cell takes
				// palette entry 7.
				int stage = second+(offset-complete);
				if (stage >= AstroTables.palette.size()){
					stage-=AstroTables.palette.size();
				}
				if (stage < 0){
					stage+=AstroTables.palette.size();
				}
				line.add(new Sign(AstroTables.palette.get(stage), stage, first));
			}
			this.cells.add(line);
		}
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	public String toString(){
		String result = Integer.toString(getIndex()) + " --->" +"\n";
		for (int i=0; i<count; i++){
			ArrayList line = (ArrayList) this.cells.get(i);
			for (int j=0; j<count; j++){
				result+=((Sign)line.get(j)).toString()+"\t";
			}
			result+="\n";
		}
		return result;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
}
