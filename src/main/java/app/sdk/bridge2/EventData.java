/*
 * Holds an integer code and a varargs argument array, exposed through plain getters.
 */
package app.sdk.bridge2;

public class EventData {
    public int code;
    public Object[] args;

    /**
     * Called with no extra arguments, args is an empty array rather than null.
     */
    public EventData(int code, Object... args) {
        this.code = code;
        this.args = args ;
    }

    public int getCode(){
        return code;
    }

    public Object[] getArgs(){
        return args;

    }
}
