/*
 * Tests drive the program against an embedded Apache FtpServer and a JDK HttpServer, both on
 * 127.0.0.1. Both servers start once for the class. The FTP server has one user whose home is a
 * temp directory, so tests create and check files straight on disk. Before each test the home is
 * emptied and a fresh FTPClient logs in; after each test, queued Swing work is flushed and the
 * client disconnects. GUI tests find widgets by walking the container tree and fire mouse and key
 * events directly at their listeners. They then wait on the event thread so page rebuilds finish
 * before the asserts run.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * One test for each job of the program, against an Apache FtpServer and a JDK HTTP server on localhost
 */
public class LinuxFtpTest {

    /**
     * Root of the FTP user; every test's files live under it and are emptied before each test.
     */
    static Path home;
    static int ftpPort;
    static FtpServer ftpServer;
    /**
     * Bound to an OS-chosen port, and no contexts are created here; its address is published as
     * server.url.
     */
    static HttpServer http;

    @BeforeClass
    public static void startServers() throws Exception {
        // MouseEvent's first use takes the AWT lock: do it before any window, else it can deadlock with the X event thread
        Class.forName(MouseEvent.class.getName());
        // Port 0 lets the OS pick a free port, and a backlog of 0 asks for the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.start();
        System.setProperty("server.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/");

        // A fresh temp directory is made on each run, so runs don't see each other's files.
        home = Files.createTempDirectory("ftphome");
        ftpPort = freePort();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setPort(ftpPort);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("user");
        user.setPassword("secret");
        user.setHomeDirectory(home.toString());
        // Without WritePermission the user could only read, and the upload, delete, rename and
        // folder-creation tests could not pass.
        user.setAuthorities(List.of(new WritePermission()));
        factory.getUserManager().save(user);
        ftpServer = factory.createServer();
        ftpServer.start();
        Gui.page.setSize(1000, 700);
    }

    @AfterClass
    public static void stopServers() {
        ftpServer.stop();
        http.stop(0);
    }

    @Before
    public void login() throws Exception {
        // Reverse order puts children before their parents, e.g. home/a/b.txt before home/a,
        // because File.delete fails on a non-empty folder; home itself is kept.
        try (Stream<Path> old = Files.walk(home)) {
            old.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(home)).forEach(p -> p.toFile().delete());
        }
        // Matches the password saved for the user in startServers.
        open("secret");
    }

    @After
    public void logout() throws Exception {
        // Lets any rebuild still queued on the event thread run before the connection goes away.
        waitForRefresh();
        Main.ftp.disconnect();
    }

    static void open(String password) throws IOException {
        // A new client and an empty path list on each call, so the login test can expect a history
        // of just the root.
        Main.ftp = new FTPClient();
        Main.paths.clear();
        Main.open("127.0.0.1", ftpPort, "user", password);
    }

    static int freePort() throws IOException {
        // Port 0 makes the OS pick a free port, and the socket closes on return so the port is
        // released; startCheckReachesOnlyAnOpenServer uses one as an address nothing listens on.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** waits for the page rebuilds that Gui.refresh() queues on the event thread */
    static void waitForRefresh() throws Exception {
        // The event queue runs in order, so this empty task finishes only after every earlier
        // queued task has run.
        SwingUtilities.invokeAndWait(() -> {});
    }

    /** rebuilds the main page as the program does, and waits for it */
    static void showPage() throws Exception {
        Gui.refresh();
        waitForRefresh();
    }

    /**
     * Depth-first walk that puts each parent before its children and includes nested containers.
     */
    static List<Component> components(Container c) {
        List<Component> all = new ArrayList<>();
        for (Component child : c.getComponents()) {
            all.add(child);
            if (child instanceof Container)
                all.addAll(components((Container) child));
        }
        return all;
    }

    /** the entries of the main page's file grid: name to its button */
    static Map<String, JButton> entries() {
        // An entry is a JButton carrying a FileClickListener, and its name comes from a JLabel in
        // the same parent; equal names overwrite each other in the map.
        Map<String, JButton> entries = new HashMap<>();
        for (Component c : components(Gui.page.getContentPane()))
            if (c instanceof JButton && Arrays.stream(c.getMouseListeners()).anyMatch(l -> l instanceof FileClickListener))
                for (Component sibling : c.getParent().getComponents())
                    if (sibling instanceof JLabel)
                        entries.put(((JLabel) sibling).getText(), (JButton) c);
        return entries;
    }

    static JButton pageButton(String icon) {
        // Matches on the icon's description ending in "/" plus the file name; get() throws if no
        // button matches.
        return (JButton) components(Gui.page.getContentPane()).stream().filter(c -> c instanceof JButton && ((JButton) c).getIcon() instanceof ImageIcon
                && ((ImageIcon) ((JButton) c).getIcon()).getDescription().endsWith("/" + icon)).findFirst().get();
    }

    static JButton click(String entry, int count, int button) throws Exception {
        JButton info = entries().get(entry);
        // The event is built with click count and button as given and handed straight to the
        // listeners, skipping the event queue, so only the wait afterwards flushes what they
        // queue.
        MouseEvent e = new MouseEvent(info, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, count, false, button);
        for (MouseListener l : info.getMouseListeners())
            l.mouseClicked(e);
        waitForRefresh();
        return info;
    }

    static JTextField dialogField(String title) {
        // Takes the first visible frame whose title matches exactly; get() throws if none is open.
        Frame frame = Arrays.stream(Frame.getFrames()).filter(f -> f.isVisible() && f.getTitle().equals(title)).findFirst().get();
        return (JTextField) components(frame).stream().filter(c -> c instanceof JTextField).findFirst().get();
    }

    static KeyEvent key(JTextField field, int id, int code, char c) {
        // No modifiers; KEY_TYPED goes to keyTyped and any other id to keyPressed. The event is
        // returned so callers can check isConsumed.
        KeyEvent e = new KeyEvent(field, id, 0, 0, code, c);
        for (KeyListener l : field.getKeyListeners()) {
            if (id == KeyEvent.KEY_TYPED) l.keyTyped(e);
            else l.keyPressed(e);
        }
        return e;
    }

    /** right-clicks an entry, picks a menu item, types in its dialog and presses Enter */
    static void menu(String entry, String item, String title, String typed) throws Exception {
        // BUTTON3 opens the entry's popup; the getInvoker check skips menu items of popups opened
        // on other entries that are still listed among the windows.
        JButton info = click(entry, 1, MouseEvent.BUTTON3);
        for (Window w : Window.getWindows())
            for (Component c : components(w))
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(item) && ((JPopupMenu) c.getParent()).getInvoker() == info)
                    ((JMenuItem) c).doClick();
        JTextField field = dialogField(title);
        // Null leaves whatever text the dialog filled in.
        if (typed != null)
            field.setText(typed);
        key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
        waitForRefresh();
    }

    @Test
    public void startCheckReachesOnlyAnOpenServer() throws IOException {
        // Passes while the HTTP server answers; pointing server.url at a free, unbound port must
        // then fail, and finally restores the URL for later tests.
        assertTrue(Main.isConnected());
        String url = System.getProperty("server.url");
        System.setProperty("server.url", "http://127.0.0.1:" + freePort() + "/");
        try {
            assertFalse(Main.isConnected());
        } finally {
            System.setProperty("server.url", url);
        }
    }

    @Test
    public void passcodeAndFieldLimits() throws Exception {
        String stored = new Scanner(JTLimit.class.getResourceAsStream("resources/passcode.txt")).nextLine().trim();
        assertTrue(JTLimit.login(stored));
        // The wrong code is picked to differ from the stored one: if "000000" is stored, "111111"
        // is tried.
        assertFalse(JTLimit.login(stored.equals("000000") ? "111111" : "000000"));

        JTextField digit = new JTextField(), port = new JTextField();
        digit.setDocument(new JTLimit(1));
        port.setDocument(new JTLimit(4));
        // Splits into five one-character strings. insertString drops any insert that would exceed
        // the limit, so the 1-limit field keeps "2" and the 4-limit field keeps "2121", and the
        // trailing "9" is dropped.
        for (String c : "21219".split("")) {
            digit.getDocument().insertString(digit.getDocument().getLength(), c, null);
            port.getDocument().insertString(port.getDocument().getLength(), c, null);
        }
        assertEquals("2", digit.getText());
        assertEquals("2121", port.getText());
    }

    @Test
    public void ftpLoginReachesHomeAndRefusesWrongPassword() throws Exception {
        assertEquals(List.of("/"), Main.paths);
        Main.ftp.disconnect();
        try {
            // The test passes only if open throws IOException for the bad password.
            open("wrong");
            fail("a wrong password logged in");
        } catch (IOException expected) {
        }
    }

    @Test
    public void browseTellsFilesFromFolders() throws Exception {
        Files.createDirectory(home.resolve("my docs"));
        // A colon in the name checks that names are kept as they are.
        Files.write(home.resolve("a:b.txt"), new byte[] {1});

        // Sorted because listing order isn't fixed; listFiles gives files and folders, listDirs
        // folders only.
        assertEquals(List.of("a:b.txt", "my docs"), Arrays.stream(Main.listFiles()).sorted().toList());
        assertArrayEquals(new String[] {"my docs"}, Main.listDirs());
        assertTrue(JTLimit.isDir("my docs"));
        assertFalse(JTLimit.isDir("a:b.txt"));
        showPage();
        assertEquals(2, entries().size());
        assertTrue(entries().keySet().containsAll(List.of("a:b.txt", "my docs")));

        // The folder is empty, so the page should hold only the way back up.
        Main.ftp.changeWorkingDirectory("/my docs");
        showPage();
        assertEquals(List.of("Higher Directory"), List.copyOf(entries().keySet()));
    }

    @Test
    public void navigateIntoAFolderAndBackUp() throws Exception {
        Files.createDirectory(home.resolve("sub"));
        showPage();
        // A double-click enters the folder and adds its path to the history.
        click("sub", 2, MouseEvent.BUTTON1);
        assertEquals("/sub", Main.ftp.printWorkingDirectory());
        assertEquals(List.of("/", "/sub"), Main.paths);

        click("Higher Directory", 1, MouseEvent.BUTTON1);
        assertEquals("/", Main.ftp.printWorkingDirectory());

        // The asserts expect the history capped at 20 entries with the newest last: after 25 adds,
        // index 19 holds "/p24".
        for (int i = 0; i < 25; i++)
            Main.addPathEntry("/p" + i);
        assertEquals(20, Main.paths.size());
        assertEquals("/p24", Main.paths.get(19));
    }

    @Test
    public void uploadAndDownloadKeepBinaryBytes() throws Exception {
        // CR, LF, NUL and 0xff bytes make any line-ending translation or byte change fail the
        // comparison.
        byte[] bytes = {'a', '\r', '\n', 0, 'b', '\n', '\r', (byte) 0xff};
        File local = Files.createTempDirectory("local").resolve("bin.dat").toFile();
        Files.write(local.toPath(), bytes);

        Files.createDirectory(home.resolve("sub"));
        assertTrue(Main.uploadFile(local, "/sub/bin.dat"));
        assertTrue(Main.uploadFile(local, "/bin.dat"));
        assertArrayEquals(bytes, Files.readAllBytes(home.resolve("bin.dat")));
        // Uploading into a folder that doesn't exist must report failure.
        assertFalse(Main.uploadFile(local, "/nowhere/bin.dat"));
        File back = new File(local.getParent(), "back.dat");
        assertTrue(Main.downloadFile("/bin.dat", back.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));
        assertFalse(Main.downloadFile("/missing.dat", back.getPath()));
    }

    @Test
    public void newFileOrFolderDialog() throws Exception {
        Path local = Path.of("made.txt"); // a file of that name where the program runs stays as it is
        // A byte is written so any overwrite by the dialog would show.
        Files.write(local, new byte[] {1});
        try {
            showPage();
            pageButton("plus.png").doClick();
            JTextField name = dialogField("Create file or folder");
            // A slash typed in the name field must be consumed, keeping it out of the name.
            assertTrue(key(name, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '/').isConsumed());
            name.setText("made.txt");
            key(name, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '\n');
            waitForRefresh();
            // The created file must be empty, not a copy of the local file.
            assertEquals(0, Files.size(home.resolve("made.txt")));
            assertArrayEquals(new byte[] {1}, Files.readAllBytes(local));

            pageButton("plus.png").doClick();
            name = dialogField("Create file or folder");
            name.setText("madeFolder");
            // A name with no extension is expected to become a folder.
            key(name, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '\n');
            waitForRefresh();
            assertTrue(Files.isDirectory(home.resolve("madeFolder")));
        } finally {
            Files.delete(local);
        }
    }

    @Test
    public void deleteSelectedFileAndFolder() throws Exception {
        Files.write(home.resolve("gone.txt"), new byte[] {1});
        Files.createDirectory(home.resolve("goneFolder"));
        showPage();
        // Single clicks select both entries, so one press of the delete button removes a file and
        // a folder.
        click("gone.txt", 1, MouseEvent.BUTTON1);
        click("goneFolder", 1, MouseEvent.BUTTON1);
        pageButton("delete.png").doClick();
        waitForRefresh();
        assertFalse(Files.exists(home.resolve("gone.txt")));
        assertFalse(Files.exists(home.resolve("goneFolder")));
    }

    @Test
    public void copyRenameAndMoveMenu() throws Exception {
        // Target folder that the asserts expect Copy and Move to place entries in.
        Path access = Files.createDirectories(home.resolve("var/ftp_home/access"));
        Files.write(home.resolve("m.txt"), new byte[] {'m', 0});
        Files.createDirectory(home.resolve("folder"));
        Path local = Path.of("m.txt"); // a file of that name where the program runs stays as it is
        Files.write(local, new byte[] {1});
        try {
            showPage();
            // Copy opens a dialog titled "Move file"; Enter accepts its default text, and the
            // local file of the same name must stay unchanged.
            menu("m.txt", "Copy", "Move file", null);
            assertArrayEquals(new byte[] {1}, Files.readAllBytes(local));
        } finally {
            Files.delete(local);
        }
        assertArrayEquals(new byte[] {'m', 0}, Files.readAllBytes(access.resolve("m.txt")));
        assertTrue(Files.exists(home.resolve("m.txt")));
        menu("folder", "Copy", "Move file", null); // a folder can't be downloaded: no empty file is left in its place
        assertFalse(Files.exists(access.resolve("folder")));

        // The typed name replaces the default, so only r.txt should remain.
        menu("m.txt", "Rename", "Rename file", "r.txt");
        assertFalse(Files.exists(home.resolve("m.txt")));
        assertTrue(Files.exists(home.resolve("r.txt")));

        // Unlike Copy, Move must leave no file at the old place.
        menu("r.txt", "Move", "Move file", null);
        assertFalse(Files.exists(home.resolve("r.txt")));
        assertTrue(Files.exists(access.resolve("r.txt")));
    }
}
