/*
 * Opens a small window for creating either an empty file or a folder in the server's current
 * working directory. Keys are filtered as the name is typed. Pressing Enter picks the kind by
 * whether the name contains a dot, while the two icon buttons each force one kind. A file is made
 * by uploading a new empty temp file through Main.uploadFile, a folder through
 * Main.ftp.makeDirectory, both at the working directory plus "/" plus the name, and Gui.refresh
 * redraws the listing afterwards.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

class NewFileListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        JFrame addFile = new JFrame("Create file or folder");
        // The icon is loaded as a resource relative to this class's location.
        addFile.setIconImage(new ImageIcon(getClass().getResource("resources/plusDark.png")).getImage());
        // Rectangle(400, 246) has origin 0,0. The width and height set here are what the button
        // positions below are computed from.
        addFile.setBounds(new Rectangle(400, 246));
        addFile.getContentPane().setLayout(null);
        addFile.setResizable(false);
        // Runs after setBounds, so the 400 by 246 frame ends up centered on the screen.
        addFile.setLocationRelativeTo(null);
        JLabel nameLabel = new JLabel("Enter name of file or folder");
        nameLabel.setBounds(23, 12, 350, 20);
        nameLabel.setFont(new Font("Ubuntu Mono", Font.PLAIN, 12));
        addFile.getContentPane().add(nameLabel);
        JTextField newFileName = new JTextField();
        newFileName.setBounds(15, 40, 350, 20);
        newFileName.setFont(new Font("Ubuntu Mono", Font.PLAIN, 10));
        newFileName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                // Consuming these characters in keyTyped stops them from being inserted, which
                // keeps both path separators and the other listed characters out of the typed
                // name.
                if (e.getKeyChar() == '/' || e.getKeyChar() == '\\' || e.getKeyChar() == '?' || e.getKeyChar() == '$' || e.getKeyChar() == ':') {
                    e.consume();
                }
            }
        });
        newFileName.setBorder(new LineBorder(new Color(51, 45, 46), 2));
        // A second listener on the same field handles Enter. The newline is not in the filter
        // above, so it reaches this one.
        newFileName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent ex) {
                if (ex.getKeyChar() == '\n') {
                    // A dot decides the kind: "notes.txt" becomes an empty file, and "docs"
                    // becomes a folder.
                    if (newFileName.getText().contains(".")) {
                        try {
                            // createTempFile makes a new zero-length local file, so uploading it
                            // creates an empty remote file. The local copy is deleted right after,
                            // unless an exception skips that line.
                            File empty = File.createTempFile("new", null);
                            if (!Main.uploadFile(empty, Main.ftp.printWorkingDirectory() + "/" + newFileName.getText()))
                                (new Gui()).error("could not create file");
                            empty.delete();
                        } catch (Exception ext) {
                            (new Gui()).error("could not create file\n" + ext.getStackTrace());
                        }
                    } else {
                        try {
                            Main.ftp.makeDirectory(Main.ftp.printWorkingDirectory() + "/" + newFileName.getText());
                        } catch (Exception ext) {
                            (new Gui()).error("could not create file\n" + ext.getStackTrace());
                        }
                    }

                    // The window closes and the listing refreshes whether or not creation
                    // succeeded.
                    addFile.setVisible(false);
                    Gui.refresh();
                }
            }
        });
        addFile.getContentPane().add(newFileName);
        JButton crtFile = new JButton();
        crtFile.setIcon(new ImageIcon(
                getClass().getResource("resources/plusFile.png")));
        crtFile.setBackground(Color.WHITE);
        crtFile.setForeground(crtFile.getBackground());
        crtFile.setBorder(new LineBorder(Color.WHITE, 0));
        // Integer arithmetic on the 400 by 246 frame gives 400/3-20 = 113 and 246/2-20 = 103. The
        // folder button below gets 400/3*2-20 = 246, so the two 40-pixel buttons sit at one third
        // and two thirds of the width.
        crtFile.setBounds(addFile.getWidth() / 3 - 20, addFile.getHeight() / 2 - 20, 40, 40);
        crtFile.addMouseListener(new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent ex) {
            }

            @Override
            public void mousePressed(MouseEvent ex) {
                // Entering darkens the current color and pressing brightens whatever it is then.
                // Release and exit reset to the frame's background rather than to the initial
                // white.
                crtFile.setBackground(crtFile.getBackground().brighter());
            }

            @Override
            public void mouseReleased(MouseEvent ex) {
                crtFile.setBackground(addFile.getBackground());
            }

            @Override
            public void mouseEntered(MouseEvent ex) {
                crtFile.setBackground(crtFile.getBackground().darker());
            }

            @Override
            public void mouseExited(MouseEvent ex) {
                crtFile.setBackground(addFile.getBackground());
            }
        });
        crtFile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ex) {
                try {
                    // This button always creates a file, whether or not the name contains a dot.
                    File empty = File.createTempFile("new", null);
                    if (!Main.uploadFile(empty, Main.ftp.printWorkingDirectory() + "/" + newFileName.getText()))
                        (new Gui()).error("could not create file");
                    empty.delete();
                } catch (Exception ext) {
                    (new Gui()).error("could not create file\n" + ext.getStackTrace());
                }
                addFile.setVisible(false);
                Gui.refresh();
            }
        });
        addFile.getContentPane().add(crtFile);
        JButton crtFolder = new JButton();
        crtFolder.setIcon(new ImageIcon(
                getClass().getResource("resources/plusFolder.png")));
        crtFolder.setBackground(Color.WHITE);
        crtFolder.setForeground(crtFolder.getBackground());
        crtFolder.setBorder(new LineBorder(Color.WHITE, 0));
        crtFolder.setBounds(addFile.getWidth() / 3 * 2 - 20, addFile.getHeight() / 2 - 20, 40, 40);
        crtFolder.addMouseListener(new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent ex) {
            }

            @Override
            public void mousePressed(MouseEvent ex) {
                crtFolder.setBackground(crtFolder.getBackground().brighter());
            }

            @Override
            public void mouseReleased(MouseEvent ex) {
                crtFolder.setBackground(addFile.getBackground());
            }

            @Override
            public void mouseEntered(MouseEvent ex) {
                crtFolder.setBackground(crtFolder.getBackground().darker());
            }

            @Override
            public void mouseExited(MouseEvent ex) {
                crtFolder.setBackground(addFile.getBackground());
            }
        });
        // Unlike the file button and Enter, this leaves the window open after creating the folder.
        crtFolder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ex) {
                try {
                    Main.ftp.makeDirectory(Main.ftp.printWorkingDirectory() + "/" + newFileName.getText());
                } catch (Exception ext) {
                    (new Gui()).error("could not create file\n" + ext.getStackTrace());
                } finally {
                    Gui.refresh();
                }

            }
        });
        addFile.getContentPane().add(crtFolder);
        addFile.setVisible(true);
    }

}
