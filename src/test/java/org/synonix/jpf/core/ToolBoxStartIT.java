/*
 * Starts ToolBoxProbe in its own JVM from the runnable folder and checks its output and exit code.
 * The probe prints the menus and toolbar buttons, then closes the window. An exit code of 0
 * requires the program to end on that close instead of through the probe's codes 2 or 3.
 */
package org.synonix.jpf.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;

/**
 * The README's start: the JPF boot in the runnable folder opens the tool box, and closing it ends
 * the program.
 */
public class ToolBoxStartIT {

	@Test
	public void bootOpensToolBoxAndClosingEndsTheProgram() throws Exception {
		File app = new File(System.getProperty("app.dir", "target/app"));
		String cp = new File(app, "lib").getAbsolutePath() + File.separator + "*" + File.pathSeparator
				+ new File(System.getProperty("test.classes", "target/test-classes")).getAbsolutePath();
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp,
				ToolBoxProbe.class.getName());
		pb.directory(app).redirectErrorStream(true);
		Process p = pb.start();
		InputStream in = p.getInputStream();
		// The "\A" delimiter reads the whole output up to end of stream, so this call blocks until
		// the child closes its output, and only then does waitFor run.
		String out = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		int rc = p.waitFor();
		assertTrue(out, out.contains("menu: Tools") && out.contains("menu: Options") && out.contains("menu: Help"));
		assertTrue(out, out.contains("button: Start Server") && out.contains("button: Stop Server"));
		assertEquals(out, 0, rc);
	}
}
