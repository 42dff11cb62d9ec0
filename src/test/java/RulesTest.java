/*
 * Checks the game's rules away from the key handling: the sixteen direction numbers and the
 * side-of-vector tests in Loesung, the point-in-template and overlap checks, MyStrings reading a
 * resource, VorlagenListe reading templates, and DataStore keeping settings. All tests share one
 * emulated host, started once with its record stores wiped. The settings test relies on that wipe
 * to see the defaults.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: the solved check, the resource reader, the templates, the settings. */
public class RulesTest {

	@BeforeClass
	public static void startTheHost() throws Exception {
		// The wipe happens once for the whole class, so the defaults asserted in the settings test
		// hold only if no earlier test saved settings.
		TangramTest.start(true);
	}

	@Test
	public void directionsRunInSixteenStepsClockwiseOnTheScreen() {
		// The sixteen targets ring the origin at distance 2. Direction 0 points right, and the
		// numbers then grow towards positive y, which is down on the screen.
		int[][] to = {{2, 0}, {2, 1}, {2, 2}, {1, 2}, {0, 2}, {-1, 2}, {-2, 2}, {-2, 1},
				{-2, 0}, {-2, -1}, {-2, -2}, {-1, -2}, {0, -2}, {1, -2}, {2, -2}, {2, -1}};
		for (int w = 0; w < 16; w++) assertEquals(w, Loesung.getW(0, 0, to[w][0], to[w][1]));
		// When the start and end points are the same there is no direction, and the result is -1.
		assertEquals(-1, Loesung.getW(3, 3, 3, 3));
	}

	@Test
	public void onTheEdgeCountsOnlyForTheOnOrRightCheck() {
		// rightwards along the top: below is right of it on the screen
		assertTrue(Loesung.OnOrRightOfVector(0, 0, 10, 0, 5, 0));
		// The point (5,0) lies on the segment itself. It passes the on-or-right check but fails
		// the strict one.
		assertFalse(Loesung.RightOfVector(0, 0, 10, 0, 5, 0));
		assertTrue(Loesung.OnOrRightOfVector(0, 0, 10, 0, 0, 0));
		assertFalse(Loesung.RightOfVector(0, 0, 10, 0, 0, 0));
		assertTrue(Loesung.RightOfVector(0, 0, 10, 0, 5, 3));
		// Negative y lies above a rightward vector, which is its left side.
		assertFalse(Loesung.OnOrRightOfVector(0, 0, 10, 0, 5, -3));
		// upwards, where the right side wraps past direction 15
		assertTrue(Loesung.RightOfVector(0, 0, 0, -10, 3, -5));
		// The point (3,5) lies behind the start of the vector, yet it still counts, because it is
		// on the +x side.
		assertTrue(Loesung.OnOrRightOfVector(0, 0, 0, -10, 3, 5));
		assertFalse(Loesung.OnOrRightOfVector(0, 0, 0, -10, -3, -5));
	}

	@Test
	public void piecesInsideTheTemplateAndOnTopOfEachOther() {
		// The resulting square runs from 0 to 48, as the later template test also shows.
		Vorlage square = new Vorlage(-1, new VorlagenListe("none"), 0, 0, 0);
		assertTrue(Loesung.isPunktAtOrInTeil(square, 20, 30));
		// Points on the edge count as inside, so x=48 is in and x=49 is out.
		assertTrue(Loesung.isPunktAtOrInTeil(square, 48, 30));
		assertFalse(Loesung.isPunktAtOrInTeil(square, 49, 30));
		assertFalse(Loesung.isPunktAtOrInTeil(square, 30, -1));
		Teil[] apart = {new Quadrat(2, 0, 0, 0), new Quadrat(2, 0, 17, 0)};
		assertTrue(Loesung.isSteineInVorlage(square, apart));
		assertFalse(Loesung.isSteinAufStein(apart));
		Teil[] overlapping = {new Quadrat(2, 0, 0, 0), new Quadrat(2, 0, 8, 8)};
		assertTrue(Loesung.isSteinAufStein(overlapping));
		// Moving the second square to x=40 makes it stick out past the right edge of the square at
		// 48.
		apart[1].posX = 40;
		assertFalse(Loesung.isSteineInVorlage(square, apart));
	}

	@Test
	public void resourceLinesEndInCrLfAndKeysMatchByPrefix() throws Exception {
		MyStrings s = new MyStrings();
		s.loadFromResource("teststrings");
		assertNotNull("a line with a multi-byte character", s.getStrValOf("Name"));
		// The key test matches by prefix, so "Figures=" is counted as a "Figure" key.
		assertEquals("Figures= matches too; the last line has no CR and is dropped", 3, s.getCountKey("Figure"));
		assertEquals("0 0 95 0 5 2", s.getStrValOf("Figure"));
		assertEquals(7, s.getIntValOf("Count"));
		s.reset();
		s.getNextStrValOf("Figure");
		assertEquals("0 0 5", s.getNextStrValOf("Figure"));
		assertEquals("1", s.getNextStrValOf("Figure"));
		assertNull(s.getNextStrValOf("Figure"));
		s.reset();
		assertEquals("0 0 95 0 5 2", s.getNextStrValOf("Figure"));

		// a long file read from the suite's jar, where a single read stops short of its end
		File jar = new File("target/long.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		out.putNextEntry(new JarEntry("vorlagen"));
		// Each of the 10000 lines ends in CR LF, so every line is kept.
		for (int i = 0; i < 10000; i++) out.write(("Figure=" + i + " 0 5 2\r\n").getBytes());
		out.close();
		URL[] suite = {jar.toURI().toURL(), new File("target/classes").toURI().toURL()};
		// The loader has a null parent, so MyStrings comes from target/classes and looks up
		// "vorlagen" through this loader, which finds the jar. Reflection is needed because this
		// MyStrings is a different class from the test's own.
		Object strings = new URLClassLoader(suite, null).loadClass("MyStrings").newInstance();
		strings.getClass().getMethod("loadFromResource", String.class).invoke(strings, "vorlagen");
		// A count of 10000 shows that the reader keeps reading until the stream ends.
		assertEquals(10000, strings.getClass().getMethod("getCountKey", String.class).invoke(strings, "Figure"));
	}

	@Test
	public void templatesReadNineAsTenMoreAndFallBackToTheSquare() {
		VorlagenListe vl = new VorlagenListe("teststrings");
		// The test file holds three templates.
		assertEquals(3, vl.getCount());
		assertArrayEquals(new int[][] {{0, 12, 12}, {0, 0, 48}}, TangramTest.corners(new Vorlage(0, vl, 0, 0, 0)));
		assertNull("odd digit count", vl.getVorlage(1));
		// Template 1 cannot be read, so a Vorlage built from it falls back to the 48 by 48 square.
		assertArrayEquals(new int[][] {{0, 48, 48, 0}, {0, 0, 48, 48}}, TangramTest.corners(new Vorlage(1, vl, 0, 0, 0)));
		// 90 in a diagonal direction: length 10 takes the entry before it, as shorter lengths do
		assertEquals(new int[] {1, 2, 3, 4}[Teil.scale], vl.getVorlage(0).rotateX(10, 1));
	}

	@Test
	public void settingsStartWithDefaultsAndSurviveASave() throws Exception {
		assertEquals(-1, DataStore.getInt("VorlageIdx"));
		assertEquals("0", DataStore.get("Scale"));
		assertFalse(DataStore.getBoolean("isRepeated"));
		// An absent key reads as 0.
		assertEquals(0, DataStore.getInt("missing"));
		DataStore.put("Name", "Max");
		DataStore.put("Flag", true);
		DataStore.saveHashTable();
		// A new DataStore named "Tangram" reloads the saved table, so these reads come from the
		// record store.
		new DataStore("Tangram");
		assertEquals("Max", DataStore.get("Name"));
		assertTrue(DataStore.getBoolean("Flag"));
		// A value that is not a boolean reads as false.
		assertFalse(DataStore.getBoolean("Name"));
		assertEquals(-1, DataStore.getInt("VorlageIdx"));
	}
}
