/*
 * Runs GameMidlet in Robolectric as a device and a user would, and prints what the game shows.
 * start configures the device, builds the activity and makes the surface calls once. After that,
 * frames draws and advances the clock, while the touch, key, dialog and sensor methods feed input
 * and idle the main looper so that posted work runs. play reads a script, run turns each line into
 * those calls, and print writes a block of state, dialogs, texts, toasts, started intents, save
 * rows and per-texture quads after each line.
 */
package com.nordevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the host's part for GameMidlet under Robolectric: the device (device id, a 533x320
 * landscape screen, the accelerometer), the renderer (surface created and changed once, then one
 * onDrawFrame a frame, 33 ms of Robolectric's clock apart) and the input (touches, keys, dialog
 * buttons). It sets no game field and passes no check; it only reads state to print it.
 */
public class GameHost {
	static final String DEVICE_ID = "356938035643809";
	/**
	 * Worked: 30 frames move the clock by 990 ms.
	 */
	static final int FRAME_MS = 33;

	ActivityController<GameMidlet> controller;
	GameMidlet<?> midlet;
	GL10 gl;
	// The GL stand-in (stubs/) lives outside Robolectric's class loader, so its quad counts are
	// reached through the GL object itself.
	Method drawnQuads;
	Method resetDrawnQuads;
	final PrintStream out;
	/**
	 * Number of toasts already printed; print shows the latest toast only when the shown count has
	 * grown.
	 */
	int toasts;
	/**
	 * Maps texture id to quad count for the last frame drawn; emptied on each start.
	 */
	Map<Integer, Integer> lastQuads = Map.of();
	/**
	 * Save rows from the previous print, null before the first, so that unchanged rows print as
	 * (same).
	 */
	List<String> lastRows;
	String answered;

	GameHost(PrintStream out) {
		this.out = out;
	}

	/** The device: its id, music that can play, and an accelerometer. */
	static void device() {
		// At mdpi one dp is one pixel, so the screen is 533x320, the same size given to
		// onSurfaceChanged.
		RuntimeEnvironment.setQualifiers("w533dp-h320dp-land-mdpi");
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setDeviceId(DEVICE_ID);
		// Every media source reports a 60000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		SensorManager sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		ShadowSensorManager ssm = shadowOf(sm);
		// Added only when missing, so calling device() again on restart still leaves just one
		// accelerometer.
		if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			ssm.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
	}

	/** Starts the app as a launcher would, and gives it its GL surface. */
	GameHost start() {
		device();
		lastQuads = Map.of();
		// setup() creates, starts and resumes the activity, so its view and dis exist for the next
		// lines.
		controller = Robolectric.buildActivity(GameMidlet.class).setup();
		midlet = controller.get();
		gl = midlet.dis.g;
		try {
			// The GL object is a dynamic proxy; its handler's enclosing class holds the static
			// quad-count methods, which frames invokes with a null receiver.
			Class<?> stand = Proxy.getInvocationHandler(gl).getClass().getEnclosingClass();
			drawnQuads = stand.getMethod("drawnQuads");
			resetDrawnQuads = stand.getMethod("resetDrawnQuads");
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// No GL thread runs, so the renderer is called directly, once for each call, before the
		// first frame.
		midlet.dis.rl.onSurfaceCreated(gl, null);
		midlet.dis.rl.onSurfaceChanged(gl, 533, 320);
		idle(0);
		return this;
	}

	/** The app started anew on the same device: the old one goes to the background, the database stays. */
	GameHost restart() {
		// The old activity is paused and stopped but not destroyed, and start builds a new one on
		// the same database file.
		controller.pause().stop();
		return start();
	}

	GameResource res() {
		return midlet.dis.res;
	}

	void idle(int ms) {
		// Advances the main looper's clock by ms and runs the tasks due within it; 0 runs only
		// what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@SuppressWarnings("unchecked")
	void frames(int n) {
		try {
			for (int i = 0; i < n; i++) {
				// Counts are reset before each draw so that lastQuads holds exactly one frame's
				// quads.
				resetDrawnQuads.invoke(null);
				midlet.dis.rl.onDrawFrame(gl);
				lastQuads = (Map<Integer, Integer>) drawnQuads.invoke(null);
				idle(FRAME_MS);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs frames until the state is reached, at most max frames; returns whether it was. */
	boolean framesUntil(int state, int max) {
		// The state is checked before each frame, so a state already reached costs no frame, and
		// max 0 only tests the current state.
		for (int i = 0; i < max && res().app_state != state; i++) {
			frames(1);
		}
		return res().app_state == state;
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		// Sent to the widget37 view rather than to the activity, with both times set to now and no
		// meta state.
		midlet.findViewById(R.id.widget37).dispatchTouchEvent(e);
		e.recycle();
		idle(0);
		// Runs after idling, so an activity that the touch started for a result is answered within
		// the same call.
		answerStartedActivity();
	}

	/** Android's part for an activity the game starts for a result: runs it and hands its result back. */
	void answerStartedActivity() {
		ShadowActivity.IntentForResult started = shadowOf(midlet).getNextStartedActivityForResult();
		// Only activities started for a result, with an explicit component and a non-negative
		// request code, are run; anything else returns with nothing answered.
		if (started == null || started.requestCode < 0 || started.intent.getComponent() == null) {
			return;
		}
		try {
			Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// The target is built from the same intent, so it sees the same extras; whatever
			// result it holds after setup goes back to the game through receiveResult.
			ShadowActivity answer = shadowOf(Robolectric.buildActivity(type, started.intent).setup().get());
			answered = type.getSimpleName() + " answered " + answer.getResultCode();
			shadowOf(midlet).receiveResult(started.intent, answer.getResultCode(), answer.getResultIntent());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		idle(0);
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void key(int keyCode) {
		midlet.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle(0);
	}

	Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the newest dialog counts, and only while it is showing; otherwise this returns
		// null.
		return d != null && d.isShowing() ? d : null;
	}

	void button(boolean positive) {
		// Needs a showing AlertDialog; run checks that some dialog is showing before calling this.
		AlertDialog d = (AlertDialog) dialog();
		d.getButton(positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
	}

	void check(int item) {
		AlertDialog d = (AlertDialog) dialog();
		ListView list = d.getListView();
		// item serves as both the list position and the child index, which match only while
		// position 0 is the first child.
		list.performItemClick(list.getChildAt(item), item, list.getItemIdAtPosition(item));
		idle(0);
	}

	void type(String text) {
		EditText edit = find(dialog().getWindow().getDecorView(), EditText.class);
		edit.setText(text);
		idle(0);
	}

	/** Two accelerometer readings 150 ms apart, the second a sharp jolt. */
	void shake() {
		SensorManager sm = midlet.getSystemService(SensorManager.class);
		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sendAcceleration(acc, 0, 0, 9.8f);
		idle(150);
		sendAcceleration(acc, 20, 20, 9.8f);
	}

	private void sendAcceleration(Sensor acc, float x, float y, float z) {
		ShadowSensorManager ssm = shadowOf(midlet.getSystemService(SensorManager.class));
		// The timestamp follows Robolectric's clock, so the 150 ms idle in shake shows up between
		// the two events.
		ssm.sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(acc, new float[] { x, y, z }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		idle(0);
	}

	static <T extends View> T find(View v, Class<T> type) {
		// Searches depth-first: the view itself, then its children in index order; returns null
		// when nothing matches.
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = find(g.getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Where the first soul (kind 0) or coin (kind 2) lying on the field is, if any. */
	static String lying(GameResource r, int kind, String label) {
		for (java.util.Vector<Game.Soul> row : r.aryAllSoul) {
			for (Game.Soul sl : row) {
				// Only souls in state 0 or 5 count; the first one in row order wins, and an empty
				// string means none.
				if (sl.soul_type == kind && (sl.state == 0 || sl.state == 5)) {
					return label + (int) sl.x + "," + (int) sl.y;
				}
			}
		}
		return "";
	}

	static String sizes(java.util.Vector<?>[] rows) {
		StringBuilder b = new StringBuilder();
		for (java.util.Vector<?> row : rows) {
			b.append(b.length() == 0 ? "" : ",").append(row.size());
		}
		return b.toString();
	}

	/** The texts of the visible TextViews on the game's layout. */
	List<String> texts() {
		List<String> list = new ArrayList<>();
		AbsoluteLayout la = (AbsoluteLayout) midlet.findViewById(R.id.widget37);
		collect(la, list);
		return list;
	}

	private void collect(View v, List<String> list) {
		// A view that is not visible hides its whole subtree; TextView subclasses are collected
		// too, and empty texts are skipped.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			if (((TextView) v).getText().length() > 0) {
				list.add(((TextView) v).getText().toString());
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), list);
			}
		}
	}

	/** The save rows, read from the database file. */
	List<String> saveRows() {
		List<String> rows = new ArrayList<>();
		File f = midlet.getDatabasePath("sec_db");
		// No database file yet gives an empty list rather than an error.
		if (!f.exists()) {
			return rows;
		}
		// Opened read-only by path, apart from the game's own helper, and closed in finally.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT Battle_Title FROM sec_pwd2 ORDER BY _id", null)) {
			while (c.moveToNext()) {
				rows.add(c.getString(0));
			}
		} catch (RuntimeException e) {
			// A failed query, such as a missing table, becomes one "(message)" row, so callers
			// still get a list.
			rows.add("(" + e.getMessage() + ")");
		} finally {
			db.close();
		}
		return rows;
	}

	String dialogText() {
		Dialog d = dialog();
		if (d == null) {
			return "none";
		}
		StringBuilder b = new StringBuilder();
		// Builds e.g. "Title" "Message" [x] item <OK> <Cancel> edit="text", with each part present
		// only when the dialog has it; other dialogs print their class name.
		if (d instanceof AlertDialog) {
			AlertDialog a = (AlertDialog) d;
			org.robolectric.shadows.ShadowAlertDialog s = shadowOf(a);
			b.append('"').append(s.getTitle()).append('"');
			if (s.getMessage() != null && s.getMessage().length() > 0) {
				b.append(" \"").append(s.getMessage()).append('"');
			}
			if (a.getListView() != null) {
				ListView l = a.getListView();
				for (int i = 0; i < l.getCount(); i++) {
					b.append(" [").append(l.isItemChecked(i) ? 'x' : ' ').append("] ").append(l.getItemAtPosition(i));
				}
			}
			for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
				if (a.getButton(which) != null && a.getButton(which).getVisibility() == View.VISIBLE) {
					b.append(" <").append(a.getButton(which).getText()).append('>');
				}
			}
			EditText edit = find(a.getWindow().getDecorView(), EditText.class);
			if (edit != null) {
				b.append(" edit=\"").append(edit.getText()).append('"');
			}
		} else {
			b.append(d.getClass().getSimpleName());
		}
		return b.toString();
	}

	/** One short block of what the game shows now. */
	void print(String command) {
		GameResource r = res();
		out.println("> " + command);
		out.println("  state=" + r.app_state + " LV=" + r.LV + " money=" + r.player_money + " soul="
				+ r.player_soul + " lite=" + r.lite + " music=" + r.haveMusic
				+ (midlet.isFinishing() ? " finishing" : ""));
		if (dialog() != null) {
			out.println("  dialog: " + dialogText());
		}
		// Field details print only in app_state 9, 10 or 18, and only once aryAllDevil exists.
		if (r.aryAllDevil != null && (r.app_state == 9 || r.app_state == 10 || r.app_state == 18)) {
			// The reward card point uses the same 25,30 offset that EndTest.takeReward taps.
			out.println("  field: devils " + sizes(r.aryAllDevil) + " enemies " + sizes(r.aryAllEnemy) + " souls "
					+ sizes(r.aryAllSoul) + (r.enemy_boss != null && !r.enemy_boss.isDie() ? " boss" : "")
					+ " rage=" + r.player_dander + "/" + r.player_dander_max + " wave="
					+ (r.game_randomEnemyList_wave + 1) + "/" + r.game_randomEnemyList_total
					+ lying(r, 0, " a soul at ") + lying(r, 2, " a coin at ")
					+ (r.app_state == 10 && r.GotCard != null ? " reward card at " + (r.GotCard.x + 25) + ","
							+ (r.GotCard.y + 30) : ""));
		}
		out.println("  text: " + texts());
		// Only the latest toast is printed, so two toasts between prints show as one line.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		// getNextStartedActivity takes one intent off the queue, so each print reports at most
		// one.
		Intent started = shadowOf(midlet).getNextStartedActivity();
		if (started != null) {
			out.println("  started: " + started.getAction() + " " + started.getDataString() + " "
					+ started.getComponent());
		}
		List<String> rows = saveRows();
		if (answered != null) {
			out.println("  " + answered);
			answered = null;
		}
		out.println("  save: " + (rows.equals(lastRows) ? "(same)" : rows));
		lastRows = rows;
		StringBuilder q = new StringBuilder();
		for (Map.Entry<Integer, Integer> e : lastQuads.entrySet()) {
			q.append(' ').append(textureName(e.getKey())).append('=').append(e.getValue());
		}
		out.println("  quads:" + q);
	}

	private String textureName(int id) {
		for (int i = 0; i < midlet.dis.images.length; i++) {
			if (midlet.dis.images[i] != null && midlet.dis.images[i].textureId == id) {
				// Worked: images index 36 prints as a00036; an id not found in images prints as
				// tex followed by the id.
				return "a" + String.format("%05d", i);
			}
		}
		return "tex" + id;
	}

	/** Runs one script command; returns false for a command it does not know. */
	boolean run(String line) {
		// The command word is split off once, so arg keeps inner spaces for type while a holds its
		// words; missing or non-numeric arguments throw.
		String[] w = line.trim().split("\\s+", 2);
		String arg = w.length > 1 ? w[1] : "";
		String[] a = arg.split("\\s+");
		switch (w[0]) {
		case "frames":
			frames(Integer.parseInt(a[0]));
			break;
		case "tap":
			tap(Float.parseFloat(a[0]), Float.parseFloat(a[1]));
			break;
		case "down":
			touch(MotionEvent.ACTION_DOWN, Float.parseFloat(a[0]), Float.parseFloat(a[1]));
			break;
		case "move":
			touch(MotionEvent.ACTION_MOVE, Float.parseFloat(a[0]), Float.parseFloat(a[1]));
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, Float.parseFloat(a[0]), Float.parseFloat(a[1]));
			break;
		case "key":
			// Any word other than BACK sends MENU.
			key("BACK".equals(a[0]) ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU);
			break;
		case "button":
		case "check":
		case "type":
			if (dialog() == null) {
				out.println("  (no dialog showing)");
			} else if (w[0].equals("button")) {
				button("positive".equals(a[0]));
			} else if (w[0].equals("check")) {
				check(Integer.parseInt(a[0]));
			} else {
				type(arg);
			}
			break;
		case "shake":
			shake();
			break;
		case "restart":
			restart();
			break;
		default:
			return false;
		}
		return true;
	}

	/** Reads commands, one a line ('#' starts a comment), and prints a block after each. */
	void play(BufferedReader in) throws IOException {
		// start runs first, so the first block shows the game before any command.
		start();
		print("start");
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			// Blank and '#' lines print nothing, and an unknown command prints a note but no state
			// block.
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (!run(line)) {
				out.println("> " + line + "\n  unknown command");
				continue;
			}
			print(line);
		}
	}
}
