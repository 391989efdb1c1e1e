package org.synonix.applyrule.reader;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.synonix.applyrule.BlockOfRules;
import org.synonix.applyrule.MacroRule;
import org.synonix.applyrule.SimpleRule;
import org.synonix.commons.utils.ModelgenConfigurationManager;

/**
 * Class used as scanner for the .rule files which represent MacroRules.
 */
public class MacroRuleReader{
	public static final int YYEOF = -1;
	private static final int YY_BUFFERSIZE = 16384;
	public static final int DOUBLEEXCLAMATIONMARKBLOCK = 1;
	public static final int YYINITIAL = 0;
	private static final String yycmap_packed = "\t\u0006\u0001\u0003\u0001\u0002\u0001\0\u0001\u0003\u0001\u0001\u000e\u0006\u0004\0\u0001\u0007\u0001\t\u0002\0\u0001\u0006\u0005\0\u0001\u0005\u0004\0\u0001\u0004\n\u0006\u0001\0\u0001\b\u0005\0\u001a\u0006\u0004\0\u0001\u0006\u0001\0\u0003\u0006\u0002\u0006\u0001\u0006\u0001\u0006\u0001\u0006\u0002\u0006\u0001\u0006\u0001\u0006\u0005\u0006\u0001\u0006\u0001\u0006\u0001\u0006\u0006\u0006\u0001\n\u0001\0\u0001\u000b\u0001\0!\u0006\u0002\0\u0004\u0006\u0004\0\u0001\u0006\n\0\u0001\u0006\u0004\0\u0001\u0006\u0005\0\u0017\u0006\u0001\0\u001f\u0006\u0001\0\u0128\u0006\u0002\0\u0012\u0006\u001c\0^\u0006\u0002\0\t\u0006\u0002\0\u0007\u0006\u000e\0\u0002\u0006\u000e\0\u0005\u0006\t\0\u0001\u0006\u0011\0O\u0006\u0011\0\u0003\u0006\u0017\0\u0001\u0006\u000b\0\u0001\u0006\u0001\0\u0003\u0006\u0001\0\u0001\u0006\u0001\0\u0014\u0006\u0001\0,\u0006\u0001\0\b\u0006\u0002\0\u001a\u0006\f\0\u0082\u0006\u0001\0\u0004\u0006\u0005\09\u0006\u0002\0\u0002\u0006\u0002\0\u0002\u0006\u0003\0&\u0006\u0002\0\u0002\u00067\0&\u0006\u0002\0\u0001\u0006\u0007\0'\u0006\t\0\u0011\u0006\u0001\0\u0017\u0006\u0001\0\u0003\u0006\u0001\0\u0001\u0006\u0001\0\u0002\u0006\u0001\0\u0001\u0006\u000b\0\u001b\u0006\u0005\0\u0003\u0006.\0\u001a\u0006\u0005\0\u0016\u0006\n\0\n\u0006\u0006\0d\u0006\u0001\0\b\u0006\u0002\0\n\u0006\u0001\0\u0004\u0006\u0002\0\r\u0006\u0012\0\u001e\u0006\u0003\0\u001b\u00065\u00001\u0006\u0150\0\u0003\u0006\u0001\u00005\u0006\u0002\0\u0012\u0006\u0002\0\u0005\u0006\u0003\0\f\u0006\u0002\0\n\u0006\u0011\0\u0003\u0006\u0001\0\b\u0006\u0002\0\u0002\u0006\u0002\0\u0016\u0006\u0001\0\u0007\u0006\u0001\0\u0001\u0006\u0003\0\u0004\u0006\u0002\0\u0001\u0006\u0001\0\u0007\u0006\u0002\0\u0002\u0006\u0002\0\u0003\u0006\t\0\u0001\u0006\u0004\0\u0002\u0006\u0001\0\u0005\u0006\u0002\0\u000e\u0006\u000e\0\u0001\u0006\u0002\0\u0006\u0006\u0004\0\u0002\u0006\u0002\0\u0016\u0006\u0001\0\u0007\u0006\u0001\0\u0002\u0006\u0001\0\u0002\u0006\u0001\0\u0002\u0006\u0002\0\u0001\u0006\u0001\0\u0005\u0006\u0004\0\u0002\u0006\u0002\0\u0003\u0006\u000b\0\u0004\u0006\u0001\0\u0001\u0006\u0007\0\u000f\u0006\f\0\u0003\u0006\u0001\0\u0007\u0006\u0001\0\u0001\u0006\u0001\0\u0003\u0006\u0001\0\u0016\u0006\u0001\0\u0007\u0006\u0001\0\u0002\u0006\u0001\0\u0005\u0006\u0002\0\n\u0006\u0001\0\u0003\u0006\u0001\0\u0003\u0006\u0002\0\u0001\u0006\u000f\0\u0001\u0006\u0005\0\n\u0006\u0011\0\u0003\u0006\u0001\0\b\u0006\u0002\0\u0002\u0006\u0002\0\u0016\u0006\u0001\0\u0007\u0006\u0001\0\u0002\u0006\u0002\0\u0004\u0006\u0002\0\b\u0006\u0003\0\u0002\u0006\u0002\0\u0003\u0006\b\0\u0002\u0006\u0004\0\u0002\u0006\u0001\0\u0003\u0006\u0004\0\n\u0006\u0012\0\u0002\u0006\u0001\0\u0006\u0006\u0003\0\u0003\u0006\u0001\0\u0004\u0006\u0003\0\u0002\u0006\u0001\0\u0001\u0006\u0001\0\u0002\u0006\u0003\0\u0002\u0006\u0003\0\u0003\u0006\u0003\0\b\u0006\u0001\0\u0003\u0006\u0004\0\u0005\u0006\u0003\0\u0003\u0006\u0001\0\u0004\u0006\t\0\u0001\u0006\u000f\0\t\u0006\u0011\0\u0003\u0006\u0001\0\b\u0006\u0001\0\u0003\u0006\u0001\0\u0017\u0006\u0001\0\n\u0006\u0001\0\u0005\u0006\u0004\0\u0007\u0006\u0001\0\u0003\u0006\u0001\0\u0004\u0006\u0007\0\u0002\u0006\t\0\u0002\u0006\u0004\0\n\u0006\u0012\0\u0002\u0006\u0001\0\b\u0006\u0001\0\u0003\u0006\u0001\0\u0017\u0006\u0001\0\n\u0006\u0001\0\u0005\u0006\u0004\0\u0007\u0006\u0001\0\u0003\u0006\u0001\0\u0004\u0006\u0007\0\u0002\u0006\u0007\0\u0001\u0006\u0001\0\u0002\u0006\u0004\0\n\u0006\u0012\0\u0002\u0006\u0001\0\b\u0006\u0001\0\u0003\u0006\u0001\0\u0017\u0006\u0001\0\u0010\u0006\u0004\0\u0006\u0006\u0002\0\u0003\u0006\u0001\0\u0004\u0006\t\0\u0001\u0006\b\0\u0002\u0006\u0004\0\n\u0006\u0012\0\u0002\u0006\u0001\0\u0012\u0006\u0003\0\u0018\u0006\u0001\0\t\u0006\u0001\0\u0001\u0006\u0002\0\u0007\u0006\u0003\0\u0001\u0006\u0004\0\u0006\u0006\u0001\0\u0001\u0006\u0001\0\b\u0006\u0012\0\u0002\u0006\r\0:\u0006\u0004\0\u0010\u0006\u0001\0\n\u0006'\0\u0002\u0006\u0001\0\u0001\u0006\u0002\0\u0002\u0006\u0001\0\u0001\u0006\u0002\0\u0001\u0006\u0006\0\u0004\u0006\u0001\0\u0007\u0006\u0001\0\u0003\u0006\u0001\0\u0001\u0006\u0001\0\u0001\u0006\u0002\0\u0002\u0006\u0001\0\r\u0006\u0001\0\u0003\u0006\u0002\0\u0005\u0006\u0001\0\u0001\u0006\u0001\0\u0006\u0006\u0002\0\n\u0006\u0002\0\u0002\u0006\"\0\u0001\u0006\u0017\0\u0002\u0006\u0006\0\n\u0006\u000b\0\u0001\u0006\u0001\0\u0001\u0006\u0001\0\u0001\u0006\u0004\0\n\u0006\u0001\0\"\u0006\u0006\0\u0014\u0006\u0001\0\u0006\u0006\u0004\0\b\u0006\u0001\0$\u0006\t\0\u0001\u00069\0\"\u0006\u0001\0\u0005\u0006\u0001\0\u0002\u0006\u0001\0\u0007\u0006\u0003\0\u0004\u0006\u0006\0\n\u0006\u0006\0\n\u0006F\0&\u0006\n\0'\u0006\t\0Z\u0006\u0005\0D\u0006\u0005\0R\u0006\u0006\0\u0007\u0006\u0001\0?\u0006\u0001\0\u0001\u0006\u0001\0\u0004\u0006\u0002\0\u0007\u0006\u0001\0\u0001\u0006\u0001\0\u0004\u0006\u0002\0'\u0006\u0001\0\u0001\u0006\u0001\0\u0004\u0006\u0002\0\u001f\u0006\u0001\0\u0001\u0006\u0001\0\u0004\u0006\u0002\0\u0007\u0006\u0001\0\u0001\u0006\u0001\0\u0004\u0006\u0002\0\u0007\u0006\u0001\0\u0007\u0006\u0001\0\u0017\u0006\u0001\0\u001f\u0006\u0001\0\u0001\u0006\u0001\0\u0004\u0006\u0002\0\u0007\u0006\u0001\0'\u0006\u0001\0\u0013\u0006\u000e\0\t\u0006.\0U\u0006\f\0\u026c\u0006\u0002\0\b\u0006\n\0\u001a\u0006\u0005\0K\u0006\u0095\0T\u0006\u0007\0\u0001\u0006\u0004\0\n\u0006!\0\u0004\u0006\u0001\0\n\u0006\u0006\0X\u0006\b\0*\u0006\u0556\0\u009c\u0006\u0004\0Z\u0006\u0006\0\u0016\u0006\u0002\0\u0006\u0006\u0002\0&\u0006\u0002\0\u0006\u0006\u0002\0\b\u0006\u0001\0\u0001\u0006\u0001\0\u0001\u0006\u0001\0\u0001\u0006\u0001\0\u001f\u0006\u0002\u00005\u0006\u0001\0\u0007\u0006\u0001\0\u0001\u0006\u0003\0\u0003\u0006\u0001\0\u0007\u0006\u0003\0\u0004\u0006\u0002\0\u0006\u0006\u0004\0\r\u0006\u0005\0\u0003\u0006\u0001\0\u0007\u0006\u000f\0\u0004\u0006\u001a\0\u0005\u0006\u0010\0\u0002\u0006)\0\u0006\u0006\u000f\0\u0001\u0006 \0\u0010\u0006 \0\r\u0006\u0004\0\u0001\u0006 \0\u0001\u0006\u0004\0\u0001\u0006\u0002\0\n\u0006\u0001\0\u0001\u0006\u0003\0\u0005\u0006\u0006\0\u0001\u0006\u0001\0\u0001\u0006\u0001\0\u0001\u0006\u0001\0\u0004\u0006\u0001\0\u0003\u0006\u0001\0\u0007\u0006&\0$\u0006\u0e81\0\u0003\u0006\u0019\0\u000f\u0006\u0001\0\u0005\u0006\u0002\0\u0003\u0006\u0006\0T\u0006\u0004\0\u0002\u0006\u0002\0\u0002\u0006\u0002\0^\u0006\u0006\0(\u0006\u0004\0^\u0006\u0011\0\u0018\u0006\u0248\0\u19b6\u0006J\0\u51a6\u0006Z\0\u048d\u0006\u0773\0\u2ba4\u0006\u215c\0\u012e\u0006\u00d2\0\u0007\u0006\f\0\u0005\u0006\u0005\0\f\u0006\u0001\0\r\u0006\u0001\0\u0005\u0006\u0001\0\u0001\u0006\u0001\0\u0002\u0006\u0001\0\u0002\u0006\u0001\0l\u0006!\0\u016b\u0006\u0012\0@\u0006\u0002\u00006\u0006(\0\f\u0006$\0\u0004\u0006\u000f\0\u0002\u0006\u0018\0\u0003\u0006\u0019\0\u0001\u0006\u0006\0\u0003\u0006\u0001\0\u0001\u0006\u0001\0\u0087\u0006\u0002\0\u0001\u0006\u0004\0\u0001\u0006\u000b\0\n\u0006\u0007\0\u001a\u0006\u0004\0\u0001\u0006\u0001\0\u001a\u0006\n\0Z\u0006\u0003\0\u0006\u0006\u0002\0\u0006\u0006\u0002\0\u0006\u0006\u0002\0\u0003\u0006\u0003\0\u0002\u0006\u0003\0\u0002\u0006\u0012\0\u0003\u0006\u0004\0";
	private static final char[] yycmap = yy_unpack_cmap(yycmap_packed);
	private static final int[] yy_rowMap = {
			   0,    12,    24,    36,    24,    48,    60,    72,    24,    24,
		  84,    96,   108,   120,   132,   144,    24,    60,    60,   156,
		  96,    96,    24,   168,   180,   192,   180
	};
	private static final String yy_packed0 ="\u0001\u0003\u0001\u0004\u0002\u0005\u0001\u0006\u0001\u0003\u0001\u0007\u0001\u0005\u0001\u0003"+
	"\u0001\b\u0001\t\u0001\n\u0001\u0003\u0001\u0004\u0002\u0005\u0001\u000b\u0001\u0003\u0001\f"+
	"\u0001\u0005\u0001\u0003\u0001\r\u0001\u0003\u0001\u000e\u000e\u0000\u0001\u0005\r\u0000\u0001"+
	"\u000f\u0001\u0010\u0003\u0000\u0001\u0011\u0002\u0000\u0002\u0012\u0001\u0000\u0005\u0012\u0001"+
	"\u0013\u0003\u0012\t\u0000\u0001\u0014\u0001\u0011\u0005\u0000\u0001\u000f\u0001\u0010\u0006"+
	"\u0000\u0002\u0015\u0001\u0000\u0005\u0015\u0001\u0016\u0003\u0015\u0004\u0000\u0001\u0017"+
	"\u0010\u0000\u0001\u0017\u0002\u0000\u0001\u000f\u0001\u0004\u0001\u0005\t\u000f\f\u0018\u0006"+
	"\u0000\u0001\u0019\u0001\u0014\u0004\u0000\u0005\u0018\u0001\u001a\u0006\u0018\u0002\u0019\u0001"+
	"\u0000\u0005\u0019\u0001\u001b\u0003\u0019\u0004\u0018\u0001\u0005\u0001\u001a\u0006\u0018";
	
	private static final int[] yytrans = yy_unpack();
	private static final int YY_UNKNOWN_ERROR = 0;
	private static final int YY_NO_MATCH = 2;
	private static final String[] YY_ERROR_MSG = {
		"Unkown internal scanner error",
		"Internal error: unknown state",
		"Error: could not match input",
		"Error: pushback value was too large"
	};
	private static final byte[] YY_ATTRIBUTE = {
			0,	  0,	9,	1,	9,	1,	1,	1,	9,	9,
		1,	1,	1,	1,	0,	0,	9,	0,	1,	0,
		0,	1,	9,	0,	0,	0,	1
	};

		private Reader yy_reader;
		private int yy_state;
		private int yy_lexical_state;
		private char yy_buffer[];
		private int yy_markedPos;
		private int yy_pushbackPos;
		private int yy_currentPos;
		private int yy_startRead;
		private int yy_endRead;
		private int yyline;
		private int yycolumn;
		private boolean yy_atEOF;
		private boolean yy_eof_done;

		private static Logger log = Logger.getLogger(MacroRuleReader.class.getName());

		private static MacroRule macroRule = null;

		private static boolean finishedReading = false;

		private static Stack<BlockOfRules> stack = null;

		public static MacroRule read(String f) throws IOException, FileNotFoundException, Exception {

			macroRule = new MacroRule();

			MacroRuleReader scanner = null;

			FileReader r = null;

			// create a new instance of the scanner
			r = new FileReader(f);
			try {
				scanner = new MacroRuleReader(r);

				while ( !scanner.yy_atEOF )
					scanner.yylex();
			} finally {
				r.close();
			}

			if ( finishedReading ) {
				if ( macroRule != null ) {
					macroRule.setFilename(f);
					return macroRule;
				} else {
					throw new Exception("Bad input file. Maybe a block wasn't closed properly?");
				}
			}
			throw new Exception("Bad call on MacroRuleReader: reader was called without initialization.");
		}

		public static MacroRule getMacroRule() throws Exception {
			if ( finishedReading ) {
				if ( macroRule != null ) {
					return macroRule;
				} else {
					throw new Exception("Bad input file. Maybe a block wasn't closed properly?");
				}
			}
			throw new Exception("Bad call on MacroRuleReader: reader was called without initialization.");
		}

		private static void addSimpleRule(String f) throws IOException {
			addSimpleRule(f, false);
		}

		private static void addSimpleRule(String f, boolean mustBeIterated) throws IOException {

			String s = ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths")
					+ ModelgenConfigurationManager.getIstance().getProperty("simplerules", "", "paths");

			log.debug("going to read '" + f + "' as '" + s + f + "'.");

			SimpleRule myRule = null;
			try {
				myRule = SimpleRuleReader.read(s + f);
			} catch (FileNotFoundException fnfe) {
				throw new IOException(fnfe.getLocalizedMessage());
			} catch (Exception e1) {
				throw new IOException(e1.getLocalizedMessage());
			}
			log.debug("successfully read file " + f);
			myRule.setMustBeIterated(mustBeIterated);

			if ( stack.empty() ) {
				macroRule.addRule(myRule);
			} else {
				BlockOfRules block = stack.peek();
				block.addRule(myRule);
			}
		}

		private static void addBlockOfRules() {

			BlockOfRules block = new BlockOfRules();

			if ( stack.empty() ) {
				macroRule.addRule(block);
			} else {
				BlockOfRules parent = stack.peek();
				parent.addRule(block);
			}
			stack.push(block);

		}

		private static void closeBlockOfRules() throws Exception {
			if ( stack.empty() ) {
				throw new Exception("Attempted to close a not-existing block.");
			} else {
				stack.pop();
			}
		}

		public MacroRuleReader(Reader in) {
			yy_lexical_state = YYINITIAL;
			yy_buffer = new char[YY_BUFFERSIZE];
			macroRule = new MacroRule();
			stack = new Stack<BlockOfRules>();
			yy_reader = in;
		}

		public MacroRuleReader(InputStream in) {
			this(new InputStreamReader(in));
		}

		private static int[] yy_unpack() {
			int[] trans = new int[204];
			int offset = 0;
			offset = MacroRuleReader.yy_unpack(yy_packed0, offset, trans);
			return trans;
		}

		private static int yy_unpack(String packed, int offset, int[] trans) {
			int i = 0; /* index in packed string */
			int j = offset; /* index in unpacked array */
			int l = packed.length();
			while (i < l) {
				int count = packed.charAt(i++);
				int value = packed.charAt(i++);
				value--;
				do trans[j++] = value; while (--count > 0);
			}
			return j;
		}

		private static char[] yy_unpack_cmap(String packed) {
			char[] map = new char[0x10000];
			int i = 0; /* index in packed string */
			int j = 0; /* index in unpacked array */
			while (i < 1506) {
				int count = packed.charAt(i++);
				char value = packed.charAt(i++);
			do map[j++] = value; while (--count > 0);
			}
			return map;
		}

		private boolean yy_refill() throws java.io.IOException {

			if ( yy_startRead > 0 ) {
				System.arraycopy(yy_buffer, yy_startRead, yy_buffer, 0, yy_endRead - yy_startRead);
				yy_endRead -= yy_startRead;
				yy_currentPos -= yy_startRead;
				yy_markedPos -= yy_startRead;
				yy_pushbackPos -= yy_startRead;
				yy_startRead = 0;
			}

			if ( yy_currentPos >= yy_buffer.length ) {
				char newBuffer[] = new char[yy_currentPos * 2];
				System.arraycopy(yy_buffer, 0, newBuffer, 0, yy_buffer.length);
				yy_buffer = newBuffer;
			}

			int numRead = yy_reader.read(yy_buffer, yy_endRead, yy_buffer.length - yy_endRead);

			if ( numRead < 0 )
				return true;
			else {
				yy_endRead += numRead;
				return false;
			}
		}

		public final void yyclose() throws java.io.IOException {
			yy_atEOF = true;
			yy_endRead = yy_startRead;
			if ( yy_reader != null )
				yy_reader.close();
		}

		public final void yyreset(java.io.Reader reader) throws java.io.IOException {
			yyclose();
			yy_reader = reader;
			yy_atEOF = false;
			yy_startRead = 0;
			yy_endRead = 0;
			yy_pushbackPos = 0;
			yy_markedPos = 0;
			yy_currentPos = 0;
			yycolumn = 0;
			yyline = 0;
			yy_lexical_state = YYINITIAL;
		}

		public final int yystate() {
			return yy_lexical_state;
		}

		public final void yybegin(int newState) {
			yy_lexical_state = newState;
		}

		public final String yytext() {
			return new String(yy_buffer, yy_startRead, yy_markedPos - yy_startRead);
		}

		public final char yycharat(int pos) {
			return yy_buffer[yy_startRead + pos];
		}

		public final int yylength() {
			return yy_markedPos - yy_startRead;
		}

		private void yy_ScanError(int errorCode) {
			String message;
			try {
				message = YY_ERROR_MSG[errorCode];
			} catch (ArrayIndexOutOfBoundsException e) {
				message = YY_ERROR_MSG[YY_UNKNOWN_ERROR];
			}

			throw new Error(message);
		}

		private void yy_do_eof() {
			if ( !yy_eof_done ) {
				yy_eof_done = true;
				log.debug("Reached end of file.");
				finishedReading = true;
				if ( !stack.empty() ) {
					macroRule = null;
				}
			}
		}

		public int yylex() throws java.io.IOException {
			int yy_input;
			int yy_action;

			int yy_currentPos_l;
			int yy_markedPos_l;
			int yy_endRead_l = yy_endRead;
			char[] yy_buffer_l = yy_buffer;
			char[] yycmap_l = yycmap;
			int[] yytrans_l = yytrans;
			int[] yy_rowMap_l = yy_rowMap;
			byte[] yy_attr_l = YY_ATTRIBUTE;

			while ( true ) {
				yy_markedPos_l = yy_markedPos;

				boolean yy_r = false;
				for (yy_currentPos_l = yy_startRead; yy_currentPos_l < yy_markedPos_l; yy_currentPos_l++) {
					switch (yy_buffer_l[yy_currentPos_l]) {
						case '\u000B':
						case '\u000C':
						case '\u0085':
						case '\u2028':
						case '\u2029':
							yyline++;
							yycolumn = 0;
							yy_r = false;
							break;
						case '\r':
							yyline++;
							yycolumn = 0;
							yy_r = true;
							break;
						case '\n':
							if ( yy_r )
								yy_r = false;
							else {
								yyline++;
								yycolumn = 0;
							}
							break;
						default:
							yy_r = false;
							yycolumn++;
					}
				}

				if ( yy_r ) {
					boolean yy_peek;
					if ( yy_markedPos_l < yy_endRead_l )
						yy_peek = yy_buffer_l[yy_markedPos_l] == '\n';
					else if ( yy_atEOF )
						yy_peek = false;
					else {
						boolean eof = yy_refill();
						yy_markedPos_l = yy_markedPos;
						yy_buffer_l = yy_buffer;
						yy_endRead_l = yy_endRead;
						if ( eof )
							yy_peek = false;
						else
							yy_peek = yy_buffer_l[yy_markedPos_l] == '\n';
					}
					if ( yy_peek )
						yyline--;
				}
				yy_action = -1;

				yy_currentPos_l = yy_currentPos = yy_startRead = yy_markedPos_l;

				yy_state = yy_lexical_state;

				yy_forAction: {
					while (true) {

						if ( yy_currentPos_l < yy_endRead_l )
							yy_input = yy_buffer_l[yy_currentPos_l++];
						else if ( yy_atEOF ) {
							yy_input = YYEOF;
							break yy_forAction;
						} else {
							// store back cached continuation
							yy_currentPos = yy_currentPos_l;
							yy_markedPos = yy_markedPos_l;
							boolean eof = yy_refill();
							// get translated positions and possibly new buffer
							yy_currentPos_l = yy_currentPos;
							yy_markedPos_l = yy_markedPos;
							yy_buffer_l = yy_buffer;
							yy_endRead_l = yy_endRead;
							if ( eof ) {
								yy_input = YYEOF;
								break yy_forAction;
							} else {
								yy_input = yy_buffer_l[yy_currentPos_l++];
							}
						}
						int yy_next = yytrans_l[yy_rowMap_l[yy_state] + yycmap_l[yy_input]];
						if ( yy_next == -1 ) break yy_forAction;
						yy_state = yy_next;

						int yy_attributes = yy_attr_l[yy_state];
						if ( (yy_attributes & 1) == 1 ) {
							yy_action = yy_state;
							yy_markedPos_l = yy_currentPos_l;
							if ( (yy_attributes & 8) == 8 ) break yy_forAction;
						}

					}
				}

				// store back cached position
				yy_markedPos = yy_markedPos_l;

				switch (yy_action) {
					case 36:case 35:case 34:case 33:case 32:case 31:case 30:case 29:case 28:case 3:case 4:
						break;

					case 22:{
						yybegin(YYINITIAL);
						log.debug("end of (!!) block...");
						}
						break;

					case 9:{
						log.debug("end of (normal) block...");
						try {
							closeBlockOfRules();
						} catch (Exception e) {
							throw new IOException(e.getMessage());
						}
						}
						break;

					case 21:{
						String rule = yytext().substring(0, yytext().length() - 1).trim();
						log.debug("found (inside a block) this name of file: " + rule);
						addSimpleRule(rule, true);
						}
						break;

					case 26:{
						String rule = yytext().substring(2, yytext().length() - 1).trim();
						log.debug("found this name of '!!'-modified file: " + rule);
						addSimpleRule(rule, true);
						}
						break;

					case 8:{
						log.debug("beginning of a (normal) block...");
						addBlockOfRules();
						}
						break;

					case 16:{
						log.debug("beginning of (!!) block...");
						yybegin(DOUBLEEXCLAMATIONMARKBLOCK);
						}
						break;

					case 2:case 5:case 6:case 7:case 10:case 11:case 12:case 13:{
						throw new Error("Invalid sintax in file. Error at line " + (yyline + 1) + ", column "
								+ (yycolumn + 1) + ".");
						}

					case 18:{
						String rule = yytext().substring(0, yytext().length() - 1).trim();
						log.debug("found this name of file: " + rule);
						addSimpleRule(rule);
						}
						break;

					default:
						if ( yy_input == YYEOF && yy_startRead == yy_currentPos ) {
							yy_atEOF = true;
							yy_do_eof();
							switch (yy_lexical_state) {
								case DOUBLEEXCLAMATIONMARKBLOCK: throw new IOException("Unmatched StillPointIteration block at line "
										+ (yyline + 1) + ", col " + (yycolumn + 1));

								case 28:
									break;
								default:
									return YYEOF;
							}
						} else
							yy_ScanError(YY_NO_MATCH);
				}
			}
		}

		public static void main(String argv[]) {

			if ( argv.length == 0 ) {
				System.out.println("Usage : java MacroRuleReader <inputfile>");
			} else {
				for (int i = 0; i < argv.length; i++) {
					MacroRuleReader scanner = null;
					try {
						scanner = new MacroRuleReader(new java.io.FileReader(argv[i]));

						while ( !scanner.yy_atEOF ) {
							scanner.yylex();
						}
					} catch (java.io.FileNotFoundException e) {
						System.out.println("File not found : \"" + argv[i] + "\"");
					} catch (java.io.IOException e) {
						System.out.println("IO error scanning file \"" + argv[i] + "\"");
						System.out.println(e);
					} catch (Exception e) {
						System.out.println("Unexpected exception:");
						e.printStackTrace();
					}
				}
			}
		}
		
}
