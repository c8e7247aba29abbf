/*
 * Android activity that hosts the MIDlet-style game and sets up the screen scaling the canvas
 * draws with. onCreate builds the canvas and its view tree, and shows an exit-only dialog when the
 * SIM country is "cn" or empty. When the display size arrives, sizeEvent maps the scaled screen
 * height to one of eight height tiers and writes layout constants into the static Set, SetValues
 * and Menu fields that the canvas reads while drawing. Pause and start are forwarded to the
 * canvas, and onKeyDown sends the volume keys to the music stream and the back key to a game, menu
 * or exit action chosen by the canvas state.
 */
package iec.zodiac;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import iec.jewelcave.noncn.R;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMID extends MIDlet {

	//Handler的普通变量
	static Handler hr;
	//当前实例
	static GameMID gm;
	//屏幕的缩放比例
	static float scale = 1.0f;
	//图片资源相对540宽度的缩放比例
	static float dpiScale=1.0f;

	/**
	 * Height tiers; sizeEvent picks the tier whose midpoint with the next value the scaled height
	 * stays below.
	 */
	static int h1 = 320;//240*320

	static int h2 = 400;

	static int h3 = 480;//320*480

	static int h4 = 800;

	static int h5 = 854;

	static int h6 = 960;

	static int h7 = 1280;

	static int h8 = 1024;
	/**
	 * Static so other classes can reach the one canvas.
	 */
	static MainCanvas sc;

	Display d;
	Activity act;
	RelativeLayout layout;
	RelativeLayout layoutAll;

	AudioManager audio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the canvas is built, because the canvas starts its loop thread at once and
		// pointerPressed calls through GameMID.gm.
		GameMID.gm = this;
		GameMID.hr = new Handler();
		d = Display.getDisplay(this);

		// The constructor reads GameMID.scale, so any scale sizeEvent sets later reaches only
		// myPaint, which reads it each frame.
		sc = new MainCanvas(this);
		d.setTouchView(sc);

		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		layout = new RelativeLayout(this);
		layoutAll = new RelativeLayout(this);
		layout.addView(sc);


		// If the country string is "cn" or empty, the dialog below cannot be cancelled and its
		// only button finishes the activity.
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimCountryIso();

		if (operator.equalsIgnoreCase("cn") || operator.length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon).setTitle(this.getString(R.string.app_name))
					.setMessage("该版本是一个国际版本。Please insert a SIM card.")
					.setPositiveButton("Exit", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							GameMID.this.finish();
						}
					}).setCancelable(false).show();

		}
		// The canvas sits in an inner layout nested in an outer one, and the outer layout becomes
		// the content view.
		layoutAll.addView(layout);
		setContentView(layoutAll);
	}

	/**
	 * 
	 * 功能:广告控制的预留接口，目前不做任何处理
	 * param 是否隐藏广告
	 */
	public void removeADmob(boolean isHide) {
		hr.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	protected void destroyApp(boolean unconditional) {
		
	}

	/**
	 * Forwarded to the canvas, which pauses the game and mutes music.
	 */
	@Override
	protected void pauseApp() {
		sc.hideNotify();
	}

	/**
	 * Forwarded to the canvas, which restores music and any state saved by hideNotify.
	 */
	@Override
	protected void startApp() {
		sc.showNotify();
	}



	@Override
	protected void  sizeEvent() {

		Set.width = this.getWidth();

		System.out.println("getWidth() " + this.getWidth());
		System.out.println("getHeight() " + this.getHeight());

		// Dividing by scale gives the height in logical units; with scale 1 a 600 px screen gives
		// 600, which is at least 440 but below 640, so the 480 tier is used.
		int h =(int) (this.getHeight()/scale); //h为按缩放换算后的屏幕高度，根据其与各档高度的比较，选择不同的图片

		// The midpoints are 360, 440, 640, 827, 907, 1120 and 1152, compared in that order, so any
		// height of 1152 or more falls to the last tier.
		if (h < (h1 + h2) >> 1) {
			Set.height = h1;
			set240x320();
		} else if (h < (h2 + h3) >> 1) {
			Set.height = h2;
			set240x320();
			// The 400 tier reuses the 240x320 preset and then overrides these three values.
			SetValues.menuStrY=340; 			
			SetValues.startY=55;			
			SetValues.barrierLevel_vertical_no=4;					
		} else if (h < (h3 + h4) >> 1) {
			Set.height = h3;
			set320x480();
		} else if (h < (h4 + h5) >> 1) {
			// The 800 tier sets only the height and calls no preset.
			Set.height = h4;
		} else if (h < (h5 + h6) >> 1) {
			Set.height = h5;
			set540x960();
		} else if (h < (h6 + h7) >> 1) {
			Set.height = h6;
			set540x960();
		} else if (h < (h7 + h8) >> 1) {
			Set.height = h7;
			set540x960();
		}else {
			Set.height = h8;
			set540x960();
		} 

		System.out.println("开始:屏幕的宽高:" + Set.width + ":"
				+ Set.height);
	}

	/**
	 * Fixed pixel layout for the smallest tiers, covering the loading bar, frame, grid, level
	 * list, win screen, dial diameter and menu font size.
	 */
	private void set240x320() {

		SetValues.loadbodyW = 8;
		SetValues.loadHeadW = 12;

		SetValues.menuStrY = 255;
		
		SetValues.kuang_offestx = 4;
		SetValues.kuang_offesty = 3;
		SetValues.kuang_jiao_wh = 40;

		SetValues.elementW = 29;
		SetValues.elementH = 29;	

		SetValues.startX = 18;
		SetValues.startY = 14;	
		SetValues.barrierLevel_horizontal_no = 3;
		SetValues.barrierLevel_vertical_no = 3;
		SetValues.barrierY = 60;

		SetValues.winLevelX=20;
		SetValues.winElementX=49;
		SetValues.winElementY=38;
		SetValues.winTimeX=41;
		SetValues.winTimeY=52;
		SetValues.winTotalX=41;
		SetValues.winTotalY=67;
		SetValues.winHeightX=74;
		SetValues.winHeightY=82;
		SetValues.winStoneX=50;
		SetValues.winStoneY=137;
		SetValues.winRigthX=93;
		SetValues.winRigthY=111;
		SetValues.winLeftX=13;

		SetValues.diameter = 140;

		Menu.fontSizeHA = 20;
	}

	/**
	 * Fixed pixel layout for the 480 tier, including the arrow size that the 240x320 preset leaves
	 * alone.
	 */
	private void set320x480() {

		SetValues.loadbodyW = 13;
		SetValues.loadHeadW = 16;


		SetValues.menuStrY=400;

		SetValues.kuang_offestx = 6;
		SetValues.kuang_offesty = 4;
		SetValues.kuang_jiao_wh = 62;

		SetValues.elementW = 38;
		SetValues.elementH = 38;
		SetValues.startX = 27;
		SetValues.startY = 49;
		SetValues.barrierLevel_horizontal_no = 3;
		SetValues.barrierLevel_vertical_no = 3;
		SetValues.barrierY = 125;
		
		SetValues.arrow2W = 11;
		SetValues.arrow2H = 11;


		SetValues.winLevelX=20;
		SetValues.winElementX=68;
		SetValues.winElementY=50;
		SetValues.winTimeX=55;
		SetValues.winTimeY=69;
		SetValues.winTotalX=59;
		SetValues.winTotalY=88;
		SetValues.winHeightX=100;
		SetValues.winHeightY=107;
		SetValues.winStoneX=79;
		SetValues.winStoneY=193;
		SetValues.winRigthX=120;
		SetValues.winRigthY=143;
		SetValues.winLeftX=21;

		SetValues.diameter = 250;

		Menu.fontSizeHA = 24;
	}

	/**
	 * Layout for the tallest tiers: drawing uses a logical width of 540 times dpiScale, and each
	 * value is scaled by dpiScale.
	 */
	private void set540x960() {

		// Ratio of the real width to 540; a 1080 wide screen gives 2.0.
		scale = Set.width / 540f;
		Set.width = 540;
		Set.height = 960;

		// The resource is decoded to measure its width; if it comes out 810 wide, dpiScale is 1.5
		// and scale becomes 2.0 / 1.5 ≈ 1.33.
		Bitmap bit= BitmapFactory.decodeResource(getResources(), R.drawable.a_540_mainback);
		//根据实际解码出的图片宽度求出相对540的缩放比例
		dpiScale =bit.getWidth()/540f;
		scale=scale/dpiScale;

		System.out.println("dpiScale = "+dpiScale+";scale = "+scale);

		// Logical width matches the decoded image, for example 810.
		Set.width=(int) (540f*dpiScale);


		// Screens 480 wide or narrower get a height derived from 960; wider ones use the real
		// screen height.
		if(this.getWidth()<=480)
			Set.height=(int) (960*dpiScale);
		else
			Set.height=this.getHeight();




		SetValues.menuStrY=(int) (750*dpiScale);

		SetValues.elementW = (int) (65*dpiScale);
		SetValues.elementH = (int) (65*dpiScale);
		SetValues.startX = (int) (46*dpiScale);
		SetValues.startY = (int) (155*dpiScale);
		SetValues.barrierY=(int) (250*dpiScale);
		SetValues.diameter = (int) (350*dpiScale);

		Menu.fontSizeHA=(int) (40*dpiScale);

		// Values from here on are multiplied in place, so they depend on what the fields held
		// before, and a second call would scale them again.
		SetValues.loadbodyW=(int) (SetValues.loadbodyW*dpiScale);							
		SetValues.loadHeadW=(int) (SetValues.loadHeadW*dpiScale);
		SetValues.kuang_offestx=(int) (SetValues.kuang_offestx*dpiScale);
		SetValues.kuang_offesty=(int) (SetValues.kuang_offesty*dpiScale);
		SetValues.kuang_jiao_wh=(int) (SetValues.kuang_jiao_wh*dpiScale);		
		SetValues.musicSetW=(int) (SetValues.musicSetW*dpiScale);		
		SetValues.stopMenuH=(int) (SetValues.stopMenuH*dpiScale);	
		SetValues.barrierOffestParamStone=(int) (SetValues.barrierOffestParamStone*dpiScale);	
		
		SetValues.winLevelX=(int) (SetValues.winLevelX*dpiScale);
		SetValues.winElementX=(int) (SetValues.winElementX*dpiScale);
		SetValues.winElementY=(int) (SetValues.winElementY*dpiScale);
		SetValues.winTimeX=(int) (SetValues.winTimeX*dpiScale);
		SetValues.winTimeY=(int) (SetValues.winTimeY*dpiScale);
		SetValues.winTotalX=(int) (SetValues.winTotalX*dpiScale);
		SetValues.winTotalY=(int) (SetValues.winTotalY*dpiScale);
		SetValues.winHeightX=(int) (SetValues.winHeightX*dpiScale);
		SetValues.winHeightY=(int) (SetValues.winHeightY*dpiScale);
		SetValues.winStoneX=(int) (SetValues.winStoneX*dpiScale);
		SetValues.winStoneY=(int) (SetValues.winStoneY*dpiScale);
		SetValues.winRigthX=(int) (SetValues.winRigthX*dpiScale);
		SetValues.winRigthY=(int) (SetValues.winRigthY*dpiScale);
		SetValues.winLeftX=(int) (SetValues.winLeftX*dpiScale);
		
		SetValues.arrow2W=(int) (SetValues.arrow2W*dpiScale);	
		SetValues.arrow2H=(int) (SetValues.arrow2H*dpiScale);	
		
		SetValues.arrowOffest=(int) (SetValues.arrowOffest*dpiScale);	
	
	}


	/**
	 * Returns true for every key, so the system never handles back or volume by itself.
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{  
		System.out.println("event:"+keyCode);
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_DOWN:  
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;  
		case KeyEvent.KEYCODE_VOLUME_UP:  
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;  
		// In a game, state 0 sends soft key -6, state 3 calls back(), and state 7 chooses between
		// the two by whether alchemist2 is stopped; other game states do nothing.
		case KeyEvent.KEYCODE_BACK:
			if (sc.status ==1) {
				if(sc.gameface.gameState ==0){					
					sc.gameface.keyInterface(-6);					
				}else if(sc.gameface.gameState ==3){
					sc.gameface.back();
				}else if(sc.gameface.gameState ==7){
					if(sc.gameface.alchemist2.isStop){
						sc.gameface.back();
					}else{
						sc.gameface.keyInterface(-6);					
					}					
				}
			}else if (sc.status ==0 &&MainCanvas.menu.status==7) {
				// On the menu screen with menu status 7, the back key goes to keyBarrier as -6.
				MainCanvas.menu.bm.keyBarrier(-6);
				break;				
			} 
			else{


				// Every other case asks for confirmation, and "No" just closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon).setTitle(this.getString(R.string.app_name) +" v1.0.0")
				.setMessage("Do you want to exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						GameMID.this.finish();
						// After finishing the activity the process is killed, so the canvas loop
						// thread stops with it.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setCancelable(false)
				.show();


			}
			break;
		default:  
			break;
		}  
		return true;  
	}


}
