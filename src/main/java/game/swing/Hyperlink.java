package game.swing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import javax.swing.JLabel;

/**
 * A label styled as a link, running its action on a left click.
 */
public class Hyperlink extends JLabel {

	private Runnable onPress = () -> { };

	public Hyperlink(String text) {
		super("<html><u>" + text + "</u></html>");
		// Light enough for black, dark enough for the news scroll
		this.setForeground(new Color(70, 140, 255));
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// The action set last runs
		Button.onLeftClick(this, () -> onPress.run());
	}

	// Opens the address in the system browser
	public Hyperlink(String url, String text) {
		this(text);
		this.setOnPress(() -> {
			try {
				Desktop.getDesktop().browse(URI.create(url));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		});
	}

	public void setOnPress(Runnable onPress) {
		this.onPress = onPress;
	}
}
