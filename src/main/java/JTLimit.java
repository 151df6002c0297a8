import java.io.IOException;
import java.util.Arrays;
import java.util.Scanner;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that keeps a text field to a number of characters,
 * with the passcode and folder checks of the windows
 */
public class JTLimit extends PlainDocument {

    private final int limit;

    /**
     * @param limit the most characters the field may hold
     */
    JTLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str != null && getLength() + str.length() <= limit)
            super.insertString(offset, str, attr);
    }

    /**
     * @param name an entry of the working directory
     * @return True/False on the entry being one of its folders
     */
    protected static boolean isDir(String name) {
        try {
            return Arrays.asList(Main.listDirs()).contains(name);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * @param passcode the digits typed in the passcode prompt
     * @return True/False on them matching the stored passcode (resources/passcode.txt)
     */
    protected static boolean login(String passcode) {
        try (Scanner in = new Scanner(JTLimit.class.getResourceAsStream("resources/passcode.txt"))) {
            return in.nextLine().trim().equals(passcode);
        }
    }
}
