import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * The main of the program
 */
public class Main {



    protected static boolean logged = false;
    protected static FTPClient ftp = new FTPClient();


    public static void main(String[] args) {

        // check if the server is reachable
        if (!isConnected()) {
            new Gui().error("Not connected to Server");
            return;
        }

        // undecorated window covering the whole screen
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Gui.page.setSize(screen);
        Gui.page.getContentPane().setLayout(null);
        Gui.page.setResizable(false);
        // Swing allows setUndecorated only while the frame is not yet displayable, so this has to
        // come before the login screen shows the window.
        Gui.page.setUndecorated(true);
        Gui.page.setLocationRelativeTo(null);
        Gui.userPassword();
        new Gui().initLogin();
    }

    /**
     * This function checks if the server can be reached
     * @return True/False
     */
    protected static boolean isConnected() {
        // Any failure, including a malformed server.url property, counts as unreachable; for HTTP,
        // connect() does not read the response, so any status counts as reachable.
        try {
            java.net.URL url = new java.net.URL(System.getProperty("server.url", "http://203.0.113.10/"));
            URLConnection connection = url.openConnection();
            connection.connect();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * this function allows to connect with the ftp server
     * @param addr the ip address of the server
     * @param port the port host
     * @param name is the ftp username
     * @param passwd this is the password associated to the username
     * @throws IOException
     * @see FTPReply#isPositiveCompletion(int)
     */
    protected static void open(final String addr, final int port, final String name, final String passwd) throws IOException {
        ftp.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out)));
        ftp.connect(addr, port);
        // A TCP connect can succeed while the server replies with a refusal, so the reply code
        // decides whether the session is usable.
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()))
            throw new IOException("Exception in connecting to FTP Server");

        if (!ftp.login(name, passwd))
            throw new IOException("Login to FTP Server failed");
        // Binary mode is set after login so transfers are byte-for-byte, with no line-ending
        // conversion.
        ftp.setFileType(FTPClient.BINARY_FILE_TYPE);

        // clear the console
        System.out.print("\033[H\033[2J");
        System.out.flush();

        // The history starts with the directory the server puts the user in after login.
        paths.add(ftp.printWorkingDirectory()); // this is the first position of the paths list
    }

    /**
     * this function allows to get a list of the files on the server
     * @return Arrays of the Files
     * @throws IOException
     */
    protected static String[] listFiles() throws IOException {
        FTPFile[] files = ftp.listFiles();
        String names[] = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // the name as the listing's parser reads it, spaces and colons included
            names[i] = files[i].getName();
        }
        return names;
    }

    /**
     * @param file the file that we want to load on the server
     * @param dir network directory that we want to load the file
     * @return boolean on the success or not of the upload
     * @throws IOException
     */
    protected static boolean uploadFile(final File file, final String dir) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // dir is the remote file name given to storeFile; false means the server rejected the
            // transfer.
            return ftp.storeFile(dir, in);
        }
    }

    /**
     * @param src the file we want to download
     * @param dir the local directory which we want downloaded the file
     * @return the success or not of the Download
     * @throws IOException
     */
    protected static boolean downloadFile(final String src, final String dir) throws IOException {
        // The local file is created or truncated before the transfer starts.
        try (OutputStream out = new FileOutputStream(dir)) {
            return ftp.retrieveFile(src, out);
        }
    }

    /**
     * Keep the path history for the File Panel
     */
    protected static ArrayList<String> paths = new ArrayList<>();

    /**
     *
     * @param path this is the path that we want to add to the Path list
     */
    protected static void addPathEntry(String path) {
        // Once 20 entries are held, the oldest is dropped before adding, so the start directory
        // also falls out eventually.
        if (paths.size() == 20)
            paths.remove(0);

        paths.add(path);
    }

    /**
     *
     * @return list of the current folders
     * @throws IOException
     */
    protected static String[] listDirs() throws IOException {
        FTPFile files[] = ftp.listDirectories();
        String names[] = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        return names;
    }
}
