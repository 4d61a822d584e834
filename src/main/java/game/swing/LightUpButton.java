package game.swing;

import game.IOUtil;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * An image button that shows a brighter copy of its image while the mouse is over it.
 */
public class LightUpButton extends JLabel {

	public LightUpButton(String image) throws IOException {
		ImageIcon normal = IOUtil.getImageIcon(image);
		BufferedImage copy = new BufferedImage(normal.getIconWidth(), normal.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		copy.getGraphics().drawImage(normal.getImage(), 0, 0, null);
		// Colours are raised by 30%, alpha is kept
		ImageIcon lit = new ImageIcon(new RescaleOp(1.3f, 20f, null).filter(copy, null));

		this.setIcon(normal);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				setIcon(lit);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setIcon(normal);
			}
		});
	}
}
