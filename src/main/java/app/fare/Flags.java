package app.fare;

/**
 * Process-wide mutable ints, all starting at 0, which any code may change.
 */
public class Flags {
    public static int firstCode = 0;
    public static int secondCode = 0;
    public static int thirdCode = 0;
    public static int fourthCode = 0;
    public static int fifthCode = 0;
}
