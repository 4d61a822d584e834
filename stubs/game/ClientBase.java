// Stand-in for the game client's base class (a renderer and game engine, not rebuilt here): only
// the field that the launcher sets.
package game;

public class ClientBase {

	// Set when the scale setting may have changed
	public static boolean rescale;
}
