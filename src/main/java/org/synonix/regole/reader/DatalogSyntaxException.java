package org.synonix.regole.reader;

/**
 * A Datalog rule file, a macro rule file or a rule text could not be read: it is missing, or it
 * breaks the syntax, or it names a skolem function that the repository does not define. The
 * message says where (file, line and column) and what was expected.
 * <p>
 * Unchecked, because the readers are called by code (the facade, TmpHandler) that declares no
 * checked exception for a read.
 */
public class DatalogSyntaxException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final String source;
	private final int line;
	private final int column;

	public DatalogSyntaxException(String message) {
		this(message, null, 0, 0, null);
	}

	public DatalogSyntaxException(String message, Throwable cause) {
		this(message, null, 0, 0, cause);
	}

	public DatalogSyntaxException(String message, String source, int line, int column) {
		this(message, source, line, column, null);
	}

	public DatalogSyntaxException(String message, String source, int line, int column, Throwable cause) {
		super(where(source, line, column) + message, cause);
		this.source = source;
		this.line = line;
		this.column = column;
	}

	private static String where(String source, int line, int column) {
		if (source == null && line <= 0)
			return "";
		StringBuilder b = new StringBuilder();
		if (source != null)
			b.append(source);
		if (line > 0)
			b.append(source != null ? ":" : "line ").append(line).append(':').append(column);
		return b.append(": ").toString();
	}

	/** The file (or "rule text") the error is in, or null. */
	public String getSource() {
		return source;
	}

	/** 1-based line of the error, 0 when not known. */
	public int getLine() {
		return line;
	}

	/** 1-based column of the error, 0 when not known. */
	public int getColumn() {
		return column;
	}
}
