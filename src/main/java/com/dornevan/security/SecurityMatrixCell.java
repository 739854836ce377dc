package com.dornevan.security;

public class SecurityMatrixCell {

	private int mColumn;
	private int mElement;
	private int mRow;

	public SecurityMatrixCell (int row, int column, int element) {
		mRow = row;
		mColumn = column;
		mElement = element;
	}

	public int getColumn() {
		return mColumn;
	}

	public int getElement() {
		return mElement;
	}

	public int getRow() {
		return mRow;
	}
	
	/**
	 * Two cells are equal only when all three coordinates match.
	 */
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof SecurityMatrixCell))
			return false;
		
		SecurityMatrixCell t = (SecurityMatrixCell) o;
		return 
				getColumn() == t.getColumn() &&
				getRow() == t.getRow() &&
				getElement() == t.getElement();
	}

	/**
	 * Overriden to produce string like A3 - 3
	 */
	@Override
	public String toString() {
		// Row 0 becomes 'A'. Column and element are shown one-based, so row 0, column 2, element 2
		// gives "A3 - 3".
		return ((char)(getRow() + 'A')) + "" + (getColumn() + 1) + " - " + (getElement() + 1);
	}
	
	/**
	 * Matches a coordinate against an array of SecurityMatrixCell.
	 * @param securityMatrixCells The source list to search from.
	 * @param row The row coordinate to match with.
	 * @param column The column coordinate to match with.
	 * @param element The element coordinate to match with.
	 * @return The index of the matching coordinate if found or -1 if not-found.
	 */
	public static int getCellIndex(SecurityMatrixCell[] securityMatrixCells, int row, int column, int element) {
		// Linear scan that returns the first matching index. An empty array gives -1.
		for(int i=0, length=securityMatrixCells.length; i < length; i++) {
			if(securityMatrixCells[i].getRow() == row &&
				securityMatrixCells[i].getColumn() == column && 
				securityMatrixCells[i].getElement() == element) {
					return i;
			}
		}
		return -1;
	}
	
}
