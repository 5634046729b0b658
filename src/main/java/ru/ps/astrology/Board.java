/*
 * Builds a 3x3 arrangement of Grid objects for one palette offset. Each cell's Grid gets a stage
 * shifted from Transitions.lookupSecond and the number from lookupFirst, and toString joins the
 * Grids' text with tabs and newlines.
 */
package ru.ps.astrology;

import java.util.ArrayList;

public class Board {
	private ArrayList cells = new ArrayList();
	private final int rows = 3, columns=4;
	private int offset=0;

	/**
	 * The offset is reduced into 0..8 by palette size, so -2 becomes 7. It must be stored before
	 * buildCells runs, because that method reads the field.
	 */
	public Board(int offset) {
		offset=offset%AstroTables.palette.size();
		if (offset<0){
			offset=offset+AstroTables.palette.size();
		}
		setOffset(offset);
		this.cells = new ArrayList();
		buildCells();
	}

	//Номер стадии сдвигается на offset и заворачивается по числу элементов
	private void buildCells(){
		for (int i=0; i<rows; i++){
			ArrayList line = new ArrayList();
			for (int j=0; j<rows; j++){
				int second =  Transitions.lookupSecond(j, i);
				int first =  Transitions.lookupFirst(j, i);
				// With offset 0 at cell (0,0), second is 3, so stage is 3-4 = -1, which wraps to
				// 8.
				int stage = second+(offset-columns);
				if (stage >= AstroTables.palette.size()){
					stage-=AstroTables.palette.size();
				}
				if (stage < 0){
					stage+=AstroTables.palette.size();
				}
				line.add(new Grid(stage, first));
			}
			this.cells.add(line);
		}
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	public String toString(){
		String result = "";
		for (int i=0; i<rows; i++){
			ArrayList line = (ArrayList) this.cells.get(i);
			for (int j=0; j<rows; j++){
				result+=((Grid)line.get(j)).toString()+"\t";
			}
			result+="\n";
		}
		return result;
	}
	
}
