package game;

import java.awt.Image;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Images from the program's resources, and files in the client's folder in the user's home.
 */
public class IOUtil {

	// A missing image throws rather than giving null
	public static Image getImage(String name) throws IOException {
		URL url = IOUtil.class.getResource("/" + name);
		if (url == null)
			throw new FileNotFoundException("No image " + name);
		return ImageIO.read(url);
	}

	public static ImageIcon getImageIcon(String name) throws IOException {
		return new ImageIcon(getImage(name));
	}

	// The folder is made on first use
	public static Path getPath(String name) throws IOException {
		Path folder = Path.of(System.getProperty("user.home"), ".game");
		Files.createDirectories(folder);
		return folder.resolve(name);
	}
}
