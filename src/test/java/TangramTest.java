/*
 * Drives the real Tangram MIDlet through MicroEmulator's Headless runner, using file-backed record
 * stores and the system class loader, so the tests can cast to the game's classes and read their
 * fields. Every test calls start, which waits until the canvas is showing. Keys and commands go
 * through serially: it queues them on the display's event thread and waits for them, so each
 * assertion sees the state after the handler has run. corners turns a piece's outline into one
 * array of x values and one of y values for comparison. start(true) wipes the stores so a test
 * begins from defaults, while start(false) keeps them, which lets the restore test check what was
 * saved.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** One test a job, each through the MIDlet as MicroEmulator starts it headless (176x176 canvas). */
public class TangramTest {

	/** Starts Tangram as the host does; fresh clears the record stores first, as on a new phone. */
	static MyCanvas start(boolean fresh) throws Exception {
		// The file-based record stores live under this folder in the user's home, so deleting it
		// resets every setting.
		if (fresh) delete(new File(System.getProperty("user.home"), ".microemulator"));
		// The "system" class loader puts Tangram in the test's own loader, which is what makes the
		// cast to MyCanvas work.
		Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "Tangram"});
		return (MyCanvas) current(MyCanvas.class);
	}

	static Displayable current(Class type) throws Exception {
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		// This polls for up to 250 × 20 ms = 5 s. It returns whatever is current even if the
		// wanted type never shows up, so in that case the caller's cast fails.
		for (int i = 0; i < 250 && !type.isInstance(display.getCurrent()); i++) Thread.sleep(20);
		return display.getCurrent();
	}

	static void delete(File f) {
		File[] inner = f.listFiles();
		// listFiles returns null for a plain file or a missing path, and that ends the recursion.
		for (int i = 0; inner != null && i < inner.length; i++) delete(inner[i]);
		f.delete();
	}

	/** Runs r on the host's event thread, where it paints too, as a key or the menu would. */
	static void serially(MyCanvas c, final Runnable r) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		// callSerially runs r after the events already queued, and the latch lets the test wait
		// for it.
		Display.getDisplay(c.mid).callSerially(() -> { r.run(); done.countDown(); });
		// The test fails if the handler has not run within 5 seconds.
		assertTrue("handled", done.await(5, TimeUnit.SECONDS));
	}

	static void press(MyCanvas c, int gameAction, int times) throws InterruptedException {
		for (int i = 0; i < times; i++) key(c, c.getKeyCode(gameAction));
	}

	static void key(MyCanvas c, int key) throws InterruptedException {
		serially(c, () -> c.keyPressed(key));
	}

	static void command(MyCanvas c, Command command) throws InterruptedException {
		// The command is delivered as if it came from the canvas's own menu.
		serially(c, () -> c.commandAction(command, c));
	}

	static int[][] corners(Teil t) {
		int[][] p = new int[2][t.getCnt()];
		t.getEcken(0, p[0], p[1]);
		return p;
	}

	@Test
	public void startShowsSquareAndSevenPiecesWithFirstSmallTriangleActive() throws Exception {
		MyCanvas c = start(true);
		assertEquals(0, c.vorlIdx);
		// The 48-wide square sits in the middle of the 176 canvas: (176 - 48) / 2 = 64.
		assertArrayEquals(new int[][] {{64, 112, 112, 64}, {64, 64, 112, 112}}, corners(c.vorlage));
		assertEquals(7, c.set.length);
		assertTrue(c.set[0] instanceof Dreieck && c.set[5] instanceof Quadrat && c.set[6] instanceof Parallelogramm);
		assertSame(c.set[0], c.activeTeil);
		assertTrue(c.set[0].active && !c.set[1].active);
	}

	@Test
	public void numberKeysSelectPieces() throws Exception {
		MyCanvas c = start(true);
		// Starting from piece 0, '1' alternates between pieces 0 and 1, and '3' between 3 and 4.
		char[] keys = {'1', '1', '2', '3', '3', '4', '5'};
		int[] active = {1, 0, 2, 3, 4, 5, 6};
		for (int i = 0; i < keys.length; i++) {
			key(c, keys[i]);
			assertSame(c.set[active[i]], c.activeTeil);
			assertTrue(c.set[active[i]].active);
		}
		// The '6' key deselects every piece.
		key(c, '6');
		assertNull(c.activeTeil);
		for (int i = 0; i < 7; i++) assertFalse(c.set[i].active);
	}

	@Test
	public void arrowsMoveBySideLengthOrPixelAfterPixelMove() throws Exception {
		MyCanvas c = start(true);
		int x = c.activeTeil.posX, y = c.activeTeil.posY;
		press(c, Canvas.RIGHT, 2);
		press(c, Canvas.DOWN, 1);
		// Two presses moved the piece by 24, so each step is one side length, 12 at scale 0.
		assertEquals(x + 24, c.activeTeil.posX);
		assertEquals(y + 12, c.activeTeil.posY);
		command(c, c.pixelCommand);
		press(c, Canvas.LEFT, 1);
		press(c, Canvas.UP, 1);
		// In pixel mode each step is 1 px, so 24 - 1 = 23.
		assertEquals(x + 23, c.activeTeil.posX);
		assertEquals(y + 11, c.activeTeil.posY);
		// getCommands is private in the emulator's Displayable, so it is reached through
		// reflection. The menu shows the pixel and non-pixel commands in turn.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Vector menu = (Vector) commands.invoke(c);
		assertTrue(menu.contains(c.npixelCommand) && !menu.contains(c.pixelCommand));
		command(c, c.npixelCommand);
		press(c, Canvas.LEFT, 1);
		// Back in side-length steps: 23 - 12 = 11.
		assertEquals(x + 11, c.activeTeil.posX);
	}

	@Test
	public void fireSwitchesToTurningAndMirroring() throws Exception {
		MyCanvas c = start(true);
		key(c, '2');
		Teil t = c.activeTeil;
		int cx = t.posX + t.mpX(0), cy = t.posY + t.mpY(0), turn = t.drehung;
		press(c, Canvas.FIRE, 1);
		press(c, Canvas.RIGHT, 3);
		// Turning keeps the centre from mpX(0) and mpY(0) where it was.
		assertEquals(turn + 3, t.drehung);
		assertEquals(cx, t.posX + t.mpX(0));
		assertEquals(cy, t.posY + t.mpY(0));
		press(c, Canvas.LEFT, 3);
		int[][] before = corners(t);
		press(c, Canvas.UP, 1);
		int[][] after = corners(t);
		for (int i = 0; i < 3; i++) {
			boolean mirrored = false;
			for (int k = 0; k < 3; k++)
				mirrored |= after[0][k] == 2 * cx - before[0][i] && after[1][k] == before[1][i];
			assertTrue("corner " + i + " mirrored", mirrored);
		}
		key(c, '5');
		press(c, Canvas.DOWN, 1);
		// In this mode DOWN mirrors the parallelogram, which is set[6].
		assertTrue(((Parallelogramm) c.activeTeil).gespiegelt);
		press(c, Canvas.FIRE, 1);
		int x = c.activeTeil.posX;
		press(c, Canvas.RIGHT, 1);
		// After the second FIRE, arrows move the piece again by 12.
		assertEquals(x + 12, c.activeTeil.posX);
	}

	@Test
	public void zeroSnapsActivePieceOntoNearCorner() throws Exception {
		MyCanvas c = start(true);
		command(c, c.pixelCommand);
		Teil t = c.activeTeil;
		// In pixel mode this brings the piece to (69, 61). It assumes posY started above 61.
		press(c, Canvas.LEFT, t.posX - 69);
		press(c, Canvas.DOWN, 61 - t.posY);
		key(c, '0');
		assertEquals(64, t.posX);
		assertEquals(64, t.posY);
		press(c, Canvas.UP, 30);
		key(c, '0');
		// Thirty pixels up puts it at 64 - 30 = 34.
		assertEquals("no corner in reach: the piece stays", 34, t.posY);
	}

	@Test
	public void chooseStepsThroughTheShippedTemplates() throws Exception {
		MyCanvas c = start(true);
		assertEquals(25, c.countVorlagen);
		int[][] square = corners(c.vorlage);
		command(c, c.chooseCommand);
		press(c, Canvas.RIGHT, 1);
		assertEquals(1, c.vorlIdx);
		assertFalse(java.util.Arrays.deepEquals(square, corners(c.vorlage)));
		press(c, Canvas.RIGHT, 30);
		assertEquals(24, c.vorlIdx);
		press(c, Canvas.LEFT, 30);
		assertEquals(0, c.vorlIdx);
		assertArrayEquals(square, corners(c.vorlage));
		press(c, Canvas.FIRE, 1);
		assertEquals(0, c.gameStickModus);
		command(c, c.chooseCommand);
		// The choose command toggles the mode, so two presses leave it back at 0.
		command(c, c.chooseCommand);
		assertEquals(0, c.gameStickModus);
	}

	@Test
	public void biggerAndSmallerScaleThePiecesWithinZeroToThree() throws Exception {
		MyCanvas c = start(true);
		command(c, c.biggerCommand);
		assertEquals(1, c.scale);
		// At scale 1 the first two corners of the small triangle lie 17 px apart in x.
		assertEquals(17, corners(c.set[0])[0][0] - corners(c.set[0])[0][1]);
		for (int i = 0; i < 4; i++) command(c, c.biggerCommand);
		// The scale stops at 3, and each change is stored under "Scale".
		assertEquals(3, DataStore.getInt("Scale"));
		for (int i = 0; i < 5; i++) command(c, c.smallerCommand);
		assertEquals(0, c.scale);
		assertEquals("0", DataStore.get("Scale"));
	}

	@Test
	public void layingThePiecesIntoTheSquareCongratulates() throws Exception {
		MyCanvas c = start(true);
		// posX, posY and turn of set[0] .. set[6] that fill the square
		int[][] goal = {{100, 76, 7}, {88, 88, 1}, {112, 112, 4}, {88, 88, 5}, {88, 88, 3}, {88, 88, 7}, {64, 112, 0}};
		char[] keys = {'1', '1', '2', '3', '3', '4', '5'};
		assertFalse(congratulated(c));
		// Pixel mode lets the pieces land exactly on the goal coordinates.
		command(c, c.pixelCommand);
		for (int i = 0; i < 7; i++) {
			while (c.activeTeil != c.set[i]) key(c, keys[i]);
			press(c, Canvas.FIRE, 1);
			while ((c.activeTeil.drehung - goal[i][2]) % 8 != 0) press(c, Canvas.RIGHT, 1);
			press(c, Canvas.FIRE, 1);
			while (c.activeTeil.posX != goal[i][0]) press(c, c.activeTeil.posX < goal[i][0] ? Canvas.RIGHT : Canvas.LEFT, 1);
			while (c.activeTeil.posY != goal[i][1]) press(c, c.activeTeil.posY < goal[i][1] ? Canvas.DOWN : Canvas.UP, 1);
		}
		assertTrue(congratulated(c));
		assertTrue(c.geloest);
	}

	/** Paints the canvas and looks for the black text above the pieces. */
	static boolean congratulated(MyCanvas c) {
		Image image = Image.createImage(176, 176);
		c.paint(image.getGraphics());
		int[] rgb = new int[100 * 20];
		// This reads a 100 × 20 block that starts at (38, 3), where the message is drawn.
		image.getRGB(rgb, 0, 100, 38, 3, 100, 20);
		boolean black = false;
		// Alpha is ignored, so any pixel whose RGB is 0 counts as black.
		for (int i = 0; i < rgb.length; i++) black |= (rgb[i] & 0xffffff) == 0;
		return black && c.geloest;
	}

	@Test
	public void helpAndAboutShowTheirAlerts() throws Exception {
		MyCanvas c = start(true);
		command(c, c.helpCommand);
		Alert help = (Alert) current(Alert.class);
		assertEquals("Help", help.getTitle());
		// The help text contains the key list, though not at its very start.
		assertTrue(help.getString().indexOf("6 - nothing selected") > 0);
		// The canvas is made current again, and the test waits for it before the next command.
		Display.getDisplay(c.mid).setCurrent(c);
		current(MyCanvas.class);
		command(c, c.aboutCommand);
		Alert about = (Alert) current(Alert.class);
		assertEquals("About", about.getTitle());
		assertNotNull(about.getImage());
	}

	@Test
	public void exitSavesAndTheNextStartRestores() throws Exception {
		MyCanvas c = start(true);
		command(c, c.chooseCommand);
		press(c, Canvas.RIGHT, 3);
		command(c, c.chooseCommand);
		// Pressing '3' twice selects set[4].
		key(c, '3');
		key(c, '3');
		press(c, Canvas.DOWN, 2);
		press(c, Canvas.FIRE, 1);
		press(c, Canvas.LEFT, 1);
		Teil moved = c.set[4];
		// The exit command saves the game state before ending.
		command(c, c.exitCommand);

		MyCanvas again = start(false);
		assertNotSame(c, again);
		// The game state lives in the record store named "Tangram".
		assertTrue(java.util.Arrays.asList(RecordStore.listRecordStores()).contains("Tangram"));
		assertEquals(3, again.vorlIdx);
		assertArrayEquals(corners(c.vorlage), corners(again.vorlage));
		assertSame(again.set[4], again.activeTeil);
		for (int i = 0; i < 7; i++) assertArrayEquals(corners(c.set[i]), corners(again.set[i]));
		assertEquals(moved.drehung, again.set[4].drehung);

		press(again, Canvas.DOWN, 1);
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().destroyApp(true);
		// Pausing and then destroying the app also saves, so the next start sees the later move.
		assertEquals("paused, then ended by the phone", again.set[4].posY, start(false).set[4].posY);
	}
}
