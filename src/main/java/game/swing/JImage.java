package game.swing;

import game.IOUtil;

import java.io.IOException;

import javax.swing.JLabel;

/**
 * A label showing an image from the resources.
 */
public class JImage extends JLabel {

	public JImage(String image) throws IOException {
		super(IOUtil.getImageIcon(image));
	}
}
