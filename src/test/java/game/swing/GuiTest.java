package game.swing;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Base of the tests: a home folder of their own, a CDN on localhost, left clicks, and finding
 * windows and components. Windows are closed after each test.
 */
abstract class GuiTest {

	@TempDir
	static Path home;
	static HttpServer server;

	@BeforeAll
	static void home() {
		System.setProperty("user.home", home.toString());
		// Loads MouseEvent before a window shows: its first load on the event thread, in a click
		// below, can deadlock with the X toolkit's thread
		MouseEvent.getMouseModifiersText(0);
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	@AfterEach
	void closeAll() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	// Serves the given paths (404 for others) and points the cdn setting at the server
	static void cdn(Map<String, String> files) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String body = files.get(exchange.getRequestURI().getPath());
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, body.getBytes(UTF_8).length);
				exchange.getResponseBody().write(body.getBytes(UTF_8));
			}
			exchange.close();
		});
		server.start();
		System.setProperty("cdn", "http://localhost:" + server.getAddress().getPort());
	}

	// Opens the detail select as the launcher's play button does and picks a detail
	static WorldSelect open(String detail) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				DetailSelect.create();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		DetailSelect detailSelect = window(DetailSelect.class);
		click(label(detailSelect, detail));
		WorldSelect worldSelect = window(WorldSelect.class);
		assertFalse(detailSelect.isDisplayable());
		return worldSelect;
	}

	static MouseEvent leftClick(Component c) {
		return new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
	}

	// Clicks on the event thread without waiting, since a click may open a modal dialog
	static void click(Component c) {
		SwingUtilities.invokeLater(() -> c.dispatchEvent(leftClick(c)));
	}

	// Waits until everything queued on the event thread so far has run
	static void settle() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
	}

	// The first showing window that matches, waiting up to ten seconds and then for the event
	// that opened it to end, as a screen opens the next one before it closes itself
	@SuppressWarnings("unchecked")
	static <T extends Window> T window(Class<T> type, Predicate<T> test) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && test.test((T) w)) {
					settle();
					return (T) w;
				}
			Thread.sleep(50);
		}
		throw new AssertionError("No window " + type.getSimpleName());
	}

	static <T extends Window> T window(Class<T> type) throws Exception {
		return window(type, w -> true);
	}

	static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container inner)
				found.addAll(find(inner, type));
		}
		return found;
	}

	// The first label whose text contains the given text
	static JLabel label(Container root, String text) {
		return find(root, JLabel.class).stream().filter(l -> l.getText() != null && l.getText().contains(text)).findFirst()
			.orElseThrow(() -> new AssertionError("No label " + text));
	}

	static Component named(Container root, String name) {
		return find(root, Component.class).stream().filter(c -> name.equals(c.getName())).findFirst().orElseThrow();
	}
}
