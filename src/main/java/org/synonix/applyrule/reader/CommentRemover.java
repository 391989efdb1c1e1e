package org.synonix.applyrule.reader;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CommentRemover {

	public static void main(String[] args) {
		test();
	}
	
	/**
	 * Read errors are printed and whatever was read so far is returned; a missing file gives an
	 * empty string.
	 */
	public static String readFile(String filename, boolean stripComments) {
		String result = new String("");
		BufferedReader reader = null;
		String aux = null;
		StringBuffer sb = new StringBuffer();
		
		try {
			reader = new BufferedReader(new FileReader(filename));
			while ((aux = reader.readLine()) != null){
				if (stripComments)
					aux = removeLineComments(aux);
				sb.append(aux);
				sb.append("\n");
			}
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
		result = sb.toString();
		if (stripComments)
			result = removeBlockComments(result);
		return result;
	}

	public static String removeLineComments(String source) {
		int slashPosition = -1;
		int lfPosition = -1;
		// Each pass cuts from the first // up to, but not including, the next newline, so line
		// breaks survive; "a // x\nb // y" becomes "a \nb ". The loop ends when no // remains.
		do {
			slashPosition = source.indexOf("//");
			lfPosition = source.indexOf("\n", slashPosition);
			if (slashPosition != -1) {
				if (lfPosition == -1) {
					source = source.substring(0, slashPosition);
				} else {
					source = (source.substring(0, slashPosition) + source
							.substring(lfPosition)).intern();
				}
			}
		} while (slashPosition != -1);
		return source;
	}

	public static String removeComments(String source) {
		// Block removal runs before line removal here, so a // inside a block comment vanishes
		// with the block.
		source = removeBlockComments(source);
		source = removeLineComments(source);
		return source;
	}

	public static String removeBlockComments(String source) {
		StringBuffer sb = new StringBuffer();
		boolean appending = true;
		char c = 0;
		for (int i = 0; i < source.length(); i++) {
			c = source.charAt(i);
			char firstToken;
			char secondToken;
			if (appending) {
				firstToken = '/';
				secondToken = '*';
			} else {
				firstToken = '*';
				secondToken = '/';
			}
			if (c == firstToken) {
				if (i + 1 < source.length()) {
					if (source.charAt(i + 1) == secondToken) {
						appending = !appending;
						i++;
					} else {
						if (appending)
							sb.append(c);
					}
				} else {
					if (appending)
						sb.append(c);
				}
			} else {
				if (appending)
					sb.append(c);
			}
		}
		source = sb.toString();
		return source;
	}
	
	/**
	 * Prints the same sample file raw and then stripped; the path is relative to the working
	 * directory.
	 */
	private static void test() {
		String test = CommentRemover.readFile("doc/test/testLineBreaks.txt", false);
		System.out.println(test);
		test = CommentRemover.readFile("doc/test/testLineBreaks.txt", true);
		System.out.println(test);
	}

}
