package game.swing;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * An unseen clickable area over a part of a background image.
 */
public class Button extends JComponent {

	public Button(int x, int y, int width, int height, Runnable onPress) {
		this.setBounds(x, y, width, height);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		onLeftClick(this, onPress);
	}

	// Runs onPress on each left click of the component
	static void onLeftClick(Component component, Runnable onPress) {
		component.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e))
					onPress.run();
			}
		});
	}
}
