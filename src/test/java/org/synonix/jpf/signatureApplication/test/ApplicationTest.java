package org.synonix.jpf.signatureApplication.test;

import static org.junit.Assert.assertTrue;
import static org.synonix.jpf.applyRules.UniFixture.createRepository;
import static org.synonix.jpf.applyRules.UniFixture.oidOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.synonix.facade.GeneralManagementFacade;

/**
 * The console Application on the super model copy of the binary ER scheme "Uni": the user picks
 * rule 0 (the only useful one, ERBin2Rel.txt) toward the relational target, then ends.
 */
public class ApplicationTest {

	@Test
	public void printsTheChosenRules() throws Exception {
		createRepository("application");
		GeneralManagementFacade facade = GeneralManagementFacade.getInstance();
		facade.copyScheme("model", oidOf(facade.populateCmbScheme("model"), ": Uni ("), null);
		int sm = oidOf(facade.populateCmbScheme("superModel"), ": Uni (");
		final String[] lines = { sm + "\n", "4\n", "0\n", "end\n" };
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// one line a read, as a terminal gives them (the program opens a Scanner a line)
		System.setIn(new InputStream() {
			int line = 0;
			public int read() { return -1; }
			public int read(byte[] b, int off, int len) {
				if (line == lines.length)
					return -1;
				byte[] l = lines[line++].getBytes();
				System.arraycopy(l, 0, b, off, l.length);
				return l.length;
			}
		});
		System.setOut(new PrintStream(printed));
		try {
			Application.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("you have chosen the following macrorules:\n-> ERBin2Rel.txt"));
	}
}
