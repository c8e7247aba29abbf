/*
 * Game canvas that runs a fixed-rate loop thread and sends drawing, logic and input to the menu or
 * the game by status. Each tick runs logics then repaint, and paint draws the main menu, the game
 * face or the loading screen. Loading is a two-phase state machine driven from paint: in Loading,
 * each frame frees or loads one numbered chunk while loadNo goes from 0 to 10, then Loaded waits
 * six more frames before it switches to the main menu or the game, as toFromto says. showNotify
 * and hideNotify pause and resume the game and its music through gameState and recordState. The
 * menu is shared statically, and screen size and scale come from the static GameMID, Set and
 * SetValues fields.
 */
package iec.zodiac;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import iec.jewelcave.noncn.R;

import javax.microedition.lcdui.Func;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class MainCanvas extends GameCanvas implements Runnable {

	static Menu menu;
	/**
	 * Values for status; toFromto also holds StageMode, or 1, 2 or 3, to tell loading which way it
	 * is going.
	 */
	final int MainMenu = 0, Newgame = 1,
			StageMode = 10, Loading = 12,Loaded = 13;

	int status;

	/**
	 * Target frame time in milliseconds for the loop in run.
	 */
	final int frequency = 50;
	long start, end;
	GameInterface gameface;

	//判断屏幕是否在旋转
	boolean ScreenRotate = false;

	int toFromto = 0;

	int startX = -1;
	int startY = -1;
	//------------------游戏一开始的loading加载效果-----------------------
	Image loadingWordImg;
	Image loadingBackImg;
	Image loadingImg;

	int loadNo = 0;
	int loadedNo = 0;
	boolean away = false;

	/**
	 * The menu is built before loadRes, and the thread starts last, so the first tick sees status,
	 * menu status 21 and the scale already set.
	 */
	protected MainCanvas(Activity act) {
		super(act);

		this.setFullScreenMode(true);
		menu = new Menu(this);
		loadRes();
		status = MainMenu;
		menu.status = 21;
		setMyscale(GameMID.scale, GameMID.scale);
		Thread t = new Thread(this);
		t.start();
	}

	void myPaint(Graphics g) {

		// Scaling first lets all drawing use logical Set.width by Set.height coordinates.
		g.getCanvas().scale(GameMID.scale, GameMID.scale);
		//抗锯齿
		g.getCanvas().setDrawFilter(
				new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
						| Paint.FILTER_BITMAP_FLAG));

		g.getCanvas().save();


		g.setClip(0, 0, Set.width, Set.height);

		// Each frame starts from a white screen over the full logical area.
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, Set.width, Set.height);

		switch (status) {

		case MainMenu: {

			menu.drawBack(g);
			menu.drawOther(g);
			menu.drawSoftkey(g);
		}
		break;
		case Newgame: {

			gameface.drawInterface(g);

		}
		break;
		case Loading:
		case Loaded:
			loading(g);
			break;
		}
	}
	//==========线程运行
	@Override
	public void run() {
		// The loop has no exit, and it paces itself: if a tick takes 20 ms it sleeps 30 ms, and if
		// it takes 50 ms or more it goes straight on.
		while (true) {
			start =System.currentTimeMillis();

			logics(0);
			repaint();

			end = System.currentTimeMillis();										
			try {			
				if(end - start <frequency ){
					Thread.sleep(frequency - (end - start));
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	//---------------------------------背景
	void drawBack(Graphics g) {
		g.setClip(0, 0, Set.width, Set.height);
	}
	//---------------------------------软建
	void drawSoftkey(Graphics g) {
	}
	//---------------------------------其他

	void drawOther(Graphics g) {
	}

	//---------------------------------加载--------------------------------------

	public void loading(Graphics g) {
		// Number of chunk steps; with loadNo running from 0 to 10 the Loading phase lasts eleven
		// frames.
		int loadallNo = 10;
		//对从游戏界面返回到主界面进行改动
		if(toFromto ==StageMode){
			if(loadNo ==0){
				gameface.musicPlayer=null;
				gameface=null;
			}else{
				menu.bm.loadRes(loadNo);
			}

		}else{
			//释放主界面资源后加载游戏资源
			if(loadNo ==0)
			{
				// Going into a game: step 0 frees menu resources 4 and 9 and the bm resources,
				// then later steps load either alchemist2 (toFromto 2) or the game face (1 or 3),
				// dropping the other one.
				menu.setNullRes(4);
				menu.setNullRes(9);
				menu.bm.setNullRes();
			}else{
				if(toFromto==2){
					if(gameface.alchemist != null){
						gameface.alchemist = null;
					}
					gameface.alchemist2.loadRes(loadNo);
				}else if(toFromto==1||toFromto==3){
					if(gameface.alchemist2 != null){
						gameface.alchemist2 = null;
					}
					gameface.loadRes(loadNo);
				}
			}
		}
		// This block runs in both phases, so during Loaded the chunk step above is called with
		// loadNo still at 11.
		if (status == Loading) {
			loadNo++;
			if (loadNo > loadallNo) {

				status = Loaded;
			}
		} else {

			loadedNo++;
			// Loaded lasts until loadedNo exceeds 5, which takes six frames, and then both
			// counters reset for the next load.
			if (loadedNo > loadallNo/2) {

				//进入主菜单
				if(toFromto ==StageMode){
					status =MainMenu;
					menu.status = 7;
				}else {

					status =Newgame;
					if (menu.musicSet != 0) { //表示音乐的大小
						// The level is musicSet times 25, so musicSet 2 gives 50; at 0 the level
						// is left unchanged.
						gameface.musicPlayer.setLevel(menu.musicSet * 25);
					}
				}
				loadedNo = 0;
				loadNo = 0;
			}
		}
		if (loadingBackImg != null) {

			g.drawImage(loadingBackImg, 0, 0, 0);

			// The subtraction binds before the shift, so the word is centred horizontally, with
			// its top at two fifths of the height.
			g
			.drawImage(loadingWordImg, Set.width
					- loadingWordImg.getWidth() >> 1,
					(Set.height * 2) / 5, 0);

			//--显示loading条----
			int loadingX = Set.width / 5;
			// The bar sits above the word: its top is the word's top minus the word height, 5 px
			// and the bar height.
			int loadingY = (Set.height * 2) / 5
			- loadingWordImg.getHeight() - 5
			- loadingImg.getHeight();

			int allW = loadingX * 3;
			// With width 540, loadingX is 108 and allW is 324, and 324 / 10 = 32, so at loadNo 5
			// buffW is 160 and loadbodyW 8 gives 20 segments.
			int buffW = allW / loadallNo * loadNo;
			int num = buffW / SetValues.loadbodyW;

			for (int i = 0; i < num; i++) {
				// The first segment shows a loadHeadW wide slice from the image's left edge,
				// middle segments show a loadbodyW slice starting loadHeadW into the image, and
				// the last shows a loadHeadW slice starting loadHeadW + loadbodyW in.
				if(i==0){
					//画端点
					g.setClip(loadingX, loadingY, SetValues.loadHeadW,
							loadingImg.getHeight());
					g.drawImage(loadingImg, loadingX, loadingY, 0);	
					loadingX +=SetValues.loadHeadW;

				} else if(i==num-1){			
					//头
					g.setClip(loadingX, loadingY, SetValues.loadHeadW,
							loadingImg.getHeight());
					g.drawImage(loadingImg, loadingX - SetValues.loadHeadW
							-SetValues.loadbodyW, loadingY , 0);

				} else{
					//画身
					g.setClip(loadingX, loadingY, SetValues.loadbodyW,
							loadingImg.getHeight());
					g.drawImage(loadingImg, loadingX - SetValues.loadHeadW,
							loadingY , 0);
					loadingX +=SetValues.loadbodyW;
				}
			}	


		} else {
			// Without a background this frame only loads the images, and drawing starts on the
			// next frame.
			loadRes();
		}
	}

	public static void setClipFullScreen(Graphics g) {
		g.setClip(0, 0, Set.width, Set.height);
	}

	//------------------------------------------------------逻辑
	void logics(int keyState) {
		if (status ==Newgame) {
			gameface.logicInterface();
		} else if (status == StageMode) {

		} else if (status == MainMenu) {
			menu.Logic(keyState);
		}
	}

	//===========================================================按健操作
	protected void keyPressed(int keyCode) {

		switch (status) {

		case MainMenu: {
			menu.menuKey(keyCode);
		}
		break;
		// StageMode falls through, so its keys also go to the game face.
		case StageMode:

		case Newgame: {
			gameface.keyInterface(keyCode);
		}
		break;
		}
	}


	//===========================================================触屏操作
	@Override
	protected void pointerDragged(int x, int y) {
		// Touches are ignored while ScreenRotate is set.
		if (!ScreenRotate) {
			switch (status) {

			case MainMenu:
				menu.pointerDragged(x, y);
				break;
			case Newgame:
				gameface.pointerDragged(x, y);
				break;
			}
		}
	}

	@Override
	protected void pointerPressed(int x, int y) {

		GameMID.gm.removeADmob(true);
		if (!ScreenRotate) {
			switch (status) {

			case MainMenu:

				menu.pointerPressed(x, y);

				break;
			case Newgame: {
				gameface.pointerPressed(x, y);
			}
			break;

			}
		}
	}

	@Override
	protected void pointerReleased(int x, int y) {
		if (!ScreenRotate) {
			switch (status) {

			case MainMenu:
				menu.pointerReleased(x, y);
				break;

			case Newgame:
				gameface.pointerReleased(x, y);

				break;

			}
			// The drag tracking resets to -1 only inside this check, so a release while
			// ScreenRotate is set leaves it unchanged.
			away = false;
			startX = -1;
			startY = -1;
		}
	}

	//状态改变==============================================================
	protected void showNotify() {
		System.out.println("showNotify");
		if (status ==Newgame) {
			if(gameface !=null){
				// State 3 is the pause that hideNotify set, so the saved state comes back; a game
				// paused from state 0 saved 3 and so stays paused.
				if (gameface.gameState == 3) {

					gameface.gameState = gameface.recordState;

					if (gameface.gameState == 2
							|| gameface.gameState == 1
							|| gameface.gameState == 4) {
						if (menu.musicSet != 0) { //表示音乐的大小
							gameface.musicPlayer.setLevel(menu.musicSet * 25);
						}
					}
				}
				
				else if (gameface.gameState ==7&& gameface.alchemist2 != null
						&& gameface.alchemist2.isStop) {
					if (menu.musicSet != 0) { //表示音乐的大小
						gameface.musicPlayer.setLevel(menu.musicSet * 25);
					}

				} 
				else {
					if (menu.musicSet != 0) { //表示音乐的大小
						gameface.musicPlayer.setLevel(menu.musicSet * 25);
					}
				}
			}

		}else if(((status == Loaded)||(status == Loading)) && gameface != null)
		{
			if (menu.musicSet != 0) { //表示音乐的大小
				gameface.musicPlayer.setLevel(menu.musicSet * 25);
			}

			gameface.gameState = gameface.recordState;
		}
	}

	//暂停游戏
	protected void hideNotify() {
		System.out.println("hideNotify");
		if (status ==Newgame) {

			if(gameface ==null)
			{

			} else{
				// States 0, 1, 2 and 4 are saved and then replaced by pause state 3; state 0 is
				// saved as 3, so resuming keeps it paused.
				if (gameface.gameState == 0
						|| gameface.gameState == 2
						|| gameface.gameState == 1
						|| gameface.gameState == 4) {

					gameface.recordState = gameface.gameState;
					if (gameface.gameState == 0) {
						gameface.recordState = 3;
					}
					gameface.gameState = 3;

					//进入暂停状态
					menu.setGameMenuStatus(7);

					gameface.gamestopTime = System.currentTimeMillis();

				} else if (gameface.gameState ==7&& gameface.alchemist2 != null) {
					// Once it has timed out or ended, alchemist2 is not stopped again.
					if ((!gameface.alchemist2.isTimeOut) && (!gameface.alchemist2.isGameEnd))
						//游戏结束后不再暂停
					{
						if (!gameface.alchemist2.isStop) {

							gameface.alchemist2.isStop = true;

							//进入暂停状态
							menu.setGameMenuStatus(7);
						}
					}

				}

				// Music is muted only when a level is set, which matches showNotify restoring it
				// only then.
				if (menu.musicSet != 0) {
					gameface.musicPlayer.setLevel(0);
				}
			}

		}else if ((status == Loaded)||(status == Loading)) {

			// Without a game face, nothing changes here during loading.
			if (menu.musicSet != 0 && gameface != null) {
				gameface.musicPlayer.setLevel(0);
				gameface.recordState = 1;
				gameface.gameState = 3;
			}

		}
	}

	// ===================================
	//加载资源()
	void loadRes() {
		// Each image is created only while its field is null, so calls after the first load
		// nothing new.
		if (loadingBackImg == null) {

			if (Set.width == 240 && Set.height == 400)
			{
				loadingBackImg = Func.crtImg(R.drawable.a_400_loadingback);
			} else if ((Set.width == 480 && Set.height == 854)||(Set.width == 540*GameMID.dpiScale))
			{
				loadingBackImg = Func.crtImg(R.drawable.a_540_loadingback);
			} else {


				loadingBackImg = Func
				.crtImg(R.drawable.loadingback);
			}

		}
		if (loadingImg == null) {
			loadingImg = Func.crtImg(R.drawable.loading);
		}
		if (loadingWordImg == null) {
			loadingWordImg = Func.crtImg(R.drawable.loadingword);
		}

	}

	//---------------------------------------------执行命令
	@Override
	public void paint(Graphics g) {
		// flushGraphics after myPaint puts the finished frame on screen.
		myPaint(g);

		flushGraphics();
	}
}
