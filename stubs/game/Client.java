// Stand-in for the game client (a renderer and game engine, not rebuilt here): the fields that
// the launcher sets, and a start that opens a plain window saying what it was given.
package game;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class Client extends ClientBase {

	// Set from the command line
	public static String gamehost = "localhost";
	public static int port;
	public static boolean validate = true;
	public static boolean dev;
	public static int uid;

	// Set from the settings
	public static String defaultUsername = "";
	public static String defaultPassword = "";
	public static boolean autoLogin;
	public static boolean disableThemeMusic;
	public static boolean disableSound;
	public static boolean middleMouseCamera;
	public static boolean early05Sprites;
	public static boolean oldCursor;
	public static int scaleSetting;
	public static boolean disableSeasons;
	public static int interpolation;
	public static boolean RPCDisabled;
	public static boolean globalChat;
	public static boolean mouseZoom;
	public static boolean timeStamps;
	public static boolean screenshotButton;
	public static boolean removeRoofs;
	public static boolean disableDithering;
	public static boolean newStyleHeadIcons;
	public static String reportButtonText = "Report abuse";
	public static boolean updateChatModes;

	public static void start(String title, boolean standalone, boolean members, boolean lowmem, String host, int id) {
		JFrame frame = new JFrame(title);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(new JLabel("<html>Game client stand-in<br>host " + host + ", world " + id
			+ "<br>" + (members ? "members" : "free") + ", " + (lowmem ? "low" : "high") + " detail</html>",
			SwingConstants.CENTER) {
			{
				this.setOpaque(true);
				this.setBackground(Color.BLACK);
				this.setForeground(Color.white);
			}
		});
		frame.setSize(765, 503);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
