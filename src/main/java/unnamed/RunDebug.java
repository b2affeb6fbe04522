/*
 * Entry point that calls an empty method and prints any exception's stack trace.
 */
package unnamed;

public class RunDebug extends ObmCallInterface {
    public static final void main(String[] args) {
        try {
            noOp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final void noOp() {}
}
