/*
 * Reloads the saved settings from the client folder into the shared static properties, then shows
 * a small black frame with a low-detail and a high-detail link. Either link opens the world select
 * with its detail flag and disposes this frame, so the frame lives only until a choice is made.
 */
package game.swing;

import game.IOUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Detail selection frame: low or high detail, then the world select.
 */
public class DetailSelect extends JFrame {

	// The settings file, written by SettingsDialog
	static final String SETTINGS = "settings.properties";

	/**
	 * The field is replaced on every create(), so code that keeps an old reference sees stale
	 * settings and should read the field again.
	 */
	public static Properties properties = new Properties();

	// Settings are read anew each time, empty when none were saved yet
	public static void create() throws IOException {
		// A fresh object is made so that keys left over from an earlier load can't survive when
		// the file no longer holds them.
		properties = new Properties();
		Path path = IOUtil.getPath(SETTINGS);
		if (Files.exists(path)) {
			try (InputStream in = Files.newInputStream(path)) {
				properties.load(in);
			}
		}
		// The constructor shows the frame itself, so no reference needs to be kept here.
		new DetailSelect();
	}

	private DetailSelect() throws IOException {
		this.setTitle("Detail Select");
		this.setResizable(false);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Throws if icon.png is missing from the resources, so no frame is built without its icon.
		this.setIconImage(IOUtil.getImage("icon.png"));

		this.add(new JPanel() {
			{
				this.setBackground(Color.BLACK);
				this.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
				this.setLayout(new GridLayout(0, 1, 0, 10));
				this.add(new JLabel("Select the detail level", SwingConstants.CENTER) {
					{
						this.setForeground(Color.white);
						this.setFont(new Font("Arial", Font.BOLD, 13));
					}
				});
				this.add(detail("Low detail", true));
				this.add(detail("High detail", false));
			}
		});

		// Packing comes before centring, so setLocationRelativeTo works from the final size.
		this.pack();
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}

	/**
	 * lowmem is true only for the "Low detail" link.
	 */
	private Hyperlink detail(String text, boolean lowmem) {
		return new Hyperlink(text) {
			{
				this.setHorizontalAlignment(SwingConstants.CENTER);
				this.setFont(new Font("Arial", Font.BOLD, 13));
				this.setOnPress(() -> {
					WorldSelect.create(lowmem);
					DetailSelect.this.dispose();
				});
			}
		};
	}
}
