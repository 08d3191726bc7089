/*
 * Process-wide static counters. Each starts at zero and any code can read or change it.
 */
package app.fare;

public class Flags {
    public static int fareDetailsBackPresses = 0;
    public static int directionsBackPresses = 0;
    public static int rideHailBackPresses = 0;
    public static int reservationBackPresses = 0;
    public static int fifthCode = 0;
}
