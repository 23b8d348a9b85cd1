/*
 * Runs the game's single Android activity: it sets up a full-screen landscape window, lays the
 * game view and a few text overlays on one absolute layout, and forwards lifecycle, key and
 * accelerometer events into the shared game state reached through dis.res. Code elsewhere changes
 * the overlays by sending numbered messages to mHandler and opens numbered dialogs through
 * showDialog, which onCreateDialog builds. Unlocking the full game goes through the PayPal
 * library. initPayPal runs on its own thread and sets _paypalLibraryInit; message 20 either shows
 * the checkout button at once or polls until that flag is set. A successful payment clears the
 * lite flag and saves.
 */
package com.nordevel;

import Game.Soul;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualeren.lib.AdjustAmounts;
import com.qualeren.lib.ORZCanvas;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.PayPalPayment;

import dalvik.system.VMRuntime;

public class GameMidlet<AndroidCalibrate> extends Activity implements GameConfig,
		SensorListener, View.OnClickListener {
	/**
	 * Created while the activity is built, so it is bound to that thread's looper, and
	 * handleMessage touches views on the UI thread.
	 */
	public ThmeHandler mHandler = new ThmeHandler();
	public GameDispy dis;

	/**
	 * tx_info sits inside the ScrollView sv and tips is a free-floating line; both are placed in
	 * onCreate and moved by ShowString and the handler.
	 */
	TextView tx_info, tips;
	TextView Lib_title;
	EditText GetStr = null;
	/**
	 * There are always four profile-name labels, one per save slot, and dis.res.ProIndex indexes
	 * this array, so it must stay within 0..3.
	 */
	TextView[] proFlieName;
	/**
	 * Holds the music choice while dialog 0 is open and is copied into dis.res.haveMusic only when
	 * OK is pressed.
	 */
	boolean temMusic;
	public static final int PAYPAL_BUTTON_ID = 10001;

	public CheckoutButton launchPayPalButton;

	private ProgressDialog _progressDialog;

	/**
	 * value 0 means method is pickup value 1 means method is delivery
	 */
	public static final int METHOD_PICKUP = 0;
	public static final int METHOD_DELIVERY = 1;
	
	AbsoluteLayout la;
	/**
	 * Runnable for the Thread to check if PayPal library has been initialize
	 */
	final Runnable checkforPayPalInitRunnable = new Runnable() {
		public void run() {
			checkForPayPalLibraryInit();
		}
	};

	final Runnable showPayPalButtonRunnable = new Runnable() {
		public void run() {
			showPayPalButton();
		}
	};

	private int _method = METHOD_PICKUP;

	/**
	 * Written by the PayPal init thread and read by the polling thread and the handler. It is
	 * volatile, so the polling loop sees the write without other synchronization.
	 */
	private volatile boolean _paypalLibraryInit = false;
	
	/**
	 * Set once the checkout button has been added to la. Adding it again would fail, because a
	 * view that already has a parent cannot be added.
	 */
	private boolean isHaveView = false;

	
	/**
	 * Heap settings are applied before super.onCreate. WindowsInit must come before any
	 * setContentView, because window features cannot be requested once content is set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置虚拟机最小堆内存
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);
		// 设置虚拟机堆内存使用率
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
		super.onCreate(savedInstanceState);
		// 对屏幕方向、尺寸、Menu初始化
		WindowsInit();
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		// If the accelerometer cannot be registered, the listener is removed again, and
		// onSensorChanged then never sees shake data.
		sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		boolean accelSupported = sm.registerListener(this,
				SensorManager.SENSOR_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_GAME);
		if (!accelSupported) {
			sm.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER);
		}

		proFlieName = new TextView[4];
		// The game view is created before SCREEN_WIDTH is set, so its constructor cannot rely on
		// that value.
		dis = new GameDispy(this);
		GameDispy.SCREEN_WIDTH = d.getWidth();
		// Screens narrower than 533 pixels get dialog 11, whose only button exits the game.
		if (GameDispy.SCREEN_WIDTH < 533) {
			showDialog(11);
		}

		GameDispy.offSet = (GameDispy.SCREEN_WIDTH - 480) / 2;
		GameDispy.offSet = 0;

		// offset2 centres a 480-pixel-wide area. For example, a width of 854 gives (854 - 480) / 2
		// = 187.
		GameDispy.offset2 = (GameDispy.SCREEN_WIDTH - 480) / 2;

		tx_info = new TextView(this);

		Lib_title = new TextView(this);
		Lib_title.setTextSize(16);
		Lib_title.setText("123");
		// The title starts hidden. ShowString and handler message 5 are what make it visible.
		Lib_title.setVisibility(View.INVISIBLE);
		Lib_title.setLayoutParams(new AbsoluteLayout.LayoutParams(154, 58, 0, 60));
		Lib_title.setGravity(17);

		tx_info.setText("123");
		tx_info.setTextColor(0xffffffff);
		tx_info.setTextSize(16);

		tips = new TextView(this);
		tips.setTextColor(0xffffffff);
		tips.setTextSize(16);
		// The tips line spans the screen minus a margin of ORZCanvas.offSet + 50 on each side, at
		// y = 200.
		tips.setLayoutParams(new AbsoluteLayout.LayoutParams(GameDispy.SCREEN_WIDTH
				- ((ORZCanvas.offSet + 50) * 2), 60, ORZCanvas.offSet + 50, 200));
		tips.setVisibility(View.VISIBLE);
		
		this.setContentView(R.layout.main);
		// The layout is found inside R.layout.main, then gets the game view first so that the
		// later overlays draw on top of it.
		la = (AbsoluteLayout) findViewById(R.id.widget37);
		la.addView(dis);
		sv = new ScrollView(this);
		sv.setBackgroundColor(0x00000000);
		sv.addView(tx_info);
		sv.setLayoutParams(new AbsoluteLayout.LayoutParams(195, 180,
				ORZCanvas.offSet + 240, 55));
		sv.setVisibility(View.INVISIBLE);
		la.addView(sv);
		la.addView(Lib_title);
		la.addView(tips);
		// The four slot labels are stacked 55 pixels apart, at y = 43, 98, 153 and 208, and start
		// hidden.
		for (int i = 0; i < proFlieName.length; i++) {
			proFlieName[i] = new TextView(this);
			proFlieName[i].setText(R.string.kong);
			proFlieName[i].setTextColor(0xffffffff);
			proFlieName[i].setGravity(17);
			proFlieName[i].setLayoutParams(new AbsoluteLayout.LayoutParams(154,
					28, ORZCanvas.offSet + 80, i * 55 + 43));
			proFlieName[i].setGravity(1);
			proFlieName[i].setVisibility(View.INVISIBLE);
			la.addView(proFlieName[i]);
		}

		// Makes la itself the content view, after all overlays have been added to it.
		this.setContentView(la);
	}

	// 显示标题和文字
	public void ShowString(String Title, String info, int w, int h, int x,
			int y, int w2, int h2, int x2, int y2) {
		// Places the title at (offSet + x, y) with size w by h, and the scrolling info box at
		// (offSet + x2, y2) with size w2 by h2, then shows both. Handler messages 2, 4, 7 and 10
		// hide them again.
		Lib_title.setText(Title);
		Lib_title.setTextColor(0xffffffff);
		Lib_title.setGravity(1);
		Lib_title
				.setLayoutParams(new AbsoluteLayout.LayoutParams(w, h,
						ORZCanvas.offSet + x, y));
		Lib_title.setGravity(1);
		tx_info.setText(info);
		sv.setLayoutParams(new AbsoluteLayout.LayoutParams(w2, h2, ORZCanvas.offSet
				+ x2, y2));
		sv.setVisibility(View.VISIBLE);
		Lib_title.setVisibility(View.VISIBLE);
	}

	/**
	 * 对屏幕方向、尺寸、Menu初始化
	 */
	public void WindowsInit() {
		// Full-screen and no-title flags have to be set here, because onCreate calls this before
		// any content view exists.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 设置横屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Builds imei from characters 3 to 5 of the device id, followed by "9" and "1". A device
		// id of 0123456789 would give 34591. The id must be at least six characters long, or
		// charAt throws.
		String deviceId = tm.getDeviceId();
		imei = "";
		for (int ind = 3; ind < 6; ind++) {
			imei += deviceId.charAt(ind);
		}
		imei += String.valueOf(9);
		imei += String.valueOf(1);

	}

	@Override
	protected void onDestroy() {

		// Closes the database held by the resources, then releases the game view and every sensor
		// listener. The process is then killed, so no game state outlives the activity.
		dis.res.sql.close();
		dis = null;
		sm.unregisterListener(this);
		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	public void onResume() {
		// Music resumes only if a track is loaded and the player has music switched on.
		if (dis.res.BG != null && dis.res.haveMusic)
			dis.res.BG.Play(true, 1.0f);
		super.onResume();
	}

	@Override
	public void onPause() {
		// 游戏中被暂停时进入暂停菜单
		if (dis.res.app_state == STATE_GAME_PLAYING) {
			// Moving to the pause menu while playing means returning to the app never drops the
			// player straight back into live play. Setting -1 clears any pressed pause-menu entry.
			dis.res.app_state = STATE_GAME_PAUSE;
			dis.res.pausemenu_isTouchingIdx = -1;
		}

		// Music is paused whenever the activity pauses, whatever the music setting.
		if (dis.res.BG != null)
			dis.res.BG.Pause();
		super.onPause();
	}

	// 此函数是捕捉按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Menu are always consumed by returning true, even in states with no action, so
		// the system never closes the activity from these keys. All other keys return false and
		// get default handling.
		switch (keyCode) {
		// 返回键的事件，一般是游戏还没有结束时按下返回键 相当于暂停游戏
		case KeyEvent.KEYCODE_BACK:
			// Back asks before quitting in the main menu and pauses during play. In any other
			// state it does nothing.
			switch (dis.res.app_state) {
			case STATE_MAINMENU:
				showDialog(7);
				break;
			case STATE_GAME_PLAYING:
				// 游戏中按返回键进入暂停
				dis.res.initState(STATE_GAME_PAUSE);

				break;

			}
			return true;
		case KeyEvent.KEYCODE_MENU: {
			// The settings dialog opens only in the main menu, the library and live play.
			switch (dis.res.app_state) {
			case STATE_MAINMENU:
			case STATE_LIBRARY:
			case STATE_GAME_PLAYING:
				showDialog(0);
				break;
			}

			return true;
		}
		}
		return false;
	}

	String imei;
	ScrollView sv;

	/**
	 * Android caches the dialog built for each id. Handlers that call removeDialog force a fresh
	 * build on the next showDialog, so current values such as haveMusic or the slot name are read
	 * again. Ids with no case return null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0: // 游戏菜单
			// The box starts as haveMusic, so OK on an untouched box keeps it.
			temMusic = dis.res.haveMusic;
			// Only the music switch is offered. OK applies temMusic and starts or pauses BG, and
			// both buttons discard the dialog.
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.SET)
					.setMultiChoiceItems(R.array.select_dialog_items3,
							new boolean[] { dis.res.haveMusic },
							new OptionCheckListener(this))
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								// 点击OK
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 写入设置并返回
									dis.res.haveMusic = temMusic;
									if (temMusic) {
										dis.res.BG.Play(true, 1.0f);
									} else {
										dis.res.BG.Pause();
									}
									removeDialog(0);
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									removeDialog(0);

								}
							}).create();
			break;

		case 1: {
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(R.layout.input, null);
			// GetStr is replaced each time this dialog is built, so the OK handler always reads
			// the field from the current input layout.
			GetStr = (EditText) textEntryView
					.findViewById(R.id.username_edit);
			dialog = new AlertDialog.Builder(this)
					.setView(textEntryView)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									String str = GetStr.getText()
											.toString();

									// The entered name goes on the label for slot ProIndex. The
									// state then changes to 1, the file is switched and the data
									// saved, in that order, so the save sees the new profile.
									proFlieName[dis.res.ProIndex].setText(str);
									dis.res.initState(1);
									dis.res.ChangFlie(false);
									dis.res.Game_SaveData();

									removeDialog(1);

								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									removeDialog(1);

								}
							}).create();
			break;
		}
		case 2: {
			// The title joins the delete text with the current label of slot ProIndex, read when
			// the dialog is built.
			dialog = new AlertDialog.Builder(this)
					.setTitle(
							getString(R.string.delete)
									+ proFlieName[dis.res.ProIndex].getText()
											.toString())
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Resets the label to the empty-slot text before the file for
									// that slot is deleted.
									proFlieName[dis.res.ProIndex]
											.setText(R.string.kong);

									dis.res.DeleteFile(dis.res.ProIndex);
									// Its title names the slot, so the next delete builds it anew.
									removeDialog(2);
								}
							})
					.setNegativeButton(R.string.cancel,
							new DismissDialog2Listener(this)).create();
			break;
		}

		case 3: // 新建存档
			// This dialog is never removed here, so later showDialog(3) calls reuse it. OK moves
			// to the profile screen only when still in the main menu.
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.cearte)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								// 点击OK
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (dis.res.app_state == STATE_MAINMENU)
										dis.res.initState(STATE_PROFILE);

								}
							}).create();

			break;
		// 墓碑不足
		case 4:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.a00001)
					.setTitle(R.string.NO_Tombstone)
					.setPositiveButton(R.string.ok,
							new NoOpDialogListener(this)).create();

			break;
		// 金钱币不足
		case 5:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.a00001)
					.setTitle(R.string.Not_enough_money)
					.setPositiveButton(R.string.ok,
							new IgnoreDialogListener(this)).create();

			break;
		// Both answers start loading with loadType 1 and a reset loading counter. Yes also marks
		// the tutorial as skipped and sets up a level-3 start first.
		case 6:
			// 跳过引导
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.a00001)
					.setTitle(R.string.skip)
					.setPositiveButton(R.string.YES,
							new DialogInterface.OnClickListener() {
								// 跳过
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dis.res.isSkipHowToPlay = true;
									dis.res.LV = 3;
									// A skipped tutorial starts with 3000 money, and the ready
									// item lists for indexes 0 to 2 and skill list 1 are
									// refreshed.
									dis.res.player_money = 3000;
									dis.res.updateReadyItemList(0);
									dis.res.updateReadyItemList(1);
									dis.res.updateReadyItemList(2);
									dis.res.updateReadySkillList(1);
									dis.res.loadType = 1;
									dis.res.app_state = STATE_LOADING;
									dis.res.count_loading_display = 0;
									dis.res.isLoading = true;
									removeDialog(6);

								}
							})
					.setNegativeButton(R.string.NO,
							new DialogInterface.OnClickListener() {
								// 不跳过
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dis.res.loadType = 1;
									dis.res.app_state = STATE_LOADING;
									dis.res.count_loading_display = 0;
									dis.res.isLoading = true;
									removeDialog(6);
								}
							}).create();

			break;
		// 退出游戏
		case 7:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.EXIE)
					.setPositiveButton(R.string.YES,
							new ExitGameListener(this))
					.setNegativeButton(R.string.NO,
							new DismissDialog7Listener(this)).create();
			break;
		// Dialogs 9 and 10 use fixed Chinese text instead of string resources. Dialog 10's
		// positive button goes through ShowDialog8Listener.
		case 9:
			dialog = new AlertDialog.Builder(this)
					.setTitle("召唤新技能")
					.setMessage("需要N个技能点来开启这个技能")
					.setPositiveButton(R.string.YES,
							new DismissDialog9Listener(this))
					.setNegativeButton(R.string.NO,
							new DismissDialog9AltListener(this)).create();
			break;

		case 10:
			dialog = new AlertDialog.Builder(this)
					.setTitle("技能点数不足")
					.setMessage("需要更多技能点数来开启这个技能")
					.setPositiveButton("获取技能点数",
							new ShowDialog8Listener(this))
					.setNegativeButton(R.string.cancel,
							new DismissDialog10Listener(this)).create();

			break;

		case 11:
			// 屏幕不支持
			dialog = new AlertDialog.Builder(this)

			.setTitle("Your phone do not support")
					.setPositiveButton("EXIT",
							new ExitClickListener(this)).create();

			break;

		}

		return dialog;

	}

	// 主线程界面消息处理
	public class ThmeHandler extends Handler {

		/**
		 * msg.what picks the overlay change. Several cases read dis.res.ProIndex, so the game
		 * state must already be set up when a message arrives.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 显示
			case 1:
				if (proFlieName[dis.res.ProIndex] != null)
					proFlieName[dis.res.ProIndex]
							.setVisibility(View.INVISIBLE);
				// Hides the current slot label before the game view draws its own info.
				dis.Showinfo();
				break;
			// 不显示
			case 2:
				Lib_title.setVisibility(View.INVISIBLE);
				sv.setVisibility(View.INVISIBLE);
				break;
			case 3:
				Lib_title.setVisibility(View.INVISIBLE);
				sv.setVisibility(View.INVISIBLE);
				// Moves the current slot label to a fixed 90 by 20 box at y = 288 and shows it,
				// after hiding the title and info box.
				proFlieName[dis.res.ProIndex]
						.setLayoutParams(new AbsoluteLayout.LayoutParams(90, 20,
								ORZCanvas.offSet + 80, 288));
				proFlieName[dis.res.ProIndex].setVisibility(View.VISIBLE);
				break;
			case 4:
				sv.setVisibility(View.INVISIBLE);
				Lib_title.setVisibility(View.INVISIBLE);
				if (proFlieName[dis.res.ProIndex] != null)
					proFlieName[dis.res.ProIndex]
							.setVisibility(View.INVISIBLE);
				break;
			case 5:
				Lib_title.setTextColor(0xffffffff);
				// Centres the title using both ORZCanvas offsets, 130 pixels in from offSet plus
				// offset2, at y = 68.
				Lib_title.setLayoutParams(new AbsoluteLayout.LayoutParams(160,
						27, ORZCanvas.offSet + 130 + ORZCanvas.offset2, 68));
				Lib_title.setVisibility(View.VISIBLE);
				Lib_title.setGravity(1);
				break;
			case 6:
				// Any exception, including a null gameNowTips, is swallowed, so a missing tip
				// leaves the tips line as it was.
				try {
					if (dis.res.gameNowTips != null
							&& dis.res.gameNowTips.tipString != null) {
						tips.setGravity(1);
					}
					tips.setText(dis.res.gameNowTips.tipString);
					tips.setVisibility(View.VISIBLE);
				} catch (Exception ex) {

				}
				break;
			case 7:
				// Falls through into case 10 on purpose: clearing the tips and the slot label also
				// hides the title.
				proFlieName[dis.res.ProIndex].setVisibility(View.INVISIBLE);
				tips.setVisibility(View.INVISIBLE);
				dis.res.showTips = false;
			case 10:
				Lib_title.setVisibility(View.INVISIBLE);
				break;
			case 11:
				for (int i = 0; i < proFlieName.length; i++) {
					proFlieName[i].setVisibility(View.INVISIBLE);
				}
				break;

			case 12:
				// Re-lays the four slot labels 55 pixels apart starting at y = 55, 10 pixels right
				// of their onCreate position, and shows them all.
				for (int i = 0; i < proFlieName.length; i++) {
					proFlieName[i].setLayoutParams(new AbsoluteLayout.LayoutParams(
							154, 28, ORZCanvas.offSet + 90, i * 55 + 55));
					proFlieName[i].setVisibility(View.VISIBLE);
				}
				break;
			case 13:
				dis.res.showStr = true;
				break;
			case 14:
				showDialog(3);
				break;
			case 20:
				// If the library is ready, the button is shown at once. Otherwise a spinner that
				// cannot be cancelled blocks input while a separate thread polls, and
				// showPayPalButton later dismisses the spinner.
				if (_paypalLibraryInit) {
					launchPayPalButton
							.setLayoutParams(new AbsoluteLayout.LayoutParams(
									220, 45, 185, 263));
					launchPayPalButton.setVisibility(View.VISIBLE);
					proFlieName[dis.res.ProIndex]
							.setVisibility(View.INVISIBLE);
					if(!isHaveView){
						isHaveView = true;
					la.addView(launchPayPalButton);
					}
				} else {
					// The spinner is stored in _progressDialog because showPayPalButton dismisses
					// it from another call path.
					_progressDialog = new ProgressDialog(dis.context);
					_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

					_progressDialog.setMessage("Loading PayPal Payment Library");

					_progressDialog.setCancelable(false);
					_progressDialog.show();
					// starts a new thread to check for the PayPal Library
					// initialization
					final Thread newThread = new Thread(
							checkforPayPalInitRunnable);
					// The poll runs off the UI thread, so the 500 ms sleeps never block the UI.
					newThread.start();
				}
				break;
			}
		}

	}

	/**
	 * Minimum heap size for the VM
	 */
	private static final long CWJ_HEAP_SIZE = 8388608L;
	/**
	 * Target heap utilization for the VM
	 */
	private static final float TARGET_HEAP_UTILIZATION = 0.85F;

	public static final int SIZE_SMALL = 0;
	public static final int SIZE_MEDIUM = 1;
	public static final int SIZE_LARGE = 2;

	/**
	 * Holds the PayPal library instance once initPayPal has run.
	 */
	private PayPal ppObj;


	/**
	 * Runs on the thread started by InitStarePaypal. The first call initialises the library, and
	 * later calls reuse the existing instance. The flag is set last, so pollers see it only after
	 * the button and its listener exist.
	 */
	private void initPayPal() {

		if (ppObj == null) {
			// This is the main initialization call that takes in your Context,
			// the Application ID, and the choice of environment.
			ppObj = PayPal.initWithAppID(this.getBaseContext(),
					"APP-XXXXXXXXXXXXXXXXX", 1);

		} else {
			ppObj = PayPal.getInstance();
		}

		// Sets the language for in-context checkout.
		ppObj.setLang("en_US");

		// Sets whether the application collects shipping information for
		// non-express payments made through the sdk
		ppObj.setShippingEnabled(_method != METHOD_PICKUP);
		// Enables the use of dynamic amount calculations.
		ppObj.enableDynamicAmountCalculation();

		// The button is created here but not added to any layout. Handler case 20 or
		// showPayPalButton gives it absolute layout parameters and adds it to la.
		launchPayPalButton = ppObj.getPaymentButton(3, this, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				new AbsoluteLayout.LayoutParams(200, 30,  200, 190));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.bottomMargin = 10;
		launchPayPalButton.setLayoutParams(params);
		launchPayPalButton.setId(PAYPAL_BUTTON_ID);

		// Clicks on the button come back to onClick, which checks for this same instance.
		launchPayPalButton.setOnClickListener(this);
		launchPayPalButton.setGravity(1);

		_paypalLibraryInit = true;
	}

	/**
	 * Creates a thread to initialize the PayPal library.
	 */
	public void InitStarePaypal() {
		// Each call starts a new thread, and initPayPal's null check decides whether the library
		// is initialised or fetched.
		Thread t = new Thread() {
			public void run() {
				initPayPal();
			}
		};
		t.start();
	}

	/**
	 * Show the PayPal Button when it is ready
	 */
	private void showPayPalButton() {
		// Shows the button at 185,263 in a 220 by 45 box, hides the current slot label and adds
		// the button to la only once. It then closes the spinner opened by handler case 20, which
		// must exist before this runs.
		launchPayPalButton.setLayoutParams(new AbsoluteLayout.LayoutParams(
				220, 45, 185, 263));
		launchPayPalButton.setVisibility(View.VISIBLE);
		proFlieName[dis.res.ProIndex].setVisibility(View.INVISIBLE);
		if (!isHaveView) {
			isHaveView = true;
			la.addView(launchPayPalButton);
		}
		_progressDialog.dismiss();
	}

	/**
	 * Waits until the PayPal library has been initialized, then shows the
	 * PayPal Button on the UI thread
	 */
	private void checkForPayPalLibraryInit() {
		// Checks the volatile flag every 500 ms until initPayPal has finished.
		while (!_paypalLibraryInit) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ie) // handle if any exception occur
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Error initializing PayPal Library")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
		// Showing the button touches views, so it is posted to the UI thread instead of run on
		// this one.
		runOnUiThread(showPayPalButtonRunnable);
	}

	/**
	 * When button is clicked, start the mobile payments activity.
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {

		// Builds a fixed USD 2.99 payment with no tax. Shipping of 2.00 is added only when _method
		// is METHOD_DELIVERY.
		if (v == launchPayPalButton) {
			PayPalPayment newPayment = new PayPalPayment();


			// set the amount
			newPayment.setAmount((float) 2.99);

			// set the tax
			newPayment.setTax((float) 0.0);

			// set shipping
			if (_method == METHOD_DELIVERY) {
				newPayment.setShipping("2.00");
				ppObj.setShippingEnabled(true);
			}

			// set the currency type
			newPayment.setCurrency("USD");

			// set the recipient for the payment
			newPayment.setRecipient("payments@studio.example");

			// set the merchant name
			newPayment.setMerchantName("Example Studio Ltd");

			// set the description of the payment
			newPayment.setItemDescription("Leave Devil Along full version");

			Intent payPalIntent = new Intent(this, PayPalActivity.class);
			payPalIntent.putExtra("com.paypal.android.PAYPAL_PAYMENT",
					newPayment);

			// Along with the payment, an AdjustAmounts object is passed as the payment adjuster,
			// which fits with the dynamic amount calculation enabled in initPayPal.
			AdjustAmounts as = new AdjustAmounts();
			payPalIntent.putExtra("com.paypal.android.PAYMENT_ADJUSTER", as);

			// Request code 1 is what onActivityResult checks to recognise the checkout result.
			startActivityForResult(payPalIntent, 1);
		}
	}

	/**
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request code 1 is the PayPal checkout
		if (requestCode == 1) {
			switch (resultCode) {

			// A completed payment unlocks the full game by clearing lite and saving. The state
			// then changes to 1 and the checkout button is removed from la.
			case Activity.RESULT_OK: {
				data.getStringExtra("com.paypal.android.TRANSACTION_ID");
				dis.res.lite = false;
				dis.res.Game_SaveData();
				dis.res.initState(1);
				if (launchPayPalButton != null) {
					la.removeView(launchPayPalButton);
				}
				break;
			}

			// Result code 2 carries the library's error id and message, which are logged and shown
			// in a toast. Cancelling, or any other result, changes nothing.
			case 2:
				String errorID = data
						.getStringExtra("com.paypal.android.ERROR_ID");
				String errorMessage = data
						.getStringExtra("com.paypal.android.ERROR_MESSAGE");
				System.out.println("=====" + errorID);
				System.out.println("===========" + errorMessage);
				Toast.makeText(this, "Failure to pay! " + errorMessage,
						Toast.LENGTH_LONG).show();
				break;
			}

		}
	}



	public void OpenUrl() {
		Uri url = Uri.parse("http://www.publisher.example");
		Intent intent = new Intent(Intent.ACTION_VIEW, url);
		startActivity(intent);
	}

	/**
	 * Registered in onCreate and released in onDestroy.
	 */
	public SensorManager sm;

	/**
	 * Hold the previous accepted reading and its time, so each new reading can be compared with
	 * the last one.
	 */
	float last_x;
	float last_y;
	float last_z;
	long lastUpdate;
	float x;
	float y;
	float z;
	/**
	 * Compared with the scaled change in summed acceleration worked out in onSensorChanged.
	 */
	static final long SHAKE_THRESHOLD = 300;

	public void onAccuracyChanged(int sensor, int accuracy) {

	}

	/**
	 * Only accelerometer readings during live play are used. Any other state or sensor is ignored
	 * and does not update lastUpdate.
	 */
	public void onSensorChanged(int sensor, float[] values) {
		if (dis.res.app_state == STATE_GAME_PLAYING) {
			if (sensor != SensorManager.SENSOR_ACCELEROMETER)
				return;
			long curTime = System.currentTimeMillis();
			// only allow one update every 100ms.
			if ((curTime - lastUpdate) > 100) {
				// The gate needs more than 100 ms, so diffTime is always at least 101 and the
				// division never divides by zero.
				long diffTime = (curTime - lastUpdate);
				lastUpdate = curTime;
				x = values[SensorManager.DATA_X];
				y = values[SensorManager.DATA_Y];
				z = values[SensorManager.DATA_Z];
				// Speed is the change in x + y + z divided by elapsed milliseconds, times 10000. A
				// change of 3.0 over 101 ms gives about 297, which is no shake, while 4.0 gives
				// about 396, which is a shake.
				float speed = Math.abs(x + y + z - last_x - last_y - last_z)
						/ diffTime * 10000;
				if (speed > SHAKE_THRESHOLD) {
					// 对所有的灵气进行摇晃
					int i, k;
					Soul sl;
					// Walks all four soul lists. Every soul not already moving plays the touch
					// sound and is sent to its target: money-type souls, type 2, go to the money
					// target and all others to the soul target.
					for (k = 0; k < 4; k++) {
						for (i = 0; i < dis.res.aryAllSoul[k].size(); i++) {
							sl = dis.res.aryAllSoul[k].elementAt(i);
							if (sl.state != STATE_MOVE) {
								dis.res.playSound(IDX_SND_TOUCH_SOUL);
								if (sl.soul_type == 2) {
									sl.setMove_x(MONEY_TARGET_X, MONEY_TARGET_Y);
								} else {
									sl.setMove_x(SOUL_TARGET_X, SOUL_TARGET_Y);
								}
							}
						}
					}

				}

				// The reading is stored as the new baseline whether or not it counted as a shake,
				// so a shake must be one sharp change and not a slow build-up.
				last_x = x;
				last_y = y;
				last_z = z;
			}
		}

	}
}
