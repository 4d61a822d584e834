/*
 * Builds a fixed-size world-selection window: a background image holding absolutely positioned
 * buttons, labels and links, plus a five-column grid with one row per world. create schedules
 * construction on the Swing event thread. While the grid is built, the constructor fetches each
 * world's player count with a blocking HTTP request, so the window appears only after every
 * request has finished or failed. Each World becomes five grid cells, and clicking a reachable
 * world's name calls Client.start with a host derived from its id and then disposes this frame.
 * The settings button copies values from DetailSelect.properties into static fields on Client,
 * MusicSystem, Censor and ClientBase.
 */
package game.swing;

import game.Censor;
import game.Client;
import game.ClientBase;
import game.IOUtil;
import game.MusicSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class WorldSelect extends JFrame {

	/**
	 * Returns before the window exists; an IOException thrown by the constructor is reported in an
	 * error dialog on the event thread, not to the caller.
	 */
	public static void create(boolean lowmem) {
		SwingUtilities.invokeLater(() -> {
			try {
				new WorldSelect(lowmem);
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, "There was a problem: " + e, "Error", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
		});
	}

	/**
	 * Passed unchanged to every Client.start call made from a world link.
	 */
	private final boolean lowmem;

	private class World {

		public boolean members;
		public String name;
		public int players;
		public String location;
		public String image;

		public int id;

		public World(boolean members, String name, int players, String location, String image, int id) {
			this.members = members;
			this.name = name;
			this.players = players;
			this.location = location;
			this.image = image;
			this.id = id;
		}

		/**
		 * Returns exactly five cells in column order: type icon, name, player count, location and
		 * flag image. This must match the grid's five columns and its five header cells, or every
		 * later row shifts.
		 */
		public Component[] makeComponents() throws IOException {
			Component[] components = new Component[5];

			// The name "Development" only occurs for world 37 when Client.dev is set, as built in
			// the worlds array.
			if (name.equals("Development")) {
				components[0] = new JImage("dev.png") {
					{
						this.setHorizontalAlignment(SwingConstants.RIGHT);
					}
				};
			} else {
				components[0] = new JImage((members ? "members" : "free") + ".png") {
					{
						this.setHorizontalAlignment(SwingConstants.RIGHT);
					}
				};
			}

			// Unreachable worlds are shown as plain text instead of a link
			if (players == -1) {
				components[1] = new JLabel(name) {
					{
						this.setForeground(Color.white);
					}
				};
			} else {
				components[1] = new Hyperlink(name) {
					{
						this.setOnPress(() -> {
							try {
								// Host choice: in dev mode world 37 goes to localhost; otherwise
								// the host is "world" + id + ".game.example", so id 54 gives
								// world54.game.example. Id 98 only changes the window title.
								if (Client.dev && id == 37) {
									Client.start("Scape05 -  Developer Mode", true, members, lowmem, "localhost", id);
								} else {
									if (id == 98) {
										Client.start("Scape05 - Clan war", true, members, lowmem, "world" + id + ".game.example", id);
									} else {
										Client.start("Scape05 - the massive online adventure game - " + name, true, members, lowmem, "world" + id + ".game.example", id);
									}
								}
								// Disposal happens only if Client.start returns normally; on an
								// exception the error dialog appears and this window stays open.
								WorldSelect.this.dispose();
							} catch (Exception e) {
								JOptionPane.showMessageDialog(this, "There was an issue opening the world: " + e, "Error", JOptionPane.ERROR_MESSAGE);

							}
						});
					}
				};
			}
			components[2] = new JLabel(players == -1 ? "Unavailable" : String.valueOf(players)) {
				{
					this.setForeground(Color.white);
				}
			};
			components[3] = new JLabel(location) {
				{
					this.setForeground(Color.white);
				}
			};
			components[4] = new JImage(image);
			return components;
		}

	}

	private WorldSelect(boolean lowmem) throws IOException {
		this.lowmem = lowmem;

		this.setTitle("Scape05 - World Select");
		this.setResizable(false);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setLayout(new BorderLayout());
		this.setBackground(Color.BLACK);
		this.setIconImage(IOUtil.getImage("icon.png"));

		// The background uses a null layout, so each child must carry its own bounds.
		Background bg = new Background("worldselect.png");
		{
			bg.setLayout(null);

			// Opens the detail select window before disposing this one.
			bg.add(new Button(233, 0, 162, 59, () -> { // Back to detail select
				try {
					DetailSelect.create();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				this.dispose();
			}));
			bg.add(new Button(300, 427, 34, 34, () -> { // Settings
				SettingsDialog dialog = new SettingsDialog(DetailSelect.properties);
				dialog.pack();
				dialog.setLocationRelativeTo(this);
				dialog.setVisible(true);

				// The property is inverted: the censor stays on unless disable-censor is exactly
				// "true", ignoring case.
				Censor.enabled = !Boolean.parseBoolean(DetailSelect.properties.getProperty("disable-censor", "false"));
				Client.defaultUsername = DetailSelect.properties.getProperty("default-user");
				Client.defaultPassword = DetailSelect.properties.getProperty("default-pass");
				// Clamped to 0 or 1, so "5" becomes 1 and "-3" becomes 0. A non-numeric value
				// throws NumberFormatException inside the button callback, and the fields after
				// this line are then not updated.
				MusicSystem.defaultVolume = Math.max(0, Math.min(1, Integer.parseInt(DetailSelect.properties.getProperty("default-music-volume", "1"))));
				Client.disableThemeMusic = Boolean.parseBoolean(DetailSelect.properties.getProperty("disable-music", "false"));
				Client.disableSound = Boolean.parseBoolean(DetailSelect.properties.getProperty("disable-sound", "false"));
				Client.middleMouseCamera = Boolean.parseBoolean(DetailSelect.properties.getProperty("camera-mouse", "true"));
				Client.early05Sprites = Boolean.parseBoolean(DetailSelect.properties.getProperty("sleeve-plates", "true"));
				Client.oldCursor = Boolean.parseBoolean(DetailSelect.properties.getProperty("old-cursor", "true"));
				// Unlike the music volume, scale and interpolation are taken as parsed, without
				// any range check.
				Client.scaleSetting = Integer.parseInt(DetailSelect.properties.getProperty("scale", "1"));
				Client.disableSeasons = Boolean.parseBoolean(DetailSelect.properties.getProperty("disable-seasons", "false"));
				Client.interpolation = Integer.parseInt(DetailSelect.properties.getProperty("interpolation", "2"));
				Client.RPCDisabled = Boolean.parseBoolean(DetailSelect.properties.getProperty("disable-discord", "true"));
				Client.globalChat = Boolean.parseBoolean(DetailSelect.properties.getProperty("globalChat", "true"));
				Client.mouseZoom = Boolean.parseBoolean(DetailSelect.properties.getProperty("mouseZoom", "false"));
				Client.timeStamps = Boolean.parseBoolean(DetailSelect.properties.getProperty("timeStamps", "false"));
				Client.screenshotButton = Boolean.parseBoolean(DetailSelect.properties.getProperty("screenshot", "false"));
				Client.removeRoofs = Boolean.parseBoolean(DetailSelect.properties.getProperty("roofs", "false"));
				Client.disableDithering = Boolean.parseBoolean(DetailSelect.properties.getProperty("dither", "false"));
				Client.newStyleHeadIcons = Boolean.parseBoolean(DetailSelect.properties.getProperty("headicons", "false"));
				// Auto-login is honoured only when both a default username and a default password
				// are non-empty; otherwise it is forced off whatever the property says.
				if (!Client.defaultUsername.isEmpty() && !Client.defaultPassword.isEmpty()) {
					Client.autoLogin = Boolean.parseBoolean(DetailSelect.properties.getProperty("autoLogin", "false"));
				} else {
					Client.autoLogin = false;
				}
				ClientBase.rescale = true;
				// Both branches set updateChatModes; only the button label differs.
				if (Client.screenshotButton) {
					Client.reportButtonText = "Screenshot";
					Client.updateChatModes = true;
				} else {
					Client.reportButtonText = "Report abuse";
					Client.updateChatModes = true;
				}
			}));

			bg.add(new JLabel("Select a world to play Scape05") {
				{
					this.setForeground(Color.white);
					this.setFont(new Font("Arial", Font.BOLD, 13));
					this.setBounds(195,75, 242, 23);
					this.setHorizontalAlignment(SwingConstants.CENTER);
					this.setVerticalAlignment(SwingConstants.CENTER);
				}
			});
			bg.add(new JLabel("<html><center>If there is a particular world that you want to use, choose it by clicking on its name.</center></html>") {
				{
					this.setForeground(Color.white);
					this.setFont(new Font("Arial", Font.PLAIN, 13));
					this.setBounds(120, 119, 392, 47);
				}
			});
			bg.add(new Hyperlink("https://game.example/ReadOurRules/rules.html", "Rules of conduct") {
				{
					this.setBounds(120, 345, 188, 18);
					this.setFont(new Font("Arial", Font.BOLD, 13));
					this.setHorizontalAlignment(SwingConstants.CENTER);
				}
			});
			bg.add(new JLabel("<html><center>Please make sure you know the rules. Don't risk being banned from the game</center></html>") {
				{
					this.setForeground(Color.WHITE);
					this.setFont(new Font("Arial", Font.BOLD, 12));
					this.setBounds(120, 363, 188, 50);
				}
			});
			bg.add(new Hyperlink("https://game.example/ReadOurSecurityTips/securitytips.html", "Security tips") {
				{
					this.setBounds(324, 345, 188, 18);
					this.setFont(new Font("Arial", Font.BOLD, 13));
					this.setHorizontalAlignment(SwingConstants.CENTER);
				}
			});
			bg.add(new JLabel("<html><center>Protect your password.<br>PLEASE read this important information</center></html>") {
				{
					this.setForeground(Color.WHITE);
					this.setFont(new Font("Arial", Font.BOLD, 12));
					this.setBounds(324, 363, 188, 50);
				}
			});
			// GridLayout with zero rows and five columns adds rows as cells arrive. The empty
			// labels in the header fill the icon and flag columns.
			bg.add(new JPanel() {
				{
					setOpaque(false);
					this.setBackground(Color.BLACK);
					this.setBounds(64, 162, 485, 150);
					this.setLayout(new GridLayout(0, 5, 4, 2));

					// Each getPlayerCount call blocks the event thread on a network request. In
					// dev mode world 37 gets 0 without a request, so its name is still a clickable
					// link.
					World[] worlds = {
						new World(false, "World 52", getPlayerCount(52), "Amsterdam", "amsterdam.png", 52),
						new World(true, "World 54", getPlayerCount(54), "Amsterdam", "amsterdam.png", 54),
						new World(false, "World 71", getPlayerCount(71), "London", "england.png", 71),
						new World(true, "World 23", getPlayerCount(23), "London", "england.png", 23),
						new World(false, "World 92", getPlayerCount(92), "San Francisco", "usa.png", 92),
						new World(true, "World 98", getPlayerCount(98), "Clan War", "clanwar.png", 98),
						new World(true, Client.dev ? "Development" : "World 37", Client.dev ? 0 : getPlayerCount(37), Client.dev ? "Local Host" : "Toronto", Client.dev ? "devflag.png" : "canada.png", 37),

					};

					this.add(new JLabel(""));
					this.add(new JLabel("World") {
						{
							this.setForeground(Color.white);
						}
					});
					this.add(new JLabel("Players") {
						{
							this.setForeground(Color.white);
						}
					});
					this.add(new JLabel("Location") {
						{
							this.setForeground(Color.white);
						}
					});
					this.add(new JLabel(""));

					// Array order is display order, one grid row per world.
					for (World world : worlds) {
						for (Component component : world.makeComponents()) {
							this.add(component);
						}
					}
				}
			});
		}
		this.add(bg);

		// pack sizes the frame to the background's preferred size, since the frame itself is not
		// resizable.
		this.pack();
		this.setLocationRelativeTo(null);
		this.setVisible(true);
		repaint();

	}

	// Returns the world's player count, or -1 if it could not be fetched
	private int getPlayerCount(int worldId) {
		// Returns -1 when the URL cannot be built, the connection fails, or the body's first line
		// is empty or non-numeric.
		URL url = null;

		try {
			url = new URL(System.getProperty("cdn", "https://cdn.game.example") + "/world/" + worldId);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		BufferedReader br = null;
		try {
			// url is null only when the URL could not be built above.
			if (url != null) {
				br = new BufferedReader(new InputStreamReader(url.openStream()));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Closing the reader releases the connection
		try (BufferedReader reader = br) {
			if (reader == null)
				return -1;
			// Only the first line is read. An empty body makes readLine return null, and parseInt
			// then throws NumberFormatException, which is caught so the method returns -1.
			// Surrounding spaces also fail the parse.
			return Integer.parseInt(reader.readLine());
		} catch (IOException | NumberFormatException e) {
			e.printStackTrace();
		}
		return -1;
	}
}
