import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

public class FW extends MIDlet implements CommandListener {

    public static FW fw;
    public static List L;
    public static Displayable CD;
    // Written on the host's event thread and read by the search thread's spinning waits.
    public static volatile Command LC;
    public static TextBox TB;

    public void startApp() {
        // The host calls startApp again after pauseApp; the search runs once.
        if (fw != null) {
            return;
        }
        fw = this;
        SearchCanvas.activeCanvas = new SearchCanvas();
        SearchCanvas.background = Image.createImage(SearchCanvas.activeCanvas.getWidth(), SearchCanvas.activeCanvas.getHeight());
        SearchCanvas.graphics = SearchCanvas.background.getGraphics();
        new Thread(SearchCanvas.activeCanvas).start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void commandAction(Command c, Displayable d) {
        LC = c;
    }
}
