/*
 * Tests the world select against a local server that gives player counts per world path: the rows
 * of the world grid, which worlds are links, starting the client for a chosen world, the back
 * button, and the browser links. Worlds whose count is missing or empty are shown as unavailable.
 */
package game.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;

import game.Client;

import java.awt.Desktop;
import java.net.URI;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

class WorldSelectTest extends GuiTest {

	@BeforeAll
	static void start() throws Exception {
		// No count for world 23, an empty one for world 92
		cdn(Map.of("/world/52", "120", "/world/54", "87", "/world/71", "301", "/world/92", "", "/world/98", "12", "/world/37", "64"));
	}

	// The text of the label n cells after a world's name in the grid
	static String cell(WorldSelect worldSelect, String name, int n) {
		// Labels come in tree order, so the cells of a grid row follow its name label: the count,
		// then the location.
		List<JLabel> labels = find(worldSelect, JLabel.class);
		// For example, "World 71" with n 1 gives "301", and with n 2 gives "London".
		return labels.get(labels.indexOf(label(worldSelect, name)) + n).getText();
	}

	static String clientText(String titleEnd) throws Exception {
		// The client's frame is found by the end of its title, such as "World 52".
		JFrame client = window(JFrame.class, f -> f.getTitle().endsWith(titleEnd));
		// The client's window holds a single label describing what it was started with.
		return find(client, JLabel.class).get(0).getText();
	}

	@Test
	void lowDetailListsWorldsAndStartsTheClient() throws Exception {
		WorldSelect worldSelect = open("Low detail");
		assertEquals("301", cell(worldSelect, "World 71", 1));
		assertEquals("London", cell(worldSelect, "World 71", 2));
		// A world with a count becomes a clickable link.
		assertInstanceOf(Hyperlink.class, label(worldSelect, "World 71"));
		// No count: plain text and "Unavailable"
		assertFalse(label(worldSelect, "World 23") instanceof Hyperlink);
		// World 23 gets a 404 and world 92 an empty body, and both show "Unavailable".
		assertEquals("Unavailable", cell(worldSelect, "World 23", 1));
		assertEquals("Unavailable", cell(worldSelect, "World 92", 1));

		click(label(worldSelect, "World 52"));
		// Low detail was chosen, and world 52 starts as a free world on its own host.
		assertEquals("<html>Game client stand-in<br>host world52.game.example, world 52<br>free, low detail</html>", clientText("World 52"));
		// The world select is disposed once the client starts.
		assertFalse(worldSelect.isDisplayable());
	}

	@Test
	void devWorldIsLocalWithHighDetail() throws Exception {
		// dev is static, so the finally block resets it for the other tests.
		Client.dev = true;
		try {
			WorldSelect worldSelect = open("High detail");
			// Shows 0 rather than the 64 served for world 37.
			assertEquals("0", cell(worldSelect, "Development", 1));
			assertEquals("Local Host", cell(worldSelect, "Development", 2));

			click(label(worldSelect, "Development"));
			// The development world starts on localhost as a members world with high detail.
			assertEquals("<html>Game client stand-in<br>host localhost, world 37<br>members, high detail</html>", clientText("Developer Mode"));
		} finally {
			Client.dev = false;
		}
	}

	@Test
	void backReturnsToDetailSelect() throws Exception {
		WorldSelect worldSelect = open("Low detail");
		// The back area is the invisible button at x 233.
		click(find(worldSelect, Button.class).stream().filter(b -> b.getX() == 233).findFirst().orElseThrow());
		window(DetailSelect.class);
		assertFalse(worldSelect.isDisplayable());
	}

	@Test
	void linksOpenInTheBrowser() throws Exception {
		WorldSelect worldSelect = open("Low detail");
		Desktop desktop = mock(Desktop.class);
		// The static mock holds on this thread only, so the clicks are dispatched here
		try (MockedStatic<Desktop> desktops = mockStatic(Desktop.class)) {
			// Inside this block, getDesktop returns the mock.
			desktops.when(Desktop::getDesktop).thenReturn(desktop);
			for (String link : new String[] {"Rules of conduct", "Security tips"}) {
				JLabel label = label(worldSelect, link);
				// Dispatched on this thread rather than through click(), which would run on the
				// event thread where the static mock does not hold.
				label.dispatchEvent(leftClick(label));
			}
		}
		// The instance mock keeps its recorded calls after the static mock is closed.
		verify(desktop).browse(URI.create("https://game.example/ReadOurRules/rules.html"));
		verify(desktop).browse(URI.create("https://game.example/ReadOurSecurityTips/securitytips.html"));
	}
}
