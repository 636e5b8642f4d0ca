/*
 * Static helpers for reading bundled resources line by line and for reading or replacing one
 * character of a string by index.
 */
import java.io.IOException;
import java.io.InputStream;

public class TextUtils {

    public static InputStream open(String name) {
        return TextUtils.class.getResourceAsStream(name);
    }

    // Reads up to the next '\n' or the end, a byte a char.
    public static String readLine(InputStream in) throws IOException {
        StringBuffer s = new StringBuffer();
        int b = in.read();
        while (b != -1 && b != '\n') {
            s.append((char) b);
            b = in.read();
        }
        return s.toString();
    }

    public static char charAt(String s, int i) {
        // Out-of-range indexes, negative ones included, give char 0 instead of throwing.
        if (i < 0 || i >= s.length()) {
            return 0;
        }
        return s.charAt(i);
    }

    public static String replaceChar(String s, char c, int i) {
        // Needs 0 <= i < length; for example ("abc", 'x', 1) gives "axc".
        return s.substring(0, i) + c + s.substring(i + 1);
    }
}
