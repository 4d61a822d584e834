/*
 * Drives the settings dialog through the world select's Settings area: it sets controls by key,
 * closes the dialog, and checks the static fields on the client classes. It then reopens the
 * dialog from the saved file to show that the values are kept.
 */
package game.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import game.Censor;
import game.Client;
import game.ClientBase;
import game.MusicSystem;

import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SettingsDialogTest extends GuiTest {

	@BeforeAll
	static void start() throws Exception {
		// No paths are served, so every world count is missing; the server is needed only for the
		// world select to open.
		cdn(Map.of());
	}

	// Opens the dialog from the world select's Settings area, sets the values, and closes it
	static void change(Map<String, Object> values) throws Exception {
		WorldSelect worldSelect = open("Low detail");
		// The Settings area is the world select's invisible button at x 300.
		click(find(worldSelect, Button.class).stream().filter(b -> b.getX() == 300).findFirst().orElseThrow());
		SettingsDialog dialog = window(SettingsDialog.class);
		// The changes and the close run in one task on the event thread, so the save listener sees
		// every change.
		SwingUtilities.invokeAndWait(() -> {
			values.forEach((key, value) -> {
				if (value instanceof Boolean selected)
					((JCheckBox) named(dialog, key)).setSelected(selected);
				else
					((JTextField) named(dialog, key)).setText((String) value);
			});
			// The closing event takes the same save path as the close button or Save.
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		});
		// The settings are read back once the dialog has returned
		settle();
	}

	@Test
	void changedSettingsReachTheClientAndAreKept() throws Exception {
		// Cleared first, so the later check shows that saving the scale set it.
		ClientBase.rescale = false;
		change(Map.of("default-user", "alice", "default-pass", "secret", "autoLogin", true, "scale", "2",
			"screenshot", true, "disable-censor", true, "default-music-volume", "5"));
		assertEquals("alice", Client.defaultUsername);
		assertEquals("secret", Client.defaultPassword);
		assertTrue(Client.autoLogin);
		assertEquals(2, Client.scaleSetting);
		assertEquals("Screenshot", Client.reportButtonText);
		assertFalse(Censor.enabled);
		// A volume of 5 is outside 0 or 1 and comes out as 1, not 5.
		assertEquals(1, MusicSystem.defaultVolume);
		// camera-mouse was not changed, and its default of true reaches the client.
		assertTrue(Client.middleMouseCamera);
		assertTrue(ClientBase.rescale);

		// A restart reads the saved file
		closeAll();
		open("High detail");
		// Built directly and never shown, from the properties that open() has just reloaded from
		// the file.
		SettingsDialog dialog = new SettingsDialog(DetailSelect.properties);
		assertEquals("alice", ((JTextField) named(dialog, "default-user")).getText());
		assertEquals("2", ((JTextField) named(dialog, "scale")).getText());
		assertTrue(((JCheckBox) named(dialog, "screenshot")).isSelected());
	}

	@Test
	void noAutoLoginWithoutPassword() throws Exception {
		// autoLogin is ticked, but with an empty password the client ends up with it off.
		change(Map.of("default-user", "bob", "default-pass", "", "autoLogin", true));
		assertEquals("", Client.defaultPassword);
		assertFalse(Client.autoLogin);
	}
}
