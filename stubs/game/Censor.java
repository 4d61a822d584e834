// Stand-in for the game client's chat censor (not rebuilt here): only the field that the launcher
// sets.
package game;

public class Censor {

	public static boolean enabled = true;
}
