/*
 * Guides the user through a three-level lookup read from bundled text resources: regions from
 * resource "/0", districts from the resource numbered by the chosen region, then the cities of the
 * chosen district, ending with the chosen city's index in an editable text box. search runs on its
 * own thread through run and keeps all progress in static fields. Each loaded line is converted
 * from Latin placeholder letters to Cyrillic before it is listed. Each screen is installed through
 * FW's shared fields, and search busy-waits until FW.LC holds the Command just added to that
 * screen. A final menu either restarts the lookup or destroys the application.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

public class SearchCanvas extends Canvas implements Runnable {

    public static Random random;
    public static Image background;
    public static SearchCanvas activeCanvas;
    public static Graphics graphics;
    public static int keyCode;
    public static int keyPending;
    public static int[] counters;
    public static int district;
    public static Command cmd;
    public static String[] r;
    public static int i;
    public static int j;
    public static String index;
    public static int n;
    public static String line;
    public static int region;
    public static InputStream res;

    /**
     * Draws the shared background image at the top-left corner; 20 is Graphics.TOP | Graphics.LEFT
     * (16 + 4).
     */
    public void paint(Graphics g) {
        g.drawImage(background, 0, 0, 20);
    }

    /**
     * Any exception thrown by search ends the thread with no message.
     */
    public void run() {
        try {
            search();
        } catch (Exception e) {
        }
    }

    /**
     * keyCode keeps the last pressed key after release, while keyPending is cleared to 0 by
     * keyReleased.
     */
    public void keyPressed(int keyCode) {
        SearchCanvas.keyCode = keyCode;
        keyPending = keyCode;
    }

    public void keyReleased(int i) {
        keyPending = 0;
    }

    public static void search() throws Exception {
        random = new Random();
        counters = new int[25];
        keyCode = 0;
        keyPending = 0;

        // One line buffer serves all three lists; it holds 72 lines, so a longer resource section
        // throws an exception that run discards.
        r = new String[72];
        counters[0] = 0;
        do {
            r[counters[0]] = new String();
            counters[0] += 1;
        } while (counters[0] <= 71);
        i = 0;
        j = 0;
        n = 0;
        region = 0;
        district = 0;
        line = new String();
        index = new String();
        res = null;
        cmd = new Command(new String(), 1, 1);

        Command command;
        do {
            res = TextUtils.open("/" + '0');
            n = 0;
            line = new String(TextUtils.readLine(res));
            do {
                n += 1;
                i = 0;
                // Replace each Latin placeholder letter with the Cyrillic letter at the same table position
                while (line.length() >= i) {
                    j = 0;
                    while (true) {
                        // Each position i is compared with all 32 placeholders. On a match, the
                        // character becomes the one at the same index j of the Cyrillic table and
                        // i advances, so 'f' at j = 5 becomes that table's sixth character. After
                        // 32 misses, i advances unchanged. No replacement is itself a placeholder,
                        // so one pass per position is enough.
                        if (TextUtils.charAt(line, i) == TextUtils.charAt("CcDdFfGgHhMmNnPpQqRrSsTtVvWwXxZz", j)) {
                            line = new String(TextUtils.replaceChar(line, TextUtils.charAt("\u0410\u041a\u0412\u041e\u0406\u0418\u041d\u0415\u0420\u041b\u0421\u0422\u0414\u041c\u042c\u0411\u0423\u041f\u042f\u0427\u0413\u0426\u0417\u0419\u0428\u0425\u0416\u0407\u0429\u042e\u0424\u0404", j), i));
                        } else {
                            j += 1;
                            if (j != 32) {
                                continue;
                            }
                        }
                        i += 1;
                        break;
                    }
                }
                // The terminating "#" line is read but never stored, because the loop test rejects
                // it first.
                r[n - 1] = line;
                line = new String(TextUtils.readLine(res));
            } while (!line.equals("#"));
            res.close();
            FW.L = new List("Оберіть область:", 3);
            Display.getDisplay(FW.fw).setCurrent(FW.L);
            FW.CD = FW.L;
            FW.L.setCommandListener(FW.fw);
            i = 1;
            // Exactly 27 region entries are listed whatever n is, so resource "/0" must supply at
            // least 27 lines.
            while (27 >= i) {
                j = FW.L.append(r[i - 1], null);
                i += 1;
            }
            cmd = new Command("Вибір", 1, 1);
            FW.CD.addCommand(cmd);
            // Wait until the command is chosen
            do {
                // Only the Command created for this screen ends the wait, matched by identity, so a
                // command left from an earlier screen is not reused; the loop spins without sleeping.
                command = FW.LC;
            } while (command != cmd);
            Display.getDisplay(FW.fw).setCurrent(activeCanvas);
            FW.CD = activeCanvas;
            // Shows a wait message while the next resource is read.
            graphics.drawString("Зачекайте...", 2, 2, 20);

            activeCanvas.repaint();

            // serviceRepaints blocks until the pending paint finishes, so the wait message is
            // visible before this thread starts the slow read.
            activeCanvas.serviceRepaints();
            // FW.L still refers to the region list here; choosing the first entry gives region 1
            // and opens resource "/1".
            region = FW.L.getSelectedIndex() + 1;
            // This stream stays open after the district names, because every district's city
            // section follows in the same resource.
            res = TextUtils.open("/" + String.valueOf(region));
            n = 0;
            line = new String(TextUtils.readLine(res));
            do {
                n += 1;
                i = 0;
                while (line.length() >= i) {
                    j = 0;
                    while (true) {
                        if (TextUtils.charAt(line, i) == TextUtils.charAt("CcDdFfGgHhMmNnPpQqRrSsTtVvWwXxZz", j)) {
                            line = new String(TextUtils.replaceChar(line, TextUtils.charAt("\u0410\u041a\u0412\u041e\u0406\u0418\u041d\u0415\u0420\u041b\u0421\u0422\u0414\u041c\u042c\u0411\u0423\u041f\u042f\u0427\u0413\u0426\u0417\u0419\u0428\u0425\u0416\u0407\u0429\u042e\u0424\u0404", j), i));
                        } else {
                            j += 1;
                            if (j != 32) {
                                continue;
                            }
                        }
                        i += 1;
                        break;
                    }
                }
                r[n - 1] = line;
                line = new String(TextUtils.readLine(res));
            } while (!line.equals("#"));
            FW.L = new List("Оберіть район:", 3);
            Display.getDisplay(FW.fw).setCurrent(FW.L);
            FW.CD = FW.L;
            FW.L.setCommandListener(FW.fw);
            i = 1;
            // Unlike the region list, the district list shows all n lines read.
            while (n >= i) {
                j = FW.L.append(r[i - 1], null);
                i += 1;
            }
            cmd = new Command("Вибір", 1, 1);
            FW.CD.addCommand(cmd);
            do {
                command = FW.LC;
            } while (command != cmd);
            Display.getDisplay(FW.fw).setCurrent(activeCanvas);
            FW.CD = activeCanvas;
            graphics.drawString("Зачекайте...", 2, 2, 20);

            activeCanvas.repaint();

            activeCanvas.serviceRepaints();
            // Choosing the third district gives 3, so the reader skips forward to the line "#3".
            district = FW.L.getSelectedIndex() + 1;
            // Skip ahead to the "#<district>" marker line
            do {
                line = new String(TextUtils.readLine(res));
            } while (!line.equals("#" + district));
            n = 0;
            line = new String(TextUtils.readLine(res));
            do {
                n += 1;
                i = 0;
                // Only characters before the first '#' are translated, leaving the index after it
                // intact; a line with no '#' gets a bound of -2 and is left as read.
                while ((line.indexOf(String.valueOf('#')) - 1) >= i) {
                    j = 0;
                    while (true) {
                        if (TextUtils.charAt(line, i) == TextUtils.charAt("CcDdFfGgHhMmNnPpQqRrSsTtVvWwXxZz", j)) {
                            line = new String(TextUtils.replaceChar(line, TextUtils.charAt("\u0410\u041a\u0412\u041e\u0406\u0418\u041d\u0415\u0420\u041b\u0421\u0422\u0414\u041c\u042c\u0411\u0423\u041f\u042f\u0427\u0413\u0426\u0417\u0419\u0428\u0425\u0416\u0407\u0429\u042e\u0424\u0404", j), i));
                        } else {
                            j += 1;
                            if (j != 32) {
                                continue;
                            }
                        }
                        i += 1;
                        break;
                    }
                }
                r[n - 1] = line;
                line = new String(TextUtils.readLine(res));
            } while (TextUtils.charAt(line, 0) != '#');
            res.close();
            FW.L = new List("Оберіть місто:", 3);
            Display.getDisplay(FW.fw).setCurrent(FW.L);
            FW.CD = FW.L;
            FW.L.setCommandListener(FW.fw);
            i = 1;
            while (n >= i) {
                // Each entry shows only the name before '#'; a city line without '#' makes
                // substring throw.
                j = FW.L.append(r[i - 1].substring(0, r[i - 1].indexOf(String.valueOf('#'))), null);
                i += 1;
            }
            cmd = new Command("Вибір", 1, 1);
            FW.CD.addCommand(cmd);
            do {
                command = FW.LC;
            } while (command != cmd);
            // Takes the text after the first '#' of the selected city line; for "Name#12345" the
            // box shows 12345.
            index = new String(r[FW.L.getSelectedIndex() + 1 - 1].substring(r[FW.L.getSelectedIndex() + 1 - 1].indexOf(String.valueOf('#')) + 1, r[FW.L.getSelectedIndex() + 1 - 1].length()));
            // Constraint 0 is TextField.ANY with room for 160 characters, so the index can be
            // edited freely.
            FW.TB = new TextBox("Індекс:", index, 160, 0);
            Display.getDisplay(FW.fw).setCurrent(FW.TB);
            FW.CD = FW.TB;
            FW.TB.setCommandListener(FW.fw);
            // Type 7 is Command.EXIT; pressing it only advances to the menu.
            cmd = new Command("Далі", 7, 1);
            FW.CD.addCommand(cmd);
            do {
                command = FW.LC;
            } while (command != cmd);
            FW.L = new List("Меню", 3);
            Display.getDisplay(FW.fw).setCurrent(FW.L);
            FW.CD = FW.L;
            FW.L.setCommandListener(FW.fw);
            j = FW.L.append("Новий пошук", null);
            j = FW.L.append("Вихід", null);
            cmd = new Command("Вибір", 1, 1);
            FW.CD.addCommand(cmd);
            do {
                command = FW.LC;
            } while (command != cmd);
        } while (FW.L.getSelectedIndex() != 1);
        // Passing true makes the MIDlet end unconditionally.
        FW.fw.destroyApp(true);
    }
}
