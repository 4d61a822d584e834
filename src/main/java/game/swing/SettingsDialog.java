/*
 * Builds a modal dialog from the SETTINGS table, with one label and one control per row, each
 * filled from the given properties or else the row's default. The current value of each control is
 * kept as a supplier in a map in table order. Closing the window, by its close button or by Save,
 * writes every supplier's value into that same Properties object and stores it to the settings
 * file in the client folder.
 */
package game.swing;

import game.IOUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal settings dialog. Every key is written into the properties and saved to the settings file
 * when the dialog closes.
 */
public class SettingsDialog extends JDialog {

	// Key, label and the default WorldSelect reads when the key is missing. A "true" or "false"
	// default makes a check box.
	private static final String[][] SETTINGS = {
		{"default-user", "Default username", ""},
		{"default-pass", "Default password", ""},
		{"autoLogin", "Log in automatically", "false"},
		{"default-music-volume", "Music volume (0 or 1)", "1"},
		{"scale", "Scale", "1"},
		{"interpolation", "Interpolation", "2"},
		{"disable-censor", "Disable censor", "false"},
		{"disable-music", "Disable music", "false"},
		{"disable-sound", "Disable sound", "false"},
		{"camera-mouse", "Middle mouse camera", "true"},
		{"sleeve-plates", "Sleeve plates", "true"},
		{"old-cursor", "Old cursor", "true"},
		{"disable-seasons", "Disable seasons", "false"},
		{"disable-discord", "Disable rich presence", "true"},
		{"globalChat", "Global chat", "true"},
		{"mouseZoom", "Mouse wheel zoom", "false"},
		{"timeStamps", "Chat time stamps", "false"},
		{"screenshot", "Screenshot button", "false"},
		{"roofs", "Remove roofs", "false"},
		{"dither", "Disable dithering", "false"},
		{"headicons", "New style head icons", "false"},
	};

	/**
	 * The given properties are changed in place, so a caller holding that object, such as
	 * DetailSelect.properties, sees the new values without rereading the file.
	 */
	public SettingsDialog(Properties properties) {
		// The null owner is cast to Frame to pick the Frame constructor; true makes the dialog
		// modal.
		super((Frame) null, "Settings", true);
		// JDialog runs the windowClosing listeners before this dispose, so saving always finishes
		// first.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// The current text of each control by key
		Map<String, Supplier<String>> values = new LinkedHashMap<>();
		JPanel panel = new JPanel(new GridLayout(0, 2, 8, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		for (String[] setting : SETTINGS) {
			// A missing key shows the table default; for example, an absent camera-mouse gives
			// "true" and a ticked box.
			String key = setting[0], value = properties.getProperty(key, setting[2]);
			panel.add(new JLabel(setting[1]));
			// The kind of control follows the default, not the stored value: scale gets a text
			// field even if the file holds "true" for it.
			if (setting[2].equals("true") || setting[2].equals("false")) {
				// parseBoolean is true only for "true" in any case, so a stored "yes" leaves the
				// box unticked.
				JCheckBox box = new JCheckBox("", Boolean.parseBoolean(value));
				// The key as name lets a control be looked up by key, which the tests do.
				box.setName(key);
				// The supplier reads the box when the dialog closes, not now.
				values.put(key, () -> String.valueOf(box.isSelected()));
				panel.add(box);
			} else {
				// Only the password is masked; its getText still returns the plain text for
				// saving.
				JTextField field = key.equals("default-pass") ? new JPasswordField(value, 12) : new JTextField(value, 12);
				field.setName(key);
				// Left blank, it is saved as empty text
				values.put(key, field::getText);
				panel.add(field);
			}
		}
		this.add(panel, BorderLayout.CENTER);
		this.add(new JButton("Save") {
			{
				// Save sends a closing event instead of disposing, so it goes through the same
				// save listener as the window's close button.
				this.addActionListener(e -> SettingsDialog.this.dispatchEvent(new WindowEvent(SettingsDialog.this, WindowEvent.WINDOW_CLOSING)));
			}
		}, BorderLayout.SOUTH);

		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Every key in the table is written, even untouched ones, so after one save the
				// file holds them all; keys that are not in the table stay as they were.
				values.forEach((key, value) -> properties.setProperty(key, value.get()));
				// getPath creates the folder if needed, and newOutputStream replaces any earlier
				// file.
				try (OutputStream out = Files.newOutputStream(IOUtil.getPath(DetailSelect.SETTINGS))) {
					properties.store(out, "Game settings");
				} catch (IOException ex) {
					// By this point the properties in memory have already been changed, even when
					// the store fails.
					throw new RuntimeException(ex);
				}
			}
		});
	}
}
