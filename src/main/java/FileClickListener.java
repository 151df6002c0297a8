/*
 * Handles mouse clicks on one entry of a remote file listing that is served through Main.ftp, and
 * calls Gui.refresh to redraw after each change. A click on the "Higher Directory" entry moves the
 * server's working directory up one level. A left double-click on a directory moves into it. A
 * right-click opens a popup whose download, move, copy and rename actions build their remote paths
 * from the current working directory. Every click that is neither a right-click nor on "Higher
 * Directory" toggles the entry's name in the shared selectedFiles list and its highlight border,
 * and hover and press events only recolor the info button.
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
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Each instance is bound to a single entry name: info and file are the components it recolors and
 * outlines, and selectedFiles is a list owned by the caller that this listener changes.
 */
class FileClickListener implements MouseListener {

    private final String fileEntry;
    private final JButton info;
    private final JPanel file;
    /**
     * Held by reference, so additions and removals made here are seen by whoever passed the list
     * in.
     */
    private final ArrayList<String> selectedFiles;

    FileClickListener(String fileEntry, JButton info, JPanel file, ArrayList<String> selectedFiles) {
        this.fileEntry = fileEntry;
        this.info = info;
        this.file = file;
        this.selectedFiles = selectedFiles;
    }

    @Override
    public void mouseClicked(MouseEvent ex) {
        // The parent-directory entry is recognised by its display text. Right-clicks on it return
        // at once, so it never gets the popup or a selection border.
        if (fileEntry.equals("Higher Directory")) {
            if (ex.getButton() == MouseEvent.BUTTON3) {
                return;
            }
            try {
                String dir = Main.ftp.printWorkingDirectory();
                // Cutting after the last "/" keeps the trailing slash: a working directory of
                // "/home/user" becomes "/home/", and "/home" becomes "/".
                Main.ftp.changeWorkingDirectory(dir.substring(0, dir.lastIndexOf("/") + 1));
                Main.addPathEntry(dir.substring(0, dir.lastIndexOf("/") + 1));
            } catch (Exception ext) {
                (new Gui()).error(ext.getStackTrace().toString());
            } finally {
                // Runs in finally so the listing is redrawn even when the directory change throws.
                Gui.refresh();
            }
            return;
        }

        // Needs both a click count of two and the left button. This branch does not return, so
        // after entering the directory the click also reaches the selection toggle at the end of
        // the method.
        if (JTLimit.isDir(fileEntry) && ex.getClickCount() == 2 && ex.getButton() == MouseEvent.BUTTON1) {
            try {
                String dir = Main.ftp.printWorkingDirectory();
                Main.ftp.changeWorkingDirectory(dir + "/" + fileEntry);

                // Records the path the server reports after the change rather than the
                // concatenated string, so the path entry matches what the server resolved.
                Main.addPathEntry(Main.ftp.printWorkingDirectory());
            } catch (IOException e) {

                (new Gui()).error("Cannot change move there");
            } finally {
                Gui.refresh();
            }
        }
        // A fresh popup and fresh listeners are built on every right-click, and each listener
        // captures fileEntry and the items array.
        if(ex.getButton()==MouseEvent.BUTTON3){
            JPopupMenu jpup = new JPopupMenu();
            JMenuItem[] items ={new JMenuItem("Download"),new JMenuItem("Move"),new JMenuItem("Copy"),new JMenuItem("Rename")};
            items[0].addActionListener(new ActionListener(){

                @Override
                public void actionPerformed(ActionEvent ext) {               
                // Starts the chooser at drive C: when os.name contains "Windows" and at the
                // filesystem root otherwise.
                JFileChooser jfc = new JFileChooser(System.getProperty("os.name").contains("Windows") ? "C:" : "/"); //NOI18N
                jfc.setApproveButtonText("Download");
                // Pre-fills the save name with the remote entry's name.
                jfc.setSelectedFile(new File(fileEntry));
                int r = jfc.showSaveDialog(Gui.page);
                if (r == JFileChooser.APPROVE_OPTION) {
                    try {
                        File f = new File(jfc.getSelectedFile().getAbsolutePath());
                        // The remote source is the working directory plus "/" plus the entry. A
                        // false return and an exception both show the same error, and the listing
                        // refreshes either way.
                        if (!Main.downloadFile(Main.ftp.printWorkingDirectory() + "/" + fileEntry, f.getAbsolutePath()))
                            (new Gui()).error("Could not Download");
                    } catch (Exception ex) {
                        (new Gui()).error("Could not Download");
                    } finally {
                        Gui.refresh();
                    }

                }
                }
                
            });
            items[1].addActionListener(new ActionListener(){
            @Override
                public void actionPerformed(ActionEvent ext) {
                Thread mover =new Thread(){
                    @Override
                    public void run(){
                        JFrame mv = new JFrame("Move file");
                        mv.setLocationRelativeTo(items[2]);
                        // Rectangle(400, 100) has origin 0,0, so this sizes the frame to 400 by
                        // 100 and also moves it to the screen's top-left corner, replacing the
                        // position set on the line above.
                        mv.setBounds(new Rectangle(400,100));
                        mv.setIconImage(Gui.page.getIconImage());
                        JTextField mvTo = new JTextField ("/var/ftp_home/access/");
                        // With a null layout every component must be given explicit bounds, as
                        // done below.
                        mv.getContentPane().setLayout(null);
                        mv.setResizable(false);
                        mvTo.setBounds(10, 10, 360, 20);
                        mvTo.setFont(new Font("Ubuntu Mono", Font.PLAIN, 12));
                        mvTo.addKeyListener(new KeyAdapter() {

                            @Override
                            public void keyPressed(KeyEvent e) {
                                // Twenty-one is the length of the default text
                                // "/var/ftp_home/access/". Backspace and Delete are swallowed once
                                // the text is that long or shorter, so those keys cannot shorten
                                // the field below it.
                                if ((e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) && mvTo.getText().length() <= 21) {
                                    e.consume();
                                }
                                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                                    try {
                                        // Keeps the file name and renames the full source path to
                                        // the field text plus "/" plus the name. The window is
                                        // hidden only when the rename does not throw.
                                        Main.ftp.rename(Main.ftp.printWorkingDirectory()+"/"+fileEntry,mvTo.getText()+"/"+fileEntry);
                                        Gui.refresh();
                                        mv.setVisible(false);
                                    } catch (Exception ex) {
                                        (new Gui()).error(ex.getStackTrace().toString());
                                    }

                                }
                            }

                        });
                
                        // Without a highlighter, text selected in the field is not highlighted.
                        mvTo.setHighlighter(null);
                        mv.add(mvTo);
                        JLabel mvLab = new JLabel("Type the directory path of the new path");
                        mvLab.setBounds(10,40,360,20);
                        mv.add(mvLab);
                        mv.setVisible(true);
                    }
                    };
                // Calling run() instead of start() executes the body directly on the calling
                // thread, so no second thread is created.
                mover.run();
                }
            });
            items[2].addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ext) {
                    JFrame mv = new JFrame("Move file");
                    mv.setLocationRelativeTo(items[2]);
                    mv.setBounds(new Rectangle(400, 100));
                    mv.setIconImage(Gui.page.getIconImage());
                    JTextField mvTo = new JTextField("/var/ftp_home/access/");
                    mv.getContentPane().setLayout(null);
                    mv.setResizable(false);
                    mvTo.setBounds(10, 10, 360, 20);
                    mvTo.setFont(new Font("Ubuntu Mono", Font.PLAIN, 12));
                    mvTo.addKeyListener(new KeyAdapter() {

                        @Override
                        public void keyPressed(KeyEvent e) {
                            if ((e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE) && mvTo.getText().length() <= 21) {
                                e.consume();
                            }
                            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                                try {
                                    // The copy goes through a local round trip: download into a
                                    // new temp file, then upload that file to the target.
                                    File temp = File.createTempFile("copy", null);
                                    // The download uses the bare entry name, unlike the download
                                    // action's full path. The upload target is the field text
                                    // joined directly to the name with no separator, so the typed
                                    // directory must end in "/" as the default does. The
                                    // short-circuit || skips the upload when the download returns
                                    // false.
                                    if (!Main.downloadFile(fileEntry,temp.getAbsolutePath()) || !Main.uploadFile(temp, mvTo.getText() + fileEntry))
                                        (new Gui()).error("Could not copy");
                                    if (temp.exists()) {
                                        // deleteOnExit removes the temp file only when the JVM
                                        // exits, not at this point.
                                        temp.deleteOnExit();
                                    }
                                    Gui.refresh();
                                    mv.setVisible(false);
                                } catch (Exception ex) {
                                    (new Gui()).error(ex.getStackTrace().toString());
                                }

                            }
                        }

                    });

                    mvTo.setHighlighter(null);
                    mv.add(mvTo);
                    JLabel mvLab = new JLabel("Please input the path of the copied file");
                    mvLab.setBounds(10, 40, 360, 20);
                    mv.add(mvLab);
                    mv.setVisible(true);
                }
            }

         
            );
            items[3].addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ext) {
                    Thread mover = new Thread() {
                        @Override
                        public void run() {
                            JFrame mv = new JFrame("Rename file");
                            mv.setLocationRelativeTo(items[3]);
                            mv.setBounds(new Rectangle(400, 100));
                            mv.setIconImage(Gui.page.getIconImage());
                            JTextField mvTo = new JTextField();
                            mv.getContentPane().setLayout(null);
                            mv.setResizable(false);
                            mvTo.setBounds(10, 10, 360, 20);
                            mvTo.setFont(new Font("Ubuntu Mono", Font.PLAIN, 12));
                            mvTo.addKeyListener(new KeyAdapter() {

                                @Override
                                public void keyPressed(KeyEvent e) {
                                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                                        try {
                                            // Both paths sit in the same working directory, so
                                            // this renames in place. The field starts empty and
                                            // has no key filter, so any typed text goes straight
                                            // into the target path.
                                            Main.ftp.rename(Main.ftp.printWorkingDirectory() + "/" + fileEntry, Main.ftp.printWorkingDirectory() + "/" + mvTo.getText());
                                            Gui.refresh();
                                            mv.setVisible(false);
                                        } catch (Exception ex) {
                                            (new Gui()).error(ex.getStackTrace().toString());
                                        }

                                    }
                                }

                            });

                            mvTo.setHighlighter(null);
                            mv.add(mvTo);
                            JLabel mvLab = new JLabel("Type the new name of the file");
                            mvLab.setBounds(10, 40, 360, 20);
                            mv.add(mvLab);
                            mv.setVisible(true);
                        }
                    };
                    mover.run();
                }
            }
            );
            for(JMenuItem item : items){
                jpup.add(item);
            }
            // Shows the popup on info at the click's coordinates, then returns, so a right-click
            // never changes the selection.
            jpup.show(info,ex.getX(),ex.getY());
            return;
        }

        // The border is decided before the list is toggled, so contains still reflects the old
        // state: an already selected entry loses its border, and an unselected one gets a 5-pixel
        // blue outline.
        file.setBorder(selectedFiles.contains(fileEntry) ? null : new LineBorder(new Color(122, 138, 240), 5));

        if (selectedFiles.contains(fileEntry)) {
            selectedFiles.remove(fileEntry);
        } else {
            selectedFiles.add(fileEntry);
        }
    }

    @Override
    public void mousePressed(MouseEvent ex) {
        // All four hover and press handlers do the same thing: they copy the entry panel's current
        // background onto info.
        info.setBackground(file.getBackground());
    }

    @Override
    public void mouseReleased(MouseEvent ex) {
        info.setBackground(file.getBackground());
    }

    @Override
    public void mouseEntered(MouseEvent ex) {
        info.setBackground(file.getBackground());
    }

    @Override
    public void mouseExited(MouseEvent ex) {
        info.setBackground(file.getBackground());
    }

}
