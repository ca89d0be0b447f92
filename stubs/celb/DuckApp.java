/*
 * Stand-in for the host game's application class (part of the game, not of this project): it
 * only holds the flag the bridge reads and sets while a rewarded video has paid out.
 */
package celb;

public class DuckApp {
    public static boolean isPlayerRewardVideo;
}
