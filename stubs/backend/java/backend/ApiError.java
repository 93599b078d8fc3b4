/* Part of the stand-in for the app's backend, which can't be had here (see Backend.java). */
package backend;

/** A refused call: its code and msg go into the reply. */
public class ApiError extends Exception {
    public static final String TOKEN_INVALID = "401";
    public static final String REFRESH_INVALID = "402";
    final String code;

    public ApiError(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public ApiError(String msg) {
        this("400", msg);
    }
}
