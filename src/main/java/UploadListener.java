/*
 * Lets the user pick a local file and upload it under its own name into the server's current
 * working directory. Each click starts a new thread that shows the chooser, parented on the upload
 * button, and performs the upload. The listing is refreshed after every attempt, successful or
 * not.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;

class UploadListener implements ActionListener {

    private final JButton upload;

    UploadListener(JButton button) {
        upload = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Thread uploader = new Thread() {
            @Override
            public void run() {
                JFileChooser jfc = new JFileChooser(System.getProperty("os.name").contains("Windows") ? "C:" : "/"); //NOI18N
                jfc.setApproveButtonText("Upload");
                int r = jfc.showOpenDialog(upload);
                if (r == JFileChooser.APPROVE_OPTION) {
                    try {
                        File f = new File(jfc.getSelectedFile().getAbsolutePath());
                        // Only the local file's name is kept: choosing C:\docs\a.txt uploads to
                        // the working directory plus "/a.txt". A false return and an exception
                        // both report the same error.
                        if (!Main.uploadFile(f, Main.ftp.printWorkingDirectory() + "/" + f.getName()))
                            (new Gui()).error("Could not upload");
                    } catch (Exception ex) {
                        (new Gui()).error("Could not upload");
                    } finally {
                        Gui.refresh();
                    }

                }
            }

        };
        // start() runs the body on the new thread, so the click handler returns at once.
        uploader.start();
    }

}
