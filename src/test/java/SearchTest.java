/*
 * Drives the FW MIDlet under MicroEmulator's headless runner by setting list selections and
 * calling commandAction directly, then polling the shared static screen state until the expected
 * screen shows. The tests walk one path: region, district, settlement, index, menu, a second
 * search, stray commands, a repeated startApp and finally exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// MicroEmulator's state is static: one MIDlet runs for the whole class, the tests go on from
// each other's screens in name order, and Exit comes last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SearchTest {

    static Command last;
    static Command regionCommand;

    @BeforeClass
    public static void start() {
        // Runs FW with an in-memory record store, loaded by the system class loader, so tests
        // share its static fields.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "FW"});
    }

    // Waits until the screen with this title is shown and its own command is made (search()
    // starts with a blank command before the first screen's own).
    static Displayable await(String title) throws Exception {
        // Each wait fails after ten seconds without the screen.
        long end = System.currentTimeMillis() + 10000;
        while (FW.fw == null || FW.CD == null || !title.equals(FW.CD.getTitle())
                || Display.getDisplay(FW.fw).getCurrent() != FW.CD || SearchCanvas.cmd == last
                || SearchCanvas.cmd.getLabel().length() == 0) {
            assertTrue("no screen " + title, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // Remembered so the next await waits for a newer command and choose can send this one.
        last = SearchCanvas.cmd;
        return FW.CD;
    }

    static void choose(int item) {
        ((List) FW.CD).setSelectedIndex(item, true);
        // Sends the command the last awaited screen made, as if the user pressed it.
        FW.fw.commandAction(last, FW.CD);
    }

    static void assertItems(List list, String... items) {
        assertEquals(items.length, list.size());
        for (int k = 0; k < items.length; k++) {
            assertEquals(items[k], list.getString(k));
        }
    }

    @Test
    public void t1StartListsTheRegions() throws Exception {
        List regions = (List) await("Оберіть область:");
        // Kept so t6 can later send this stale command.
        regionCommand = last;
        assertEquals(27, regions.size());
        assertEquals("ВІННИЦЬКА", regions.getString(1));
        assertEquals("СЕВАСТОПОЛЬ", regions.getString(26));
    }

    @Test
    public void t2RegionListsItsDistricts() throws Exception {
        // Picks ВІННИЦЬКА, index 1 of the region list.
        choose(1);
        assertItems((List) await("Оберіть район:"), "ВІННИЦЬКИЙ", "ЖМЕРИНСЬКИЙ");
    }

    @Test
    public void t3DistrictListsItsSettlements() throws Exception {
        // Picks ЖМЕРИНСЬКИЙ, the second district.
        choose(1);
        assertItems((List) await("Оберіть місто:"), "ЖМЕРИНКА", "БАР");
    }

    @Test
    public void t4SettlementShowsItsIndex() throws Exception {
        // Picks БАР, whose index is expected to be 23000.
        choose(1);
        assertEquals("23000", ((TextBox) await("Індекс:")).getString());
        // Confirming the index screen leads to the menu.
        FW.fw.commandAction(last, FW.CD);
        assertItems((List) await("Меню"), "Новий пошук", "Вихід");
    }

    @Test
    public void t5NewSearchGivesAnotherIndex() throws Exception {
        // Picks "Новий пошук" to start over at the region list.
        choose(0);
        await("Оберіть область:");
        choose(26);
        await("Оберіть район:");
        choose(1);
        assertItems((List) await("Оберіть місто:"), "КАЧА", "АНДРІЇВКА");
        choose(0);
        assertEquals("99804", ((TextBox) await("Індекс:")).getString());
        FW.fw.commandAction(last, FW.CD);
        await("Меню");
    }

    @Test
    public void t6OnlyTheScreensOwnCommandMovesOn() throws Exception {
        Command menuCommand = last;
        ((List) FW.CD).setSelectedIndex(0, true);
        // Neither the list's select command nor the old region command is the menu's own, so both
        // must leave the menu showing.
        FW.fw.commandAction(List.SELECT_COMMAND, FW.CD);
        FW.fw.commandAction(regionCommand, FW.CD);
        // Gives the search thread time to react if it wrongly accepted either command.
        Thread.sleep(500);
        assertEquals("Меню", FW.CD.getTitle());
        assertSame(menuCommand, SearchCanvas.cmd);
    }

    @Test
    public void t7StartAgainKeepsTheSearch() {
        SearchCanvas canvas = SearchCanvas.activeCanvas;
        // Second call returns early because fw is already set.
        FW.fw.startApp();
        assertSame(canvas, SearchCanvas.activeCanvas);
    }

    @Test
    public void t8ExitDestroysTheMidlet() throws Exception {
        // Picks "Вихід"; the loop then waits until the emulator drops the MIDlet's context.
        choose(1);
        long end = System.currentTimeMillis() + 10000;
        while (MIDletBridge.getMIDletContext(FW.fw) != null) {
            assertTrue("not destroyed", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
