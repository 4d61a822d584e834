package game.swing;

import game.Client;
import game.IOUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher frame with two image buttons and a news list read from a remote JSON array. The window
 * is shown only from loadNewsFromURL, once the news has been read or has failed to load.
 */
public class Launcher extends JFrame {

    private LightUpButton registerButton;
    private LightUpButton playButton;
    private JPanel newsContainer;
    private List<NewsPost> newsList;

    /**
     * Order matters: initializeComponents creates the buttons and newsContainer that createGUI
     * places, and news is loaded last so addNews has a container and list to fill.
     */
    public Launcher() throws IOException {
        // Change the user-agent for HTTP requests
        System.setProperty("http.agent", "Scape05");

        // Set Look and Feel to the system default
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ignored) { }

        // Create and configure the GUI components
        initializeComponents();
        createGUI();

        // Load news
        loadNewsFromURL(System.getProperty("cdn", "https://cdn.game.example") + "/news.json");
    }

    private void initializeComponents() throws IOException {
        registerButton = new LightUpButton("button1.png");
        playButton = new LightUpButton("button2.png");

        // Add a mouse listener to the register button
        registerButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    JOptionPane.showMessageDialog(
                        Launcher.this,
                        "Registration is currently done automatically when logging in for the first time. If your username " +
                            "is available a character save will be made."
                    );
                }
            }
        });

        // Add a mouse listener to the play button
        playButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    try {
                        // mouseClicked cannot throw checked exceptions, so the IOException is
                        // rethrown unchecked. In that case the launcher is not disposed.
                        DetailSelect.create();
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                    // Close the launcher
                    Launcher.this.dispose();
                }
            }
        });

        // Must exist before loadNewsFromURL runs, since addNews appends to it.
        newsList = new ArrayList<>();

        // Panel to hold all news posts
        newsContainer = new JPanel();
        newsContainer.setOpaque(false);
        newsContainer.setLayout(new BoxLayout(newsContainer, BoxLayout.Y_AXIS));

        // Set background colors
        setBackground(Color.BLACK);
        newsContainer.setBackground(Color.BLACK);
    }

    private void createGUI() throws IOException {
        // Set up the frame properties
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("Scape05");
        // pack() in showWindow later replaces this size with the content's preferred size.
        setSize(500, 700);
        setResizable(false);
        setLayout(new BorderLayout());
        setBackground(Color.BLACK);
        setIconImage(IOUtil.getImage("icon.png"));
        getRootPane().setDoubleBuffered(true);

        // Background label with background image
        JLabel backgroundLabel = new JLabel(IOUtil.getImageIcon("background.png"));
        backgroundLabel.setLayout(new BorderLayout());

        // Logo panel
        JPanel logoPanel = new JPanel();
        logoPanel.setOpaque(false);
        logoPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        JLabel logoLabel = new JLabel(IOUtil.getImageIcon("logo.png"));
        logoPanel.add(logoLabel);

        // Button panel
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setOpaque(false);
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
        buttonsPanel.add(registerButton);
        buttonsPanel.add(playButton);

        // Calculate the maximum height of the buttons
        int maxHeight = Math.max(registerButton.getPreferredSize().height, playButton.getPreferredSize().height);
        // Pins the panel height to the taller button and keeps the width FlowLayout computed, so
        // the row is never taller than its buttons.
        buttonsPanel.setPreferredSize(new Dimension(buttonsPanel.getPreferredSize().width, maxHeight));

        // Create a panel to stack logoPanel and buttonsPanel vertically
        JPanel topPanel = new JPanel();
        topPanel.setOpaque(false);
        topPanel.setLayout(new BorderLayout());
        topPanel.add(logoPanel, BorderLayout.NORTH);
        topPanel.add(buttonsPanel, BorderLayout.CENTER);

        // News panel
        JPanel newsPanel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                try {
                    // Draw scroll image
                    g.drawImage(IOUtil.getImage("scroll.png"), 43, 5, 415, 434, this);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        newsPanel.setOpaque(false);
        newsPanel.setLayout(new BorderLayout());
        // Insets are top 90, left 60, bottom 20, right 30, matching the scroll drawn in
        // paintComponent.
        newsPanel.setBorder(BorderFactory.createEmptyBorder(90, 60, 20, 30));
        newsPanel.add(newsContainer, BorderLayout.CENTER);

        // Panel to hold topPanel and newsPanel
        JPanel mainContentPanel = new JPanel();
        mainContentPanel.setOpaque(false);
        mainContentPanel.setLayout(new BorderLayout());
        mainContentPanel.add(topPanel, BorderLayout.NORTH);
        mainContentPanel.add(newsPanel, BorderLayout.CENTER);

        backgroundLabel.add(mainContentPanel, BorderLayout.CENTER);

        // Set the background label as the content pane
        setContentPane(backgroundLabel);
    }

    // Method to load news from a URL
    private void loadNewsFromURL(String url) {
        try (InputStream inputStream = new URL(url).openStream(); Scanner scanner = new Scanner(inputStream)) {

            StringBuilder jsonContentBuilder = new StringBuilder();
            // Lines are joined without separators. This is harmless for JSON because raw newlines
            // are only whitespace between tokens.
            while (scanner.hasNextLine())
                jsonContentBuilder.append(scanner.nextLine());

            // Malformed JSON, or a post missing title, date, imagePath or text, throws org.json's
            // unchecked JSONException, caught below like a failed read.
            JSONArray newsArray = new JSONArray(jsonContentBuilder.toString());

            for (int i = 0; i < newsArray.length(); i++) {
                JSONObject newsObject = newsArray.getJSONObject(i);

                String title = newsObject.getString("title");
                String date = newsObject.getString("date");
                String imagePath = newsObject.getString("imagePath");
                String text = newsObject.getString("text");
                // isNull is true both for a missing key and an explicit JSON null, so readMoreLink
                // is optional.
                String readMoreLink = newsObject.isNull("readMoreLink") ? null : newsObject.getString("readMoreLink");

                addNews(title, date, imagePath, text, readMoreLink);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // Without news the launcher still opens, with the posts read so far
        showWindow();
    }

    // Method to add a news post to the launcher
    public void addNews(String title, String date, String imagePath, String text, String readMoreLink) {
        NewsPost newsPost = new NewsPost(title, date, imagePath, text, readMoreLink);
        newsList.add(newsPost);
        // Each call rebuilds the whole container from newsList, so posts appear in insertion
        // order.
        updateNewsContainer();
    }

    // Method to update the news container with all news posts
    private void updateNewsContainer() {
        newsContainer.removeAll();
        for (NewsPost newsPost : newsList) {
            newsContainer.add(newsPost);
            // A 1-pixel gap separates consecutive posts.
            newsContainer.add(Box.createVerticalStrut(1));
        }
        revalidate();
        repaint();
    }

    private void showWindow() {
        pack();
        // A null argument centres the window on the screen.
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * -host and -port consume the following argument. A trailing flag with no value throws
     * ArrayIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException. Unknown
     * arguments are ignored.
     */
    public static void main(String[] args) throws IOException {
        // Parse command-line arguments
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "-host" -> Client.gamehost = args[++i];
                case "-port" -> Client.port = Integer.parseInt(args[++i]);
                case "-noverify" -> Client.validate = false;
                case "-dev" -> Client.dev = true;
                default -> { }
            }
        }

        // Initialize UID (unique identifier) for the client
        Path path = IOUtil.getPath("uid.dat");
        // The file is written only once, so the same UID is reused on later runs. Math.random() is
        // in [0, 1), so the stored int is 0 to 99999998.
        if (!Files.exists(path)) {
            try (DataOutputStream dos = new DataOutputStream(Files.newOutputStream(
                path,
                StandardOpenOption.CREATE,
                StandardOpenOption.WRITE)))
            {
                dos.writeInt((int) (Math.random() * 99999999D));
            }
        }
        try (DataInputStream dis = new DataInputStream(Files.newInputStream(path, StandardOpenOption.READ))) {
            // The stored value plus one, e.g. stored 41 gives uid 42. A file shorter than 4 bytes
            // throws EOFException out of main.
            Client.uid = dis.readInt() + 1;
        }

        // Start the GUI on the event dispatch thread
        SwingUtilities.invokeLater(() -> {
            try {
                new Launcher();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
