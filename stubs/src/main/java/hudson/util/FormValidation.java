// Stand-in for Jenkins core (not served): the outcome of a form field check, kept as given.
package hudson.util;

public class FormValidation {

	public enum Kind {
		OK, ERROR
	}

	public final Kind kind;
	private final String message;

	private FormValidation(Kind kind, String message) {
		this.kind = kind;
		this.message = message;
	}

	public static FormValidation ok() {
		return new FormValidation(Kind.OK, null);
	}

	public static FormValidation error(String message) {
		return new FormValidation(Kind.ERROR, message);
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return kind + (message != null ? ": " + message : "");
	}
}
