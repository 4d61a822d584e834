// Stand-in for the game client's music system (not rebuilt here): only the field that the launcher
// sets.
package game;

public class MusicSystem {

	public static int defaultVolume = 1;
}
