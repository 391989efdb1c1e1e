/*
 * Checks with JUnit that InsertPart renders a table name and a column list as an INSERT INTO
 * header.
 */
package org.synonix.regole;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/** classe utilizzata per il test di <code>InsertPart</code>
 */
public class InsertPartTest extends TestCase {
		
	/*metoto main
	 */
		public static void	main(String[] args){
			// Runs this test class in the text runner.
			TestRunner.run(InsertPartTest.class);
		}
		
	public void testToString(){
			InsertPart ip=new InsertPart("NomeTabella");
			List<String> colonne=new LinkedList<String>();
			colonne.add("colonna1");
			colonne.add("colonna2");
			colonne.add("colonna3");
			ip.setColonne(colonne);
			// Plain names pass through unchanged, joined by commas, and the header ends with a
			// newline.
			assertTrue(ip.toString().equals("INSERT INTO NomeTabella(colonna1,colonna2,colonna3)\n"));
		}		
}
