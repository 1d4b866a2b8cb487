package unnamed;

/**
 * <p/>
 * This ParserException should be thrown if encountered
 * parser errors.
 * <p/>
 * NOTE: This class is a lightweight implementation and doesn't support
 * the Chained Throwable functionality as in JSR 51 (Java 1.4).
 */
public final class ParserException extends Exception {
    /**
     * Reference to the inner "cause".
     */
    public Throwable cause;

    /**
     * Constructs a ParserException with specified error message, parser
     * position and inner cause.
     *
     * @param message Error message
     * @param parser  Parser instance encountering error, can be <code>null</code>
     * @param cause   Inner cause, can be <code>null</code>
     */
    public ParserException(String message, XmlParser parser, Throwable cause) {
        // The message is built as "message (position:N) caused by: cause", and each part is left
        // out when its argument is null.
        super(
                (message == null ? "" : message + " ")
                        + (parser == null ?
                        "" : "(position:" + parser.getPosition() + ") ")
                        + (cause == null ? "" : "caused by: " + cause));

        this.cause = cause;
    }

    public final void printStackTrace() {
        if (cause == null) {
            super.printStackTrace();
            return;
        }

        // Locks System.err so that the header line and the nested trace are not interleaved with
        // other output.
        synchronized (System.err) {
            System.err.println(super.getMessage() + "; nested exception is:");
            cause.printStackTrace();
        }
    }
}
