/*
 * Tests the launcher from the outside: command-line flags set on the client, the uid file, the
 * news posts built from the local server, and its two image buttons. The news server gives two
 * posts on one path and HTML on another, so that loading news can both work and fail.
 */
package game.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import game.Client;
import game.IOUtil;

import java.io.DataInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LauncherTest extends GuiTest {

	/**
	 * The posts use unquoted keys and single quotes, so the two-post test passes only if the
	 * launcher's parser accepts that form.
	 */
	@BeforeAll
	static void start() throws Exception {
		// The second post has no readMoreLink
		cdn(Map.of("/news.json", "[{title: 'First', date: '1 Dec', imagePath: 'news.png', text: 'One', readMoreLink: 'https://game.example/1'},"
			+ "{title: 'Second', date: '2 Dec', imagePath: 'news.png', text: 'Two'}]",
			"/broken/news.json", "<html>Busy</html>"));
	}

	/**
	 * main returns on its own, and window() then waits up to ten seconds for the frame to show.
	 */
	private static Launcher launch() throws Exception {
		Launcher.main(new String[0]);
		return window(Launcher.class);
	}

	@Test
	void flagsAndUidAreSetAndLauncherOpensWithoutNews() throws Exception {
		// Kept so that the finally block can point later tests back at the working server.
		String cdnUrl = System.getProperty("cdn");
		// Nothing is expected to answer on port 1, so fetching the news fails.
		System.setProperty("cdn", "http://localhost:1");
		try {
			// "-unknown" is not a known flag; the test goes on only if main does not throw on it.
			Launcher.main(new String[] {"-host", "play.test", "-port", "5555", "-noverify", "-dev", "-unknown"});
			assertEquals("play.test", Client.gamehost);
			assertEquals(5555, Client.port);
			assertFalse(Client.validate);
			assertTrue(Client.dev);
			int stored;
			// The uid file in the client folder is read as a single big-endian int.
			try (DataInputStream in = new DataInputStream(Files.newInputStream(IOUtil.getPath("uid.dat")))) {
				stored = in.readInt();
			}
			// The client's uid is one more than the stored value: a file holding 41 gives a uid of
			// 42.
			assertEquals(stored + 1, Client.uid);
			// No news server: the launcher opens without news
			assertEquals(0, find(window(Launcher.class), NewsPost.class).size());
			// The first launcher is disposed so that window() finds the second one.
			closeAll();

			// The uid is kept on the next run, and news that isn't JSON is left out too
			System.setProperty("cdn", cdnUrl + "/broken");
			// The second run is given no flags, yet the uid matches the first run's, so the stored
			// value did not change between runs.
			Launcher.main(new String[0]);
			assertEquals(stored + 1, Client.uid);
			assertEquals(0, find(window(Launcher.class), NewsPost.class).size());
		} finally {
			System.setProperty("cdn", cdnUrl);
			// The client fields are static and outlive this test, so they are reset here for the
			// others.
			Client.validate = true;
			Client.dev = false;
		}
	}

	@Test
	void showsNewsInOrder() throws Exception {
		// find walks the tree in the order components were added, so the list order matches the
		// order of the JSON.
		List<NewsPost> posts = find(launch(), NewsPost.class);
		assertEquals(2, posts.size());
		label(posts.get(0), "First");
		label(posts.get(0), "1 Dec");
		label(posts.get(0), "One");
		// Only the first post has a readMoreLink, so only it gets a link.
		assertEquals(1, find(posts.get(0), Hyperlink.class).size());
		assertEquals(1, find(posts.get(0), JImage.class).size());
		label(posts.get(1), "Second");
		assertEquals(0, find(posts.get(1), Hyperlink.class).size());
	}

	@Test
	void registerButtonShowsRegistration() throws Exception {
		// Index 0 is the button that shows the registration message; this depends on the order in
		// which the launcher adds its buttons.
		click(find(launch(), LightUpButton.class).get(0));
		JDialog dialog = window(JDialog.class);
		String message = (String) find(dialog, JOptionPane.class).get(0).getMessage();
		assertTrue(message.startsWith("Registration is currently done automatically"));
	}

	@Test
	void playButtonOpensDetailSelect() throws Exception {
		Launcher launcher = launch();
		// Index 1 is the play button.
		click(find(launcher, LightUpButton.class).get(1));
		window(DetailSelect.class);
		// window() has settled the event queue, so the dispose that followed opening the detail
		// select has already run.
		assertFalse(launcher.isDisplayable());
	}
}
