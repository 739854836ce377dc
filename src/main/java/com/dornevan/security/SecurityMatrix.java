package com.dornevan.security;

import java.security.SecureRandom;
import java.util.Random;

/**
 * The security matrix.
 */
public class SecurityMatrix {

	private final int mNRows;
	private final int mNColumns;
	private final int mNElements;
	private final short[] mData;
	private final Random mRandom;
	
	/**
	 * Creates a new instance of security matrix. The provided data array is raw and has to have at least rows*columns*elements
	 * positions, starting with row = 0, column = 0, element = 0 and ending up with row = N, column = N, element = N.
	 * @param nRows
	 * @param nColumns
	 * @param nElements
	 * @param data
	 */
	public SecurityMatrix(int nRows, int nColumns, int nElements, short[] data) {
		mNRows = nRows;
		mNColumns = nColumns;
		mNElements = nElements;
		// Cloned, so later writes to the caller's array do not change this matrix.
		mData = data.clone();
		mRandom = new SecureRandom();
	}

	/**
	 * Returns -1 when any coordinate is out of range or the computed index falls outside the data
	 * array, so a stored -1 looks the same as a miss.
	 */
	public short get(int row, int column, int element) {
		if(
				row < 0 || row >= getRowCount() || 
				column < 0 || column >= getColumnCount() || 
				element < 0 || element >= getElementCount())
			return -1;
		
		// Row-major layout. With 5 columns and 3 elements, cell (2, 1, 0) sits at 2*15 + 1*3 + 0 =
		// 33.
		int index = row * mNColumns * mNElements + column * mNElements + element;
		if(index >= 0 && index < mData.length)
			return mData[index];
		return -1;
	}
	
	public short get(SecurityMatrixCell matrixCardCell) {
		return get(matrixCardCell.getRow(), matrixCardCell.getColumn(), 
			matrixCardCell.getElement());
	}
	
	public int getColumnCount() {
		return mNColumns;
	}
	
	public int getElementCount() {
		return mNElements;
	}
	
	public int getRowCount() {
		return mNRows;
	}
	
	/**
	 * Generates a given number of random security matrix cells where no two cells share a row or a column.
	 * @param count The number of security matric cells to generate
	 * @return
	 */
	public SecurityMatrixCell[] generateValidationCells(int count) {
		SecurityMatrixCell[] o = new SecurityMatrixCell[count];
		
		boolean isUnique;
		// i only advances when the new cell shares no row or column with earlier cells. A count
		// above the smaller of the row and column counts never finishes.
		for(int i=0; i<count; ) {
			int row = mRandom.nextInt(getRowCount());
			int column = mRandom.nextInt(getColumnCount());
			int element = mRandom.nextInt(getElementCount());
			o[i] = new SecurityMatrixCell(row, column, element);
			
			isUnique = true;
			for(int j=0; j<i; j++) {
				// No duplicates for column or row; retry the cell otherwise.
				if(
					o[i].getColumn() == o[j].getColumn() || 
					o[i].getRow() == o[j].getRow()
				) {
					isUnique = false;
					break;
				}
			}
			
			if(isUnique)
				i++;
		}
		
		return o;
	}

}
