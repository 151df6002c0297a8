/*
 * Builds the Swing windows of an FTP client. initLogin collects the server address, port, username
 * and password and passes them to Main.open; on success it builds the main page. userPassword
 * shows a six-digit passcode prompt and spins until Main.logged turns true, and error shows a
 * window that ends the program when closed. mainPage fills the single shared frame page with
 * absolutely positioned parts sized from the frame's current width and height: the working
 * directory, a history list from Main.paths, a grid of entries from Main.listFiles, and upload,
 * delete and new-folder buttons. Actions that change server state call refresh, which clears page
 * and runs mainPage again on the event thread.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class Gui
{
	//method to create a window with an error message
	protected void error(String message)
	{
		// Each call builds a separate window, so several errors in a row stack up as separate
		// windows.
		JFrame errorMessage = new JFrame("error");
		errorMessage.setSize(300, 100);
		errorMessage.setLocationRelativeTo(null);
		errorMessage.setResizable(false);
		
		//sets the window icon of the error message
		errorMessage.setIconImage(new ImageIcon(getClass().getResource("resources/warning.png")).getImage());

		// With a null layout every child needs explicit bounds. Here the label sits at (50,10) and
		// the button at (210,20) inside the 300x100 window.
		errorMessage.getContentPane().setLayout(null);
		// Closing the window by its frame has the same effect as the Close button: the whole
		// program exits. Any error shown elsewhere therefore ends the session once it is
		// dismissed.
		errorMessage.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		//creates the Label to outline the error
		JLabel jl = new JLabel(message);
		errorMessage.getContentPane().add(jl);
		jl.setBounds(50, 10, 200, 30);

		//creates a close button that quits the program
		JButton jb = new JButton("Close");
		jb.setFont(new Font("Arial", Font.PLAIN, 10));
		// The window is disposed first, then the JVM is stopped with status 0.
		jb.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { errorMessage.dispose(); System.exit(0); } });
		errorMessage.getContentPane().add(jb);
		jb.setBounds(210, 20, 60, 20);
		errorMessage.setVisible(true);
	}

	//static method to prompt the user for the passcode
	protected static void userPassword()
	{

		//creates the passcode prompt window
		JFrame prompt = new JFrame("login");
		// Width 380 leaves room for the six digit fields: the last one starts at 20+5*60=320 and
		// ends at 360.
		prompt.setSize(380, 200);
		prompt.setLocationRelativeTo(null);
		prompt.setResizable(false);
		prompt.getContentPane().setLayout(null);

		//sets the icon for the pasword and lock
		prompt.setIconImage(new ImageIcon(new Gui().getClass().getResource("resources/lock.png")).getImage());

		//closing the prompt exits the program
		prompt.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		//tells the user to enter in the password
		JLabel jl = new JLabel("Please enter passcode");
		jl.setBounds(70, 20, 200, 20);
		prompt.getContentPane().add(jl);
		// The passcode length is the array length. Each field contributes at most one character to
		// the string checked later.
		JPasswordField[] jps = new JPasswordField[6];

		JButton enter = new JButton("Login");
		enter.setBounds(100, 130, 80, 30);

		//sets the default look of the button
		enter.setBackground(Color.LIGHT_GRAY);
		enter.setBorder(new LineBorder(Color.LIGHT_GRAY, 3, false));

		prompt.getContentPane().add(enter);

		//for loop to create every digit in the passcode
		for (int i = 0; i < jps.length; i++)
		{
			jps[i] = new JPasswordField();

			//each field holds a single character
			jps[i].setDocument(new JTLimit(1));
			// Fields are 60 pixels apart and 40 wide. For example, i=0 sits at x=20 and i=5 sits
			// at x=320.
			jps[i].setBounds(20 + (i * 60), 50, 40, 70);
			jps[i].setFont(new Font(Font.DIALOG, Font.PLAIN, 60));
			// The anonymous listener can only capture effectively final locals, so the changing
			// loop variable i is copied into index.
			final int index = i;

			//only accepts digits and moves the focus on to the next field or the login button
			jps[i].addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					char c = e.getKeyChar();
					// A non-digit is consumed and never reaches the field. A digit sends focus to
					// field index+1, or to the Login button after the last field (index 5).
					if (!Character.isDigit(c)) {
						e.consume();
					} else { ((index < jps.length - 1) ? jps[index + 1] : enter).requestFocus(); }
				}

			});
			prompt.getContentPane().add(jps[i]);
		}

		//creates an error message for if the passcode is incorrect
		final JLabel notCorrect = new JLabel("Incorrect passcode");
		notCorrect.setBounds(20, 130, 100, 30);
		notCorrect.setForeground(Color.RED);
		notCorrect.setFont(new Font(Font.DIALOG, Font.BOLD, 8));
		// keyPressed fires for any key while the Login button has focus. This is not limited to
		// Enter, so any key press after the sixth digit triggers the check.
		enter.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Fields are read in order and concatenated. For example, digits 4,0,2,7,1,9 give
				// "402719", and an empty field adds nothing, so the string gets shorter.
				String test = "";

				//adds all password digits into one string passcode
				for(JPasswordField jp : jps) { test += jp.getText(); }

				//checks JTLimit for whether the password matches the one stored
				Main.logged = JTLimit.login(test);
				// Prints "in" or "out" with no newline, once per attempt.
				System.out.print(Main.logged ? "in" : "out");

				//clears the password fields and informs the user that the password is incorrect
				if(!Main.logged)
				{
					for(JPasswordField jp : jps)
					{
						jp.setText("");
					}

					// The same label instance is added on every failed attempt. It becomes visible
					// through the continuous repaint loop below, not through a repaint here.
					prompt.getContentPane().add(notCorrect);
				}

				else { prompt.setVisible(false); }
			}
		});
		// Clicking runs the same check as the key handler above. Both paths write Main.logged, so
		// whichever fires first can end the wait.
		enter.addMouseListener(new MouseListener() {

			//logs the user in and adds a feature to change the button's color when the user hovers
			//over, clicks, or leaves from clicking the button
			public void mouseClicked(MouseEvent e) {
				// Builds the candidate passcode exactly as the key handler does: one character per
				// field, in field order.
				String test = "";

				for(JPasswordField jp : jps)
				{
					test += jp.getText();
				}

				Main.logged = JTLimit.login(test);
				System.out.print(Main.logged ? "in" : "out");

				if(!Main.logged)
				{
					for(JPasswordField jp : jps)
					{
						jp.setText("");
					}

					prompt.getContentPane().add(notCorrect);
				}

				else { prompt.setVisible(false); }
			}

			public void mousePressed(MouseEvent e) {
				enter.setBackground(Color.DARK_GRAY);
			}

			public void mouseReleased(MouseEvent e) {
				enter.setBackground(Color.LIGHT_GRAY);
			}

			public void mouseEntered(MouseEvent e) {
				// The hover shade (173,173,173) is a little darker than LIGHT_GRAY (192,192,192).
				// DARK_GRAY marks the pressed state.
				Color darkenedGray = new Color(173, 173, 173);
				enter.setBackground(darkenedGray);
			}

			public void mouseExited(MouseEvent e) {
				enter.setBackground(Color.LIGHT_GRAY);
			}
		});
		// The prompt must be visible before the loop starts, because the loop only repaints it.
		prompt.setVisible(true);

		//repaints the frame until the user is logged in
		while (!Main.logged)
		{
			// The loop ends only when a listener sets Main.logged. Those listeners run on the
			// Swing event thread, so this method has to be called from a different thread or the
			// loop never ends.
			prompt.repaint();
		}
	}

	//creates a method to refresh the page
	protected static void refresh()
	{

		//rebuilds the main page on the event thread, where Swing's components are changed
		Runnable worker = new Runnable()
		{
			// Runs on the event dispatch thread once queued by invokeLater below.
			public void run()
			{
				// Everything is removed first because mainPage only adds components. Without this
				// step the new page would be drawn over the old one.
				page.getContentPane().removeAll();
				mainPage();
				// Repaints after the rebuild so the removed components do not linger on screen.
				page.getContentPane().repaint();
			}
		};

		// invokeLater only queues the work and refresh returns immediately. When called from a
		// listener, the rebuild happens after the current event finishes.
		SwingUtilities.invokeLater(worker);
	}

	//the main window of the program
	protected static JFrame page = new JFrame("Linux FTP");

	/**
	 * Every bound below is computed from page's width and height at call time, so each refresh
	 * lays the page out again for the current frame size.
	 */
	protected static void mainPage()
	{
		//tells the user if the program is not connected to the server
		if(!Main.isConnected())
		{
			// Shows the error window, which exits the program when closed, and leaves page
			// untouched.
			new Gui().error("Not connected to Server");
			return;
		}

		//sets the window icon and maximizes the window
		page.setIconImage(new ImageIcon(new Gui().getClass().getResource("resources/folder.png")).getImage());
		// The frame is maximized on every build, including each refresh.
		page.setExtendedState(JFrame.MAXIMIZED_BOTH);

		//creates buttons that will come up in the main page
		JButton[] topb = new JButton[2];

		// Index 0 is a minimize button (a horizontal bar glyph) and index 1 is a red close button.
		// Both sit at the top right of the frame.
		for(int i = 0; i < topb.length; i++)
		{
			if (i == 0) { topb[i] = new JButton("\u2015"); } else { topb[i] = new JButton("X"); }
			topb[i].setBackground((i == 1) ? Color.RED : Color.GRAY);
			// Each button is width/25 wide. For example, with width 1900 the slot is 76, so button
			// 0 sits at x=1900-152=1748 and button 1 at x=1824, both at height/25.
			topb[i].setBounds((page.getWidth() - ((page.getWidth()/25) * 2)) + ((page.getWidth()/25) * i), 0, page.getWidth()/25, page.getHeight()/25);
			topb[i].setForeground(Color.WHITE);
			topb[i].setFocusPainted(false);
			topb[i].setBorder(BorderFactory.createEmptyBorder());

			//button functions that go through a full cycle of what each button will do
			//when clicked, when hovered over, when in pressed or released state, and etc
			final int buttonIndex = i;
			topb[i].addMouseListener(new MouseListener() {
				public void mouseClicked(MouseEvent e) { }

				public void mousePressed(MouseEvent e) {
					// Pressing darkens the color that hovering has already darkened. Release and
					// exit both restore the base gray or red.
					topb[buttonIndex].setBackground(topb[buttonIndex].getBackground().darker());
				}

				public void mouseReleased(MouseEvent e) {
					topb[buttonIndex].setBackground((buttonIndex != 1) ? Color.GRAY : Color.RED);
				}

				public void mouseEntered(MouseEvent e) {
					topb[buttonIndex].setBackground(topb[buttonIndex].getBackground().darker());
				}

				public void mouseExited(MouseEvent e) {
					topb[buttonIndex].setBackground((buttonIndex != 1) ? Color.GRAY : Color.RED);
				}
			});
			// Minimize iconifies the frame. Close logs out of Main.ftp before exiting.
			if (i == 0) { topb[i].addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { page.setState(JFrame.ICONIFIED); } }); }
			else { topb[i].addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
				try {
					// A failed logout is only printed; the frame is still disposed and the program
					// still exits.
					Main.ftp.logout();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				page.dispose();
				System.exit(0);

			} }); }
			// The font size tracks the button width. For example, a width of 76 gives
			// (int)(76/2.5)=30.
			topb[i].setFont(new Font("Ubuntu Mono", Font.PLAIN, (int) (topb[i].getWidth()/2.5)));
			page.getContentPane().add(topb[i]);
		}

		//creates the directory label and shows the working directory as styled html
		JEditorPane dirLabel = new JEditorPane();
		dirLabel.setEditable(false);
		dirLabel.setContentType("text/html");
		try {
			// Puts the server's working directory into the pane. It is wrapped in styled HTML on
			// the next step, or replaced by the placeholder text if the call fails.
			dirLabel.setText(Main.ftp.printWorkingDirectory());
		} catch (IOException e) {
			dirLabel.setText("DIRECTORY NOT FOUND");
		}

		// formats directory label text
		dirLabel.setText("<html><style>p{font-family:Monospace;color:#E4E7EB;font-size:"+(page.getWidth()/70)+";margin-top:-10px;}div{text-align:center;background:#383838;}</style><div><p>"+dirLabel.getText()+"</p></div></html>");
		// With no highlighter, selecting text in the read-only pane shows no highlight.
		dirLabel.setHighlighter(null);
		// The label starts at x=-4, so its left edge sits just off the frame. It is as wide as its
		// preferred size plus width/70 and sits just below the window buttons.
		dirLabel.setBounds(-4, page.getHeight()/25, (int) dirLabel.getPreferredSize().getWidth() + page.getWidth() / 70, (int) dirLabel.getPreferredSize().getHeight());
		dirLabel.setBackground(Color.BLACK);
		page.getContentPane().add(dirLabel);

		//creates history panel on the left of the screen and
		//changes the panel to have a color
		JPanel histBorder = new JPanel();
		histBorder.setLayout(null);
		histBorder.setBackground(new Color(51, 45, 46));
		// This outer panel frames histpan with a 4-pixel dark border. It is 8 wider and 4 taller
		// than histpan, which sits at (4,4). For example, height 1000 gives y=96, an outer height
		// of 670 and an inner height of 666.
		histBorder.setBounds(-4, page.getHeight() / 10 - 4, (page.getWidth() / 7) + 8, (int) (page.getHeight() / 1.5) + 4);
		page.getContentPane().add(histBorder);
		JToolBar histpan = new JToolBar(JToolBar.VERTICAL);
		histpan.setLayout(null);
		histpan.setBounds(4, 4, page.getWidth() / 7, (int) (page.getHeight() / 1.5));
		histpan.setBorderPainted(false);
		histpan.setBackground(Color.LIGHT_GRAY);

		//heading of the history panel
		JLabel histLab = new JLabel("History");
		histLab.setFont(new Font("Ubuntu Mono", Font.PLAIN, 21));
		// Centers the heading horizontally and gives it the first slot of height height/21.
		histLab.setBounds((int) (histpan.getWidth()/2 - histLab.getPreferredSize().getWidth()/2), 5, (int) histLab.getPreferredSize().getWidth(), histpan.getHeight()/21);
		histBorder.add(histpan);

		//loops through the history and displays each path as a button
		for(int i=0;i<Main.paths.size();i++)
		{
			// Entry i goes in slot i+1, below the heading. For example, with a slot of 31 the
			// first entry sits at y=5+31=36 and the second at y=67.
			final JButton hist = new JButton(Main.paths.get(i));
			hist.setBounds(0, 5 + (i+1)*(histpan.getHeight()/21), histpan.getWidth(), histpan.getHeight()/21);
			hist.setBorder(new LineBorder(Color.GRAY, 2));
			hist.setBackground(Color.WHITE);
			hist.setFocusPainted(false);

			//changes to the directory of the history entry
			hist.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					try {
						// Changes the server directory and then records it in the history. refresh
						// runs in finally, so the page is rebuilt even when the change fails.
						Main.ftp.changeWorkingDirectory(hist.getText());
						Main.addPathEntry(hist.getText());
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						refresh();
					}
				}
			});
	
			//changes the way the button will appear on the page with the text and how it will turn if the user hovers over it
			hist.addMouseListener(new MouseListener() {
				public void mouseClicked(MouseEvent e) { }

				public void mousePressed(MouseEvent e) {
					// Same pattern as the window buttons: press and hover darken, release and exit
					// reset to white.
					hist.setBackground(hist.getBackground().darker());
				}

				public void mouseReleased(MouseEvent e) {
					hist.setBackground(Color.WHITE);
				}

				public void mouseEntered(MouseEvent e) {
					hist.setBackground(hist.getBackground().darker());
				}

				public void mouseExited(MouseEvent e) {
					hist.setBackground(Color.WHITE);
				}
			});
			histpan.add(hist);
		}
		// The heading is added after the entries. It was already positioned in slot 0, so the
		// entries are placed around it.
		histpan.add(histLab);

		//small folder icon in the top left corner
		JLabel tli = new JLabel();
		tli.setIcon(new ImageIcon(new Gui().getClass().getResource("resources/folderSmall.png")));
		// Sized to the icon's preferred size at the frame's top-left corner.
		tli.setBounds(0, 0, tli.getPreferredSize().width, tli.getPreferredSize().height);
		page.getContentPane().add(tli);

		//creates a panel on the bottom of the page to store the buttons
		JPanel bottom_panel = new JPanel();
		bottom_panel.setBackground(new Color(0, 153, 51));
		// The panel fills the frame below the file area. For example, height 1000 gives
		// y=100+666=766 and a height of 1000-766=234.
		bottom_panel.setBounds(0, page.getHeight()/10 + (int) (page.getHeight()/1.5), page.getWidth(), page.getHeight() - (page.getHeight()/10 + (int) (page.getHeight()/1.5)));
		page.getContentPane().add(bottom_panel);
		bottom_panel.setLayout(null);

		//adds a button for the user to upload in the file panel
		JButton upload = new JButton();
		// Centers a 118x66 button on one sixth of the panel width. Delete is centered on one half
		// and new folder on five sixths, spacing the three evenly.
		upload.setBounds((bottom_panel.getWidth()/6) - 59, (bottom_panel.getHeight()/2) - 33, 118, 66);
		upload.setIcon(new ImageIcon(new Gui().getClass().getResource("resources/upload.png")));
		upload.setBackground(bottom_panel.getBackground());
		upload.setBorder(new LineBorder(Color.WHITE, 3));
        upload.setFocusPainted(false);

        upload.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) { }
            // Pressing brightens and hovering darkens. Release and exit reset to the panel's
            // green.
            public void mousePressed(MouseEvent e) { upload.setBackground(upload.getBackground().brighter()); }
            public void mouseReleased(MouseEvent e) { upload.setBackground(bottom_panel.getBackground()); }
            public void mouseEntered(MouseEvent e) { upload.setBackground(upload.getBackground().darker()); }
            public void mouseExited(MouseEvent e) { upload.setBackground(bottom_panel.getBackground()); }
        });

		// UploadListener receives the button itself.
		upload.addActionListener(new UploadListener(upload));
		bottom_panel.add(upload);

		//creates a button for the user to delete files in the panel
		JButton delete = new JButton();
		delete.setBounds((bottom_panel.getWidth()/2) - 59, (bottom_panel.getHeight()/2) - 33, 118, 66);
        delete.setIcon(new ImageIcon(new Gui().getClass().getResource("resources/delete.png")));
        delete.setBackground(bottom_panel.getBackground());
		delete.setBorder(new LineBorder(Color.WHITE, 3));
        delete.setFocusPainted(false);

        delete.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) { }
            public void mousePressed(MouseEvent e) { delete.setBackground(delete.getBackground().brighter()); }
            public void mouseReleased(MouseEvent e) { delete.setBackground(bottom_panel.getBackground()); }
            public void mouseEntered(MouseEvent e) { delete.setBackground(delete.getBackground().darker()); }
            public void mouseExited(MouseEvent e) { delete.setBackground(bottom_panel.getBackground()); }
        });
		bottom_panel.add(delete);

		//button to add a new folder in
		JButton newFolder = new JButton();
		newFolder.setBounds(((bottom_panel.getWidth()/6)*5) - 59, (bottom_panel.getHeight()/2) - 33, 118, 66);
		newFolder.setIcon(new ImageIcon(new Gui().getClass().getResource("resources/plus.png")));
		newFolder.setBackground(bottom_panel.getBackground());
		newFolder.setBorder(new LineBorder(Color.WHITE, 3));
        newFolder.setFocusPainted(false);

        newFolder.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) { }
            public void mousePressed(MouseEvent e) { newFolder.setBackground(newFolder.getBackground().brighter()); }
            public void mouseReleased(MouseEvent e) { newFolder.setBackground(bottom_panel.getBackground()); }
            public void mouseEntered(MouseEvent e) { newFolder.setBackground(newFolder.getBackground().darker()); }
            public void mouseExited(MouseEvent e) { newFolder.setBackground(bottom_panel.getBackground()); }
        });
        // The new-folder action is handled entirely by NewFileListener.
        newFolder.addActionListener(new NewFileListener());

		bottom_panel.add(newFolder);

		JPanel fileList = new JPanel();
		// The file area starts at one fifth of the width and one tenth of the height. It is
		// width/1.7 wide and height/1.6 tall.
		fileList.setBounds(page.getWidth()/5, page.getHeight()/10, (int) (page.getWidth()/1.7), (int) (page.getHeight()/1.6));
		fileList.setLayout(new BorderLayout());

		final JPanel listed = new JPanel();
		listed.setBackground(Color.DARK_GRAY);
		// listed is sized to match fileList so the column widths and row heights below can be
		// derived from it.
		listed.setBounds(0, 0, fileList.getWidth(), fileList.getHeight());
		GridBagLayout gbl_fileList = new GridBagLayout();
		// numFiles stays 1 if listing fails, so the grid gets at least one row.
		int numFiles = 1;

		//files in the working directory
		String[] files = new String[0];
		try {
			// If listing fails the error window appears, and it ends the program when closed.
			files = Main.listFiles();
			numFiles = files.length;
		} catch (Exception e) {
			new Gui().error("could not list files");
		}

		// Four equal columns, each a quarter of the panel width.
		gbl_fileList.columnWidths = new int[] { listed.getWidth()/4, listed.getWidth()/4, listed.getWidth()/4, listed.getWidth()/4 };

		// Rows are the ceiling of numFiles/4. For example, 10 entries give 2+1=3 rows, each a
		// third of the panel height.
		gbl_fileList.rowHeights = new int[numFiles/4 + (numFiles%4 != 0 ? 1 : 0)];

		for(int i = 0; i < gbl_fileList.rowHeights.length; i++)
			{ gbl_fileList.rowHeights[i] = listed.getHeight()/3; }

		// The four columns share any extra width equally.
		gbl_fileList.columnWeights = new double[] {0.5, 0.5, 0.5, 0.5, Double.MIN_VALUE};
		// All row weights stay 0 except the trailing Double.MIN_VALUE entry.
		gbl_fileList.rowWeights = new double[gbl_fileList.rowHeights.length + 1];
		gbl_fileList.rowWeights[gbl_fileList.rowWeights.length-1] = Double.MIN_VALUE;
		
		listed.setLayout(gbl_fileList);

		//arraylist to store the files the user has selected
		final ArrayList<String> selectedFiles = new ArrayList<String>();

		//the entry for the parent directory is only shown outside of the root
		int parentEntry = 1;
		try {
			// At "/" there is no parent, so only the listed files are drawn.
			parentEntry = (Main.ftp.printWorkingDirectory().equals("/")) ? 0 : 1;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The parent entry, when present, takes the last index, numFiles.
		for(int i = 0; i < numFiles + parentEntry; i++)
		{
			JPanel file = new JPanel();
			file.setBackground(new Color(235, 235, 235));

			GridBagConstraints gbc_files = new GridBagConstraints();
			gbc_files.fill = GridBagConstraints.BOTH;
			gbc_files.insets = new Insets(0, 0, 0, 0);
			// Cells fill row by row. For example, i=5 lands in column 1 of row 1.
			gbc_files.gridx = i%4;
			gbc_files.gridy = i/4;

			file.setLayout(null);
			JButton info = new JButton();
			// A new panel's x and y are 0, so the icon button sits at (30,30). Its size is two
			// thirds of a cell in each direction.
			info.setBounds(file.getX() + 30, file.getY() + 30, ((listed.getWidth()/4)*2)/3, ((listed.getHeight()/3)*2)/3);
			info.setFocusPainted(false);
			info.setBackground(file.getBackground());
			info.setBorder(null);

			//picks the icon of each file by its type
			String fileEntry = (i < numFiles) ? files[i] : "Higher Directory";
			// Tests run in order and the first match wins. JTLimit.isDir is checked first and
			// gives a folder. Next, the parent entry gets upFolder, and other names are matched by
			// extension groups. For example, "a.docx" gets word.png, and "a.dmg" gets zip.png
			// because the archive group is tested before the disk-image group.
			info.setIcon(new ImageIcon(new Gui().getClass().getResource("resources/" + (JTLimit.isDir(fileEntry) ? "folderico.png" : (i < numFiles) ? (fileEntry.endsWith(".html") ? "html.png" : fileEntry.endsWith(".txt") ? "txt.png" : fileEntry.endsWith(".rtf") ? "rtf.png" : fileEntry.contains(".xl") ? "excel.png" : fileEntry.endsWith(".ino") ? "arduino.png" : (fileEntry.endsWith(".exe") || fileEntry.endsWith(".xbe") || fileEntry.endsWith(".run") || fileEntry.endsWith("ipa") || fileEntry.endsWith(".bin") || fileEntry.endsWith(".bat") || fileEntry.endsWith(".app") || fileEntry.endsWith(".xex") || fileEntry.endsWith(".ex_")) ? "executable.png" : (fileEntry.endsWith(".psd") || fileEntry.endsWith(".ai") || fileEntry.endsWith(".aep") || fileEntry.endsWith(".proj") || fileEntry.endsWith(".pdf")) ? "adobe.png" : (fileEntry.endsWith(".obj") || fileEntry.endsWith(".stl") || fileEntry.endsWith(".vrml") || fileEntry.endsWith(".x3g") || fileEntry.endsWith(".gtlf") || fileEntry.endsWith(".ply") || fileEntry.endsWith("fbx") || fileEntry.endsWith(".3mf") || fileEntry.endsWith(".amf") || fileEntry.endsWith(".gcode")) ? "3d.png" : (fileEntry.endsWith(".zip") || fileEntry.endsWith(".rar") || fileEntry.endsWith(".dmg") || fileEntry.endsWith(".7z") || fileEntry.endsWith(".tar") || fileEntry.endsWith(".pak") || fileEntry.endsWith(".arj") || fileEntry.endsWith(".arc")) ? "zip.png" : (fileEntry.endsWith(".iso") || fileEntry.endsWith(".cso") || fileEntry.endsWith(".dmg") || fileEntry.endsWith(".img")) ? "diskimage.png" : (fileEntry.endsWith(".docx") || fileEntry.endsWith(".doc") || fileEntry.endsWith(".docm") || fileEntry.endsWith(".dotx") || fileEntry.endsWith(".dotm") || fileEntry.endsWith(".dot")) ? "word.png" : (fileEntry.endsWith(".ppt") || fileEntry.endsWith(".pptx") || fileEntry.endsWith(".pptm") || fileEntry.endsWith(".ppsx") || fileEntry.endsWith(".pps") || fileEntry.endsWith(".ppsm")) ? "powerpoint.png" : (fileEntry.endsWith(".avi") || fileEntry.endsWith(".asf") || fileEntry.endsWith(".mov") || fileEntry.endsWith(".avchd") || fileEntry.endsWith(".divx") || fileEntry.endsWith(".flv") || fileEntry.endsWith(".mpeg") || fileEntry.endsWith(".mp4") || fileEntry.endsWith(".wmv") || fileEntry.endsWith(".h.264") || fileEntry.endsWith(".mkv") || fileEntry.endsWith(".swf")) ? "video.png" : (fileEntry.endsWith(".jpg") || fileEntry.endsWith(".gif") || fileEntry.endsWith(".png") || fileEntry.endsWith(".webp") || fileEntry.endsWith(".svg") || fileEntry.endsWith(".tiff") || fileEntry.endsWith(".raw") || fileEntry.endsWith(".jpeg") || fileEntry.endsWith(".jpe") || fileEntry.endsWith(".jfif") || fileEntry.endsWith(".jif") || fileEntry.endsWith(".tif") || fileEntry.endsWith(".bmp")) ? "image.png" : "file.png") : "upFolder.png"))));
			// Runs after the first choice and overrides it whenever the name ends in one of the
			// space-separated extensions, including names already matched above. For example,
			// "run.bat" first gets executable.png and then programming.png. Later matches only set
			// the same icon again.
			for(String extension : (".abap .asc .ash .ampl .mod .g4 .apib .apl .dyalog .asp .asax .ascx .ashx .asmx .aspx .axd .dats .hats .sats .as .adb .ada .ads .agda .als .apacheconf .vhost .cls .applescript .scpt .arc .ino .asciidoc .adoc .asc .aj .asm .a51 .inc .nasm .aug .ahk .ahkl .au3 .awk .auk .gawk .mawk .nawk .bat .cmd .befunge .bison .bb .bb .decls .bmx .bsv .boo .b .bf .brs .bro .c .cats .h .idc .w .cs .cake .cshtml .csx .cpp .c++ .cc .cp .cxx .h .h++ .hh .hpp .hxx .inc .inl .ipp .tcc .tpp .c-objdump .chs .clp .cmake .cmake.in .cob .cbl .ccp .cobol .cpy .css .csv .capnp .mss .ceylon .chpl .ch .ck .cirru .clw .icl .dcl .click .clj .boot .cl2 .cljc .cljs .cljs.hl .cljscm .cljx .hic .coffee ._coffee .cake .cjsx .cson .iced .cfm .cfml .cfc .lisp .asd .cl .l .lsp .ny .podsl .sexp .cp .cps .cl .coq .v .cppobjdump .c++-objdump .c++objdump .cpp-objdump .cxx-objdump .creole .cr .feature .cu .cuh .cy .pyx .pxd .pxi .d .di .d-objdump .com .dm .zone .arpa .d .darcspatch .dpatch .dart .diff .patch .dockerfile .djs .dylan .dyl .intr .lid .E .ecl .eclxml .ecl .sch .brd .epj .e .ex .exs .elm .el .emacs .emacs.desktop .em .emberscript .erl .es .escript .hrl .xrl .yrl .fs .fsi .fsx .fx .flux .f90 .f .f03 .f08 .f77 .f95 .for .fpp .factor .fy .fancypack .fan .fs .for .eam.fs .fth .4th .f .for .forth .fr .frt .fs .ftl .fr .g .gco .gcode .gms .g .gap .gd .gi .tst .s .ms .gd .glsl .fp .frag .frg .fs .fsh .fshader .geo .geom .glslv .gshader .shader .vert .vrx .vsh .vshader .gml .kid .ebuild .eclass .po .pot .glf .gp .gnu .gnuplot .plot .plt .go .golo .gs .gst .gsx .vark .grace .gradle .gf .gml .graphql .dot .gv .man .1 .1in .1m .1x .2 .3 .3in .3m .3qt .3x .4 .5 .6 .7 .8 .9 .l .me .ms .n .rno .roff .groovy .grt .gtpl .gvy .gsp .hcl .tf .hlsl .fx .fxh .hlsli .htm .html.hl .inc .st .xht .xhtml .mustache .jinja .eex .erb .erb.deface .phtml .http .hh .php .haml .haml.deface .handlebars .hbs .hb .hs .hsc .hx .hxsl .hy .bf .pro .dlm .ipf .ini .cfg .prefs .pro .properties .irclog .weechatlog .idr .lidr .ni .i7x .iss .io .ik .thy .ijs .flex .jflex .json .geojson .lock .topojson .json5 .jsonld .jq .jsx .jade .j .java .jsp .js ._js .bones .es .es6 .frag .gs .jake .jsb .jscad .jsfl .jsm .jss .njs .pac .sjs .ssjs .sublime-build .sublime-commands .sublime-completions .sublime-keymap .sublime-macro .sublime-menu .sublime-mousemap .sublime-project .sublime-settings .sublime-theme .sublime-workspace .sublime_metrics .sublime_session .xsjs .xsjslib .jl .ipynb .krl .sch .brd .kicad_pcb .kit .kt .ktm .kts .lfe .ll .lol .lsl .lslp .lvproj .lasso .las .lasso8 .lasso9 .ldml .latte .lean .hlean .less .l .lex .ly .ily .b .m .ld .lds .mod .liquid .lagda .litcoffee .lhs .ls ._ls .xm .x .xi .lgt .logtalk .lookml .ls .lua .fcgi .nse .pd_lua .rbxs .wlua .mumps .m .m4 .m4 .ms .mcr .mtml .muf .m .mak .d .mk .mkfile .mako .mao .md .markdown .mkd .mkdn .mkdown .ron .mask .mathematica .cdf .m .ma .mt .nb .nbp .wl .wlt .matlab .m .maxpat .maxhelp .maxproj .mxt .pat .mediawiki .wiki .m .moo .metal .minid .druby .duby .mir .mirah .mo .mod .mms .mmk .monkey .moo .moon .myt .ncl .nl .nsi .nsh .n .axs .axi .axs.erb .axi.erb .nlogo .nl .lisp .lsp .nginxconf .vhost .nim .nimrod .ninja .nit .nix .nu .numpy .numpyw .numsc .ml .eliom .eliomi .ml4 .mli .mll .mly .objdump .m .h .mm .j .sj .omgrofl .opa .opal .cl .opencl .p .cls .scad .org .ox .oxh .oxo .oxygene .oz .pwn .inc .php .aw .ctp .fcgi .inc .php3 .php4 .php5 .phps .phpt .pls .pck .pkb .pks .plb .plsql .sql .sql .pov .inc .pan .psc .parrot .pasm .pir .pas .dfm .dpr .inc .lpr .pp .pl .al .cgi .fcgi .perl .ph .plx .pm .pod .psgi .t .6pl .6pm .nqp .p6 .p6l .p6m .pl .pl6 .pm .pm6 .t .pkl .l .pig .pike .pmod .pod .pogo .pony .ps .eps .ps1 .psd1 .psm1 .pde .pl .pro .prolog .yap .spin .proto .asc .pub .pp .pd .pb .pbi .purs .py .bzl .cgi .fcgi .gyp .lmi .pyde .pyp .pyt .pyw .rpy .tac .wsgi .xpy .pytb .qml .qbs .pro .pri .r .rd .rsx .raml .rdoc .rbbas .rbfrm .rbmnu .rbres .rbtbar .rbuistate .rhtml .rmd .rkt .rktd .rktl .scrbl .rl .raw .reb .r .r2 .r3 .rebol .red .reds .cw .rpy .rs .rsh .robot .rg .rb .builder .fcgi .gemspec .god .irbrc .jbuilder .mspec .pluginspec .podspec .rabl .rake .rbuild .rbw .rbx .ru .ruby .thor .watchr .rs .rs.in .sas .scss .smt2 .smt .sparql .rq .sqf .hqf .sql .cql .ddl .inc .prc .tab .udf .viw .sql .db2 .ston .sage .sagews .sls .sass .scala .sbt .sc .scaml .scm .sld .sls .sps .ss .sci .sce .tst .self .sh .bash .bats .cgi .command .fcgi .ksh .sh.in .tmux .tool .zsh .sh-session .shen .sl .slim .smali .st .cs .tpl .sp .inc .sma .nut .stan .ML .fun .sig .sml .do .ado .doh .ihlp .mata .matah .sthlp .styl .sc .scd .swift .sv .svh .vh .toml .txl .tcl .adp .tm .tcsh .csh .tex .aux .bbx .bib .cbx .cls .dtx .ins .lbx .ltx .mkii .mkiv .mkvi .sty .toc .tea .t .fr .nb .ncl .no .textile .thrift .t .tu .ttl .twig .ts .tsx .upc .anim .asset .mat .meta .prefab .unity .uno .uc .ur .urs .vcl .vhdl .vhd .vhf .vhi .vho .vhs .vht .vhw .vala .vapi .v .veo .vim .vb .bas .cls .frm .frx .vba .vbhtml .vbs .volt .vue .owl .webidl .x10 .xc .xml .ant .axml .ccxml .clixml .cproject .csl .csproj .ct .dita .ditamap .ditaval .dll.config .dotsettings .filters .fsproj .fxml .glade .gml .grxml .iml .ivy .jelly .jsproj .kml .launch .mdpolicy .mm .mod .mxml .nproj .nuspec .odd .osm .plist .pluginspec .props .ps1xml .psc1 .pt .rdf .rss .scxml .srdf .storyboard .stTheme .sublime-snippet .targets .tmCommand .tml .tmLanguage .tmPreferences .tmSnippet .tmTheme .ts .tsx .ui .urdf .ux .vbproj .vcxproj .vssettings .vxml .wsdl .wsf .wxi .wxl .wxs .x3d .xacro .xaml .xib .xlf .xliff .xmi .xml.dist .xproj .xsd .xul .zcml .xsp-config .xsp.metadata .xpl .xproc .xquery .xq .xql .xqm .xqy .xs .xslt .xsl .xojo_code .xojo_menu .xojo_report .xojo_script .xojo_toolbar .xojo_window .xtend .yml .reek .rviz .sublime-syntax .syntax .yaml .yaml-tmlanguage .yang .y .yacc .yy .zep .zimpl .zmpl .zpl .desktop .desktop.in .ec .eh .edn .fish .mu .nc .ooc .rst .rest .rest.txt .rst.txt .wisp .prg .ch .prw").split(" ")) { if (fileEntry.endsWith(extension)) { info.setIcon(new ImageIcon(new Gui().getClass().getResource("resources/programming.png"))); } }
			// The listener gets the entry name, its button, its panel and the shared selection
			// list.
			info.addMouseListener(new FileClickListener(fileEntry, info, file, selectedFiles));
			file.add(info);
			final JLabel fileName = new JLabel(fileEntry);
			// The name is centered under the icon, 10 pixels below it and 10 pixels in from each
			// side of the cell.
			fileName.setBounds(10, info.getY() + info.getHeight() + 10, (fileList.getWidth()/4) - 20, 20);
			fileName.setFont(new Font("Microsoft JhengHei", Font.PLAIN, 8));
			fileName.setHorizontalAlignment(JLabel.CENTER);
			file.add(fileName);
			// Adds the cell at its computed grid position.
			listed.add(file, gbc_files);
		}

		delete.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Each selected name is removed relative to the current directory: directories
				// with removeDirectory, everything else with deleteFile. A failure opens the error
				// window, which ends the program when closed.
				for (String file : selectedFiles) {
					try {
						// The path is built as working directory + "/" + name. For example,
						// "/home/u" and "a.txt" give "/home/u/a.txt".
						if (JTLimit.isDir(file)) { Main.ftp.removeDirectory(Main.ftp.printWorkingDirectory() + "/" + file); }
						else { Main.ftp.deleteFile(Main.ftp.printWorkingDirectory() + "/" + file); }
                    }
					catch (Exception ex) {
						new Gui().error("Could not delete");
					}
				}
                // The rebuild creates a fresh, empty selection list for the new page.
                Gui.refresh();
			}
		});

		JScrollPane scrollFiles = new JScrollPane(listed);
		scrollFiles.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Rows are a third of the panel height, so three rows of four fit without scrolling. More
		// than 12 entries (for example, 13) switch to the scroll pane, which scrolls only
		// vertically.
		fileList.add(BorderLayout.CENTER, (numFiles > 12) ? scrollFiles : listed);

		page.getContentPane().add(fileList);
		// setVisible is called on every build, including refreshes, and is harmless when the frame
		// is already showing.
		page.setVisible(true);
	}

	protected void initLogin()
	{
		JFrame logPage = new JFrame("Login to Server");
		// A 400x250 rectangle at the origin; the next calls centre it on screen.
		logPage.setBounds(new Rectangle(400, 250));
		logPage.setResizable(false);
		logPage.getContentPane().setLayout(null);
		logPage.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		logPage.setLocationRelativeTo(null);

		//sets the icon for the window/page with ftp
		logPage.setIconImage(new ImageIcon(getClass().getResource("resources/lock.png")).getImage());

		JLabel[] labels = new JLabel[4];
		JTextField[] logCred = new JTextField[4];

		//creates labels for the string address,port, username, and password
		for(int i = 0; i < labels.length; i++)
		{
			// Fields in order: 0 address, 1 port, 2 username, 3 password. The same order is passed
			// to Main.open.
			labels[i] = new JLabel((i==0) ? "Address:" : (i==1) ? "Port:" : (i==2) ? "Username:" : "Password:");
			
			//text fields for the values, the password field hides its input
			logCred[i] = (i < 3) ? new JTextField() : new JPasswordField();
			
			labels[i].setFont(new Font("Monospace", Font.PLAIN, 12));
			logCred[i].setFont(new Font("Ubuntu Mono", Font.PLAIN, 14));
			labels[i].setBounds(20, 20 + (i * 40), 113, 20);
			
			//positions and borders of the text fields
			logCred[i].setBounds(140, 20 + (i * 40), 220, 30);
			logCred[i].setBorder(new LineBorder(new Color(61, 61, 61), 3));
			logPage.add(labels[i]);
			logPage.add(logCred[i]);
		}
		
		//only lets users input up to four digits for port
		logCred[1].setDocument(new JTLimit(4));
		logCred[1].addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				char c = e.getKeyChar();

				// Non-digits are consumed, so together with the length limit the port field only
				// ever holds up to four digits.
				if (!Character.isDigit(c)) { e.consume(); }
			}
		});
		// Both status labels are created once and reused on every attempt.
		final JLabel error = new JLabel("Login credentials incorrect");
		error.setBounds(190, 180, 200, 25);
		error.setFont(new Font("Monospace", Font.BOLD, 12));
		error.setForeground(Color.RED);
		final JLabel connect = new JLabel("Connecting...");
		connect.setBounds(10, 180, 90, 25);
		connect.setFont(new Font("Monospace", Font.PLAIN, 12));
		final JButton login = new JButton("Login");
		// The Login button sits between the "Connecting..." label on its left and the error label
		// on its right.
		login.setBounds(140, 180, 40, 25);
		login.setBorder(new LineBorder(new Color(61, 61, 61), 2));
		login.setBackground(Color.WHITE);
		
		//changes color of the button when the user clicks, hovers, etc
		login.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent ex) {  }

			public void mousePressed(MouseEvent ex)
			{
				// Pressing brightens the already-darkened hover color. Release and exit both reset
				// the button to white.
				Color lighterColor = login.getBackground().brighter();
				login.setBackground(lighterColor);
			}

			public void mouseReleased(MouseEvent ex)
			{
				login.setBackground(Color.WHITE);
			}

			public void mouseEntered(MouseEvent ex)
			{
				Color darkerColor = login.getBackground().darker();
				login.setBackground(darkerColor);
			}

			public void mouseExited(MouseEvent ex)
			{
				login.setBackground(Color.WHITE);
			}
		});
		login.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// "Connecting..." is shown while Main.open runs. The finally block removes it
				// whether the connection succeeds or fails.
				logPage.add(connect);
				logPage.repaint();
				try {
					// The port text is parsed with Integer.valueOf and the other fields are passed
					// as raw text.
					Main.open(logCred[0].getText(), Integer.valueOf(logCred[1].getText()), logCred[2].getText(), logCred[3].getText());
					// The login window is only disposed after Main.open returns without an
					// exception. mainPage then builds the main frame.
					logPage.dispose();
					mainPage();
				} catch (IOException ioe) {
					// Failure leaves the window open with the red message shown, so the user can
					// edit the fields and try again.
					logPage.add(error);
					logPage.repaint();
				} finally {
					logPage.remove(connect);
					logPage.repaint();
				}

			}
		});
		logPage.add(login);
		logPage.setVisible(true);
	}
}
