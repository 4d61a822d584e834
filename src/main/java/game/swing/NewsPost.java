package game.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One post of the launcher's news, drawn on the scroll: image, title, date, text and an optional
 * "Read more" link.
 */
public class NewsPost extends JPanel {

	// Dark ink for the light scroll
	private static final Color INK = new Color(50, 30, 10);

	public NewsPost(String title, String date, String imagePath, String text, String readMoreLink) {
		this.setOpaque(false);
		this.setLayout(new BorderLayout(8, 0));
		this.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		try {
			this.add(new JImage(imagePath), BorderLayout.WEST);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		JPanel body = new JPanel();
		body.setOpaque(false);
		body.setLayout(new BoxLayout(body, BoxLayout.Y_AXIS));
		body.add(new JLabel(title) {
			{
				this.setForeground(INK);
				this.setFont(new Font("Arial", Font.BOLD, 13));
			}
		});
		body.add(new JLabel(date) {
			{
				this.setForeground(INK);
				this.setFont(new Font("Arial", Font.ITALIC, 11));
			}
		});
		// Wrapped to the scroll's width
		body.add(new JLabel("<html><body style='width: 270px'>" + text + "</body></html>") {
			{
				this.setForeground(INK);
				this.setFont(new Font("Arial", Font.PLAIN, 12));
			}
		});
		if (readMoreLink != null)
			body.add(new Hyperlink(readMoreLink, "Read more"));
		this.add(body, BorderLayout.CENTER);

		// BoxLayout in the news list would otherwise stretch the post
		this.setMaximumSize(this.getPreferredSize());
	}
}
