package errors;

/**
 * An error answer of the diagnostic backend, passed to the callbacks in place of a response.
 */
public class ErrorResult {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
