// State that ExitTask reads and sets while the MIDlet ends.
final class ExitFlags {
    /**
     * Reset to false by GMIDlet.startApp before the display is set up.
     */
    static boolean shuttingDown;
    // set to keep the MIDlet running when ExitTask wakes
    static boolean keepAlive;
}
