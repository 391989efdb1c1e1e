/*
 * Transposes a row-major Vector-of-Vectors into a fresh matrix, after isMatrix confirms (when
 * assertions are enabled) that the rows share one length. main prints a 4x3 example next to its
 * 3x4 transpose.
 */
package org.synonix.jpf.visualizer.util;

import java.util.Iterator;
import java.util.Vector;

public class MathFunctions
{
	/**
	 * @param <T>
	 * @param matrix
	 * @return a new matrix, the transposition of the passed one
	 */
	public static <T> Vector<Vector<T>> transposeMatrix(Vector<Vector<T>> matrix)
	{
		assert(isMatrix(matrix));
		
		int rowsSize = matrix.size();
		// The column count comes from the first row, so at least one row is required; an empty
		// outer vector makes get(0) throw.
		int colsSize = matrix.get(0).size();
		
		Vector<Vector<T>> result = new Vector<Vector<T>>(colsSize);
		/* fill result with enough inner vectors */
		for (int i=0; i<colsSize; i++)
		{
			// Rows are pre-filled with nulls so that set(i, ...) below can write at any index,
			// because Vector.set rejects an index past the current size.
			Vector<T> row = new Vector<T>(rowsSize);
			// fill row with enough elements
			for (int j=0; j<rowsSize; j++)
			{
				row.add(null);
			}
			result.add(row);
		}
		
		for (int i=0; i<rowsSize; i++)
		{
			for (int j=0; j<colsSize; j++)
			{
				T value = matrix.get(i).get(j);
				// Element (i, j) moves to (j, i): in main's example, 6 at row 1, column 2 lands at
				// row 2, column 1, giving the row [3,6,9,12].
				result.get(j).set(i, value);				
			}
		}
		
		return result;
	}
	
	public static <T> boolean isMatrix(Vector<Vector<T>> matrix)
	{
		// -1 marks that no row has been seen yet, so an empty matrix counts as valid.
		int colSize = -1;
		Iterator<Vector<T>> iterator = matrix.iterator();
		while (iterator.hasNext())
		{
			Vector<?> col = iterator.next();
			if (colSize == -1)
				colSize = col.size();
			else if (col.size() != colSize)
				return false;
		}
		
		return true;
	}
	
	public static void main(String[] args) {
		Vector<Vector<Integer>> matrix = new Vector<Vector<Integer>>(4);
		Vector<Integer> row1 = new Vector<Integer>(3);
		row1.add(1); row1.add(2); row1.add(3);
		Vector<Integer> row2 = new Vector<Integer>(3);
		row2.add(4); row2.add(5); row2.add(6);
		Vector<Integer> row3 = new Vector<Integer>(3);
		row3.add(7); row3.add(8); row3.add(9);
		Vector<Integer> row4 = new Vector<Integer>(3);
		row4.add(10); row4.add(11); row4.add(12);

		matrix.add(row1);
		matrix.add(row2);
		matrix.add(row3);
		matrix.add(row4);
		
		Vector<Vector<Integer>> matrixTransposed = transposeMatrix(matrix); 
		
		System.out.println(matrix);
		System.out.println();
		System.out.println(matrixTransposed);
	}
}
