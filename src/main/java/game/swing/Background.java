package game.swing;

import game.IOUtil;

import java.io.IOException;

import javax.swing.JLabel;

/**
 * A window background: its preferred size is the image's, so pack() fits the window to it even
 * with a null layout.
 */
public class Background extends JLabel {

	public Background(String image) throws IOException {
		super(IOUtil.getImageIcon(image));
	}
}
