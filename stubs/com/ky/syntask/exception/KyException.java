// Stand-in for the maker's request library (com.ky.syntask): the error a failed request reports.
package com.ky.syntask.exception;

public class KyException extends Exception {
    /** The server's code for a refused request; NETWORK when no reply was read. */
    public static final int NETWORK = -1;

    private final int code;

    public KyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
