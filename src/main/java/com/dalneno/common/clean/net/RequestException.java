/*
 * Network failure that either carries a status code and message or wraps a cause. getMessage and
 * toString read the fields, not the message given to the superclass.
 */
package com.dalneno.common.clean.net;

/**
 * <p/>
 * 网络请求异常
 */
public class RequestException extends Exception {
    /**
     * Remains -200 unless the code-and-message constructor is used.
     */
    private int errorCode = -200;
    private String errorMessage = "";
    private boolean hasCode = false;

    public RequestException() {
        super("network exception...");
    }

    public RequestException(Throwable throwable) {
        super(throwable);
    }

    public RequestException(int code, String msg) {
        this.errorCode = code;
        this.errorMessage = msg;
        hasCode = true;
    }

    /**
     * Empty for the no-argument and Throwable constructors, so their superclass message is not
     * returned here.
     */
    @Override
    public String getMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // new RequestException(404, "Not Found") prints "code:404,message:Not Found"; the other
        // constructors print the empty message.
        StringBuffer sb = new StringBuffer();
        if (hasCode) {
            sb.append("code:").append(String.valueOf(errorCode));
            sb.append(",message:").append(String.valueOf(errorMessage));
        } else {
            sb.append(getMessage());
        }
        return sb.toString();
    }
}
