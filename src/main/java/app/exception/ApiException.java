package app.exception;

/**
 * A request the server refused: its errorCode and message. Code 90005 means the login has
 * expired.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
