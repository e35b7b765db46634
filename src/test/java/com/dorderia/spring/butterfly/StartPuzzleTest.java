/*
 * Drives StartPuzzle by reading its board back from drawing. numbers records each drawn tile
 * number and its position, and state turns them into a row-major array where the gap holds the
 * highest value. touch sends a down on one cell and an up on another. Sliding games are solved
 * with a breadth-first search and swap games by moving each tile home. The tests then check sounds
 * through the private soundPool, the stored settings and the picture sources.
 */
package com.dorderia.spring.butterfly;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.a.e.g.*;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** Plays both styles of StartPuzzle, works its bar, dialog and picture sources, and checks the puzzle rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPuzzleTest extends FreshApp {
	private final JigsawUtil u = new JigsawUtil();
	/**
	 * c keeps the controller so result can pause and resume the activity; a is the activity it
	 * built.
	 */
	private ActivityController<StartPuzzle> c;
	private StartPuzzle a;

	@Test
	public void slidingPuzzleEndsInTheDialogAndReplayShowsTheNextPicture() throws Exception {
		start(null);
		// bar(0) switches to the sliding style; without it, the board plays as the swap style.
		bar(0).performClick();
		View b = board();
		int[] s = state(b);
		// Adding 4 mod 9 moves the index by +4 or -5, never by 1 or 3, so the cell is never beside
		// the gap. Tapping it must leave the board unchanged.
		int far = (indexOf(s, 8) + 4) % 9;
		touch(b, far, far);
		assertArrayEquals(s, state(b));
		List<Integer> taps = solve(s);
		// A down and an up on the same cell slide that tile into the gap.
		for (int t : taps) touch(b, t, t);
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog's texts must include the move count, then "Time: " and a mm:ss value.
		assertTrue(d.isShowing() && texts(d).matches(".*\\|" + taps.size() + "\\|Time: \\|\\d\\d:\\d\\d\\|.*"));
		// The title sound plays once per move and the win sound once.
		assertEquals(taps.size() + " 1", played(R.raw.title) + " " + played(R.raw.win));
		// The second dialog button replays. It builds a new board showing the next picture, which
		// persists through back and a fresh start.
		views(d.getWindow().getDecorView(), Button.class).get(1).performClick();
		assertTrue(!d.isShowing() && b != board() && shown().sameAs(picture2()));
		a.onBackPressed();
		start(null);
		assertTrue(shown().sameAs(picture2()));
	}

	@Test
	public void swapPuzzleEndsInTheDialogAndCancelSavesTheSettings() {
		start(null);
		View b = board();
		int moves = 0;
		// Dragging tile i from cell j to cell i swaps the two. After step i, cells 0..i hold their
		// own tiles, so nine steps at most sort the board.
		for (int i = 0; i < 9; i++) {
			int j = indexOf(state(b), i);
			if (j != i) {
				touch(b, j, i);
				moves++;
			}
		}
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing() && texts(d).contains("|" + moves + "|"));
		// The first button closes the dialog, and photo 2 and style 2 are saved.
		views(d.getWindow().getDecorView(), Button.class).get(0).performClick();
		SharedPreferences p = a.getSharedPreferences("settings", 0);
		assertEquals("false 2 2", d.isShowing() + " " + p.getInt("photo", 0) + " " + p.getInt("style", 0));
	}

	@Test
	public void barMutesRestartsAndLinksTheStore() throws Exception {
		start(null);
		View b = board();
		TextView stat = views(b.getRootView(), TextView.class).get(0);
		// Each drag counts one move, and the stat text starts with the count.
		touch(b, 0, 1);
		bar(3).performClick();
		touch(b, 0, 1);
		assertTrue(stat.getText().toString().startsWith("2\n"));
		bar(4).performClick();
		// The counts show only the drag before bar(3) was heard. bar(4) resets the stat and builds
		// a new board.
		assertEquals("1 1 0\n------\n0", played(R.raw.click) + " " + played(R.raw.title) + " " + stat.getText());
		assertNotSame(b, board());
		// Tapping the stat text opens a market search link.
		stat.performClick();
		assertEquals("market://search?q=pub:SampleStudio", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void galleryCameraAndUriPicturesBecomeThePuzzle() throws Exception {
		start(null);
		// bar(5) starts a pick for a result. result answers it with a content Uri whose stream is
		// registered with the resolver.
		bar(5).performClick();
		Uri uri = Uri.parse("content://test/picture2");
		shadowOf(a.getContentResolver()).registerInputStream(uri, a.getAssets().open("img/puzzle2.jpg"));
		result(new Intent().setData(uri));
		assertTrue(shown().sameAs(picture2()));
		a.getApplicationInfo().targetSdkVersion = 35; // else the file Uri goes through MediaStore, absent here
		bar(6).performClick();
		// bar(6) is answered with a "data" bitmap of one green pixel, which becomes the shown
		// picture.
		result(new Intent().putExtra("data", Bitmap.createBitmap(new int[] {Color.GREEN}, 1, 1, Bitmap.Config.ARGB_8888)));
		assertEquals(Color.GREEN, shown().getPixel(0, 0));
		// A "uri" extra at launch also sets the picture.
		start(new Intent().putExtra("uri", uri));
		assertEquals(Color.TRANSPARENT, shown().getPixel(0, 0)); // Robolectric's MediaStore gives every picture blank
	}

	@Test
	public void backSavesTheSettingsForTheNextStart() throws Exception {
		start(null);
		// Bars 0 to 3 change the settings, and back saves them.
		for (int i = 0; i < 4; i++) bar(i).performClick();
		a.onBackPressed();
		start(null);
		bar(4).performClick();
		// The restored game has 15 tiles (a 4x4 board without the gap), draws no numbers and plays
		// no click.
		assertEquals("15 0 0", ((ViewGroup) board()).getChildCount() + " " + numbers(board()).size() + " " + played(R.raw.click));
	}

	@Test
	public void everyLevelIsShuffledSolvablyAndTimeReadsMinutesSeconds() {
		start(null);
		bar(0).performClick();
		// bar(1) advances the level through 3 to 7 and then wraps back to 3.
		for (int n : new int[] {3, 4, 5, 6, 7, 3}) {
			int[] s = state(board());
			int inv = 0, g = indexOf(s, s.length - 1);
			for (int i = 0; i < s.length; i++) for (int j = i + 1; j < s.length; j++) inv += s[i] > s[j] ? 1 : 0;
			// Counting the gap as the largest value, a board is solvable when the inversion count
			// plus the gap's row and column is even. This holds because the gap's distance from
			// the bottom-right corner has the same parity as row + col. inv > 0 rules out an
			// unshuffled board.
			assertTrue(s.length == n * n && inv > 0 && (inv + g / n + g % n) % 2 == 0);
			bar(1).performClick();
		}
		// Milliseconds are truncated to mm:ss: 999 gives 00:00, 61000 gives 01:01 and 3599999
		// gives 59:59.
		assertEquals("00:00 01:01 59:59", u.getElapsedTime(999) + " " + u.getElapsedTime(61000) + " " + u.getElapsedTime(3599999));
	}

	private void start(Intent i) {
		// setup runs the activity through create, start and resume.
		c = Robolectric.buildActivity(StartPuzzle.class, i).setup();
		a = c.get();
	}

	private void result(Intent data) {
		// Answers the most recent start-for-result with RESULT_OK, then pauses and resumes the
		// activity as a real return would.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
		c.pause().resume();
	}

	private View bar(int i) {
		// Bar items are the ImageViews in drawing order; index 4 holds the picture being shown.
		return views(a.getWindow().getDecorView(), ImageView.class).get(i);
	}

	private View board() {
		ShadowLooper.idleMainLooper();
		// Idling first lets a rebuilt board be attached; the board is the first child of the view
		// with id 4.
		return ((ViewGroup) a.findViewById(4)).getChildAt(0);
	}

	private Bitmap shown() {
		return ((BitmapDrawable) ((ImageView) bar(4)).getDrawable()).getBitmap();
	}

	private Bitmap picture2() throws IOException {
		// The expected picture is the asset cropped to a centre square of 320.
		return u.centerSquareScaleBitmap(u.getImageFromAssetsFile(a, "img/puzzle2.jpg", false), 320);
	}

	private int played(int res) throws Exception {
		Field f = StartPuzzle.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		// Counts playbacks of that resource on the activity's private soundPool, which is read by
		// reflection.
		return shadowOf((SoundPool) f.get(a)).getResourcePlaybacks(res).size();
	}

	private static String texts(Dialog d) {
		String s = "|";
		// Each text is wrapped in '|' on both sides, so an assertion can match a whole text.
		for (TextView t : views(d.getWindow().getDecorView(), TextView.class)) s += t.getText() + "|";
		return s;
	}

	private static void touch(View b, int... cells) {
		// Cell k maps to the centre of column k % 3, row k / 3. The board's width is used for y as
		// well, so a square 3x3 board is assumed.
		for (int i = 0; i < 2; i++) // actions 0 down, 1 up
			b.dispatchTouchEvent(MotionEvent.obtain(0, 0, i, (cells[i] % 3 + .5f) * b.getWidth() / 3, (cells[i] / 3 + .5f) * b.getWidth() / 3, 0));
	}

	private static List<float[]> numbers(View v) {
		final List<float[]> l = new ArrayList<>();
		// A Canvas subclass records each drawText call instead of drawing. The text is parsed as a
		// tile number minus 1, and its position is mapped through the canvas matrix into board
		// coordinates.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String t, float x, float y, Paint p) {
				float[] e = {x, y, Integer.parseInt(t) - 1};
				getMatrix().mapPoints(e, 0, e, 0, 1);
				l.add(e);
			}
		});
		return l;
	}

	private static int[] state(View b) {
		List<float[]> l = numbers(b);
		// One cell has no number, so 8 recorded texts give n = 3. The fill gives that gap cell the
		// value n*n - 1.
		int n = (int) Math.sqrt(l.size() + 1), s[] = new int[n * n];
		Arrays.fill(s, n * n - 1);
		// Row is y * n / width and column is x * n / width.
		for (float[] e : l) s[(int) (e[1] * n / b.getWidth()) * n + (int) (e[0] * n / b.getWidth())] = (int) e[2];
		return s;
	}

	private static int indexOf(int[] s, int v) {
		int i = 0;
		while (s[i] != v) i++;
		return i;
	}

	private static List<Integer> solve(int[] start) {
		// Joining the digits works only because every value on a 3x3 board is a single digit.
		String s = Arrays.toString(start).replaceAll("\\D", ""), goal = "012345678";
		Map<String, String> next = new HashMap<>();
		Deque<String> q = new ArrayDeque<>(List.of(goal));
		// Searches breadth-first backward from the goal. next maps each state to a neighbour one
		// move closer, and the search stops as soon as the start state is reached.
		while (!next.containsKey(s)) {
			String c = q.poll();
			int g = c.indexOf('8');
			// These are the gap's four neighbours. An illegal move maps to 9, which makes k equal
			// to c, already in the map. For g = 0: -3 and the left move give c, 3 gives down and 1
			// gives right.
			for (int t : new int[] {g - 3, g + 3, g % 3 > 0 ? g - 1 : 9, g % 3 < 2 ? g + 1 : 9}) {
				// The placeholder 'x' lets '8' and the tile at t trade places.
				String k = t < 0 || t > 8 ? c : c.replace('8', 'x').replace(c.charAt(t), '8').replace('x', c.charAt(t));
				if (next.putIfAbsent(k, c) == null) q.add(k);
			}
		}
		List<Integer> taps = new ArrayList<>();
		// Follows next from the start state to the goal. Each state's gap index is the cell tapped
		// to reach it.
		for (String c = s; !c.equals(goal); taps.add(c.indexOf('8'))) c = next.get(c);
		return taps;
	}
}
