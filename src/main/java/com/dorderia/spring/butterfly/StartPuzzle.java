/*
 * Runs a single-screen jigsaw game. onCreate measures the display, restores saved settings, loads
 * sounds and asset icons, and builds the whole layout in code. It then wires the toolbar clicks
 * and starts a puzzle from the launching intent's "uri" extra or from the asset image folder.
 * startPuzzle is the shared restart path: it resets the clock and stat label, picks the bitmap,
 * clears mPuzzleLayout and builds a JigsawPuzzleView for style 1 or a DrawView for any other
 * style. Both game views call back to update the move/time label, play sounds and, on completion,
 * open a dialog that advances to the next asset image. Gallery and camera results are only flagged
 * in onActivityResult and are decoded later in onResume.
 */
package com.dorderia.spring.butterfly;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.device.util.AdManager;
import com.device.util.AppConfig;
import com.a.e.g.DrawView;
import com.a.e.g.JigsawPuzzleView;
import com.a.e.g.JigsawTileView;
import com.a.e.g.JigsawUtil;
import com.a.e.g.Puzzle;
import com.a.e.g.PuzzleCompletedCallback;
import com.a.e.g.PuzzleInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"InlinedApi", "NewApi"})
public class StartPuzzle extends Activity{
	// Toolbar and bottom-bar views are created in puzzleview, so they stay null until it runs;
	// style(), level(), tips(), mute() and init() must run after it.
	private ImageView style,level,tips,mute,gameimg,selectimg,takeimg;
	private RelativeLayout rLayout, completeLayout;
	private TextView stat,txtMove,txtTime;
	private Button btnCancel,btnReplay;
	// Keyed by asset file name including the extension, for example "level3.png" or "gallery.png",
	// as filled by getAsserts.
	private Map<String, Bitmap> iconsmap = new HashMap<String, Bitmap>();
	// Keys 1, 2 and 3 hold the SoundPool ids of the click, title and win sounds loaded in
	// onCreate.
	private SparseIntArray soundmap = new SparseIntArray();
	private JigsawPuzzleView mGameView = null;
	private DrawView drawView;
	private LinearLayout mPuzzleLayout = null,mini;
	private Bitmap mOrigBitmap = null;
	private long startTime;
	private SharedPreferences preferences;
	private AdManager adManager;
	private Intent mIntent = null;
	private PuzzleInfo info;
	// showphoto is a 1-based index into FilesList, wrapped by showDialog; gameStyle 1 selects
	// JigsawPuzzleView and any other value selects DrawView.
	private int showphoto = 1, totalphoto = 1,gameStyle = 1;
	// Set in onActivityResult and consumed once in onResume, which clears them before decoding the
	// returned image.
	private boolean isNewImageGet = false, isCameraGet = false;
	// mGameViewWidth is the display width and is used as both sides of the square board; height is
	// the display height and is used for the bar sizes in puzzleview.
	private int mGameViewWidth = 0, height = 0;
	private SoundPool soundPool;
	// Cycles 1 to 5 through the level button and selects the "levelN.png" icon.
	private int mLevel = 1;
	private String[] FilesList;
	private Dialog dialog;
	private boolean useSound = true;
	private boolean useNumber = true;
	private JigsawUtil mUtil = new JigsawUtil();
	private String defaultDir = "img";
	private Puzzle mPuzzle;
	
	
	// Callback for the style 1 board; it works on the counters kept inside mGameView.
	private JigsawTileView.PuzzleCallBack puzzleCallback = new JigsawTileView.PuzzleCallBack() {
		public void gameOverCallBack() {				
			// The time since the last start is added to the view's running total before it is
			// reported, and both counters are then reset so a replay begins at zero.
			mGameView.addElepsedTime(System.currentTimeMillis() - startTime);	
			showDialog(mGameView.MoveCounts,mGameView.ElepsedTime);
			mGameView.setMoveCounts(0);
			mGameView.setElepsedTime(0);
		}
		
		public void stat() {	
			// The label shows the move count, a dashed line and the elapsed time, for example
			// "12\n------\n" followed by the formatted time since startTime.
			String text=  String.valueOf(mGameView.MoveCounts)+"\n------\n"+mUtil.getElapsedTime(System.currentTimeMillis() - startTime);
			stat.setText(text);
		}

		public void playsound(boolean win) {
			// A win plays sound id 3 and any other event plays id 2.
			if(win)soundPool.play(soundmap.get(3), 1, 1, 0, 0, 1);
			else soundPool.play(soundmap.get(2), 1, 1, 0, 0, 1);
		}
		
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	adManager = AdManager.getInstance(this);
    	// Icons must be loaded before puzzleview, which sets the gallery and camera images from
    	// iconsmap.
    	getAsserts();
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	mGameViewWidth = dm.widthPixels;
    	height = dm.heightPixels;
        // Preferences are read before style(), level(), tips() and mute(), which choose their
        // icons from these fields.
        initStateFromPreferencesSetting();
        // Allows up to three sounds to play at once on the music stream.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
   		soundmap.put(1, soundPool.load(this, R.raw.click, 1));
   		soundmap.put(2, soundPool.load(this, R.raw.title, 1));
   		soundmap.put(3, soundPool.load(this, R.raw.win, 1));
   		// Builds the views that the following icon and listener setup uses.
   		puzzleview();
        style();
		level();
		tips();
		mute();	
		init();
		try {
            // Re-reads the same asset folder as getAsserts through defaultDir, so totalphoto
            // matches the list used by startPuzzle(true).
            FilesList = getAssets().list(defaultDir);
            totalphoto = FilesList.length;
        } catch (IOException e) {
        }
		try {
            Intent intent = getIntent();
            // An image URI passed by the caller takes priority over the asset images; it is
            // cropped to a square of the screen width before use.
            Uri uri = (Uri)intent.getParcelableExtra("uri");
            if(uri!=null){
            	mOrigBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
    			mOrigBitmap = mUtil.centerSquareScaleBitmap(mOrigBitmap,mGameViewWidth);
    	    	startPuzzle(false);
            }else{
            	startPuzzle(true);
            }
        } catch (Exception e) {
        	// Any failure while loading the passed image only shows a tip, and no puzzle is
        	// started.
        	mUtil.showtips(this, R.string.imgerror);
        }
    }
	// Fills FilesList and totalphoto from "img" and decodes every file in the "icon" asset folder
	// into iconsmap; a file that fails to open is skipped.
	private void getAsserts() {
		try {
            FilesList = getAssets().list("img");
            totalphoto = FilesList.length;
        } catch (IOException e) {
        }
		String[] list_image = null;
		try {
            list_image = getAssets().list("icon");
        } catch (IOException e) {
        }
		for (int i = 0; i < list_image.length; i++) {
			InputStream open = null;
			try {
				String temp = "icon/"+list_image[i];
				open = getAssets().open(temp);
				Bitmap bitmap = BitmapFactory.decodeStream(open);
				iconsmap.put(list_image[i], bitmap);
			} catch (IOException e) {
			}finally{
				// The stream is closed in finally, so it is released whether or not decoding
				// succeeded.
				if(open!=null)
				try {
					open.close();
				} catch (IOException e) {
				}
			}
		}
		
	}

	// randomDisrupt is called only after initViewA, so it acts on a board that init has already
	// set up.
	private void puzzleA(){
		initViewA(mLevel);		
		mGameView.randomDisrupt();
	}
	private void initViewA(int level) {
		mGameView = new JigsawPuzzleView(this);
		mGameView.setPuzzleCallBack(puzzleCallback);
		mGameView.setUseSound(useSound);		
		// The board is initialised with a square of mGameViewWidth by mGameViewWidth; a false
		// result ends the activity instead of showing an empty board.
		if (!mGameView.init(level, mGameViewWidth, mGameViewWidth, mOrigBitmap, useNumber)) {
			finish();
		} else {
			LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			mPuzzleLayout.addView(mGameView, contentLayoutParams);
			setbgimg();
			setlaybg();
		}
	}
	// Builds the style 2 board; the level passed is mLevel+2, so level 1 gives 3 and level 5 gives
	// 7.
	private void puzzleB(){
		drawView = new DrawView(this,mLevel+2,useNumber, useSound);
		drawView.setPuzzleCompleted(new PuzzleCompletedCallback() {

			public void onPuzzleCompleted() {				

				// info is assigned further down, after this callback is registered; the callback
				// reads it only when it is invoked.
				info.addElepsedTime((System.currentTimeMillis() - startTime));
				showDialog(info.getMoveCount(),info.getElapsed());	
				info.setElapsed(0);
				info.setMoveCount(0);

			}

			// Uses the same label format as the style 1 callback but reads the move count from
			// info.
			public void stat() {
				String text=  String.valueOf(info.getMoveCount())+"\n------\n"+mUtil.getElapsedTime(System.currentTimeMillis() - startTime);
				stat.setText(text);
			}

			public void playsound(boolean win) {
				if(win)soundPool.play(soundmap.get(3), 1, 1, 0, 0, 1);
				else soundPool.play(soundmap.get(2), 1, 1, 0, 0, 1);
			}
			
		});		
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mPuzzleLayout.addView(drawView, contentLayoutParams);
		// A new PuzzleInfo is created on each start, so moves and time begin at zero for every
		// board.
		info = new PuzzleInfo();		
		mPuzzle = new Puzzle(mOrigBitmap,info);
		drawView.setPuzzle(mPuzzle);
		setlaybg();
		setbgimg();
		}
	
	private void exit(){
		savePreferencesSetting();
	}
	// Each value is committed in its own synchronous edit under the private "settings" file that
	// initStateFromPreferencesSetting reads.
	private void savePreferencesSetting(){
		preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
		preferences.edit().putInt("level", mLevel).commit();
		preferences.edit().putInt("style", gameStyle).commit();
		preferences.edit().putBoolean("sound", useSound).commit();
		preferences.edit().putBoolean("number", useNumber).commit();
		preferences.edit().putInt("photo", showphoto).commit();
	}
	// Defaults apply on first run: photo 1, level 1, style 2, and sound and numbers both on.
	private void initStateFromPreferencesSetting() {
		preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
		showphoto = preferences.getInt("photo", 1);
		mLevel = preferences.getInt("level", 1);
		gameStyle = preferences.getInt("style", 2);
		useSound = preferences.getBoolean("sound", true);
		useNumber = preferences.getBoolean("number", true);
	}
	
	/**
	 * Loads a default image from the assets and scales it to the game view width.
	 */
	private void getDefaultBitmap(String path) {
		// If loading throws, mOrigBitmap keeps whatever bitmap it held before.
		try {
			mOrigBitmap = mUtil.getImageFromAssetsFile(this,path,false);
		} catch (Exception e) {
		}
		// Scaling is skipped when no bitmap is available, which leaves the null for later checks.
		if(mOrigBitmap!=null){
			try {
				mOrigBitmap = mUtil.centerSquareScaleBitmap(mOrigBitmap,mGameViewWidth);
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	@Override
	protected void onDestroy() {
		adManager.onDestroy();
		// Frees the source bitmap's pixel memory when the activity is destroyed.
		if (mOrigBitmap != null && !mOrigBitmap.isRecycled()) {
			mOrigBitmap.recycle();
			mOrigBitmap = null;
		}
		// Releases the loaded sounds along with the activity.
		if(soundPool!=null)soundPool.release();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		adManager.onPause();
		super.onPause();
	}

	@Override
	public void onUserInteraction() {
		adManager.onUserInteraction(60, 5);
		super.onUserInteraction();
	}
	@Override
	public void onBackPressed() {
		// Saves settings before finishing, replacing the default back handling.
		savePreferencesSetting();
		finish();
	}
	@Override
	protected void onResume() {
		// The instance is fetched again before resuming ads.
		adManager = AdManager.getInstance(this);
		adManager.onResume();
		super.onResume();
		
		// Handles a gallery pick flagged by onActivityResult; the content URI from the result
		// intent is decoded, cropped to a square and started.
		if (isNewImageGet) {
			isNewImageGet = false;
			try {
				InputStream imInputStream = getContentResolver().openInputStream(mIntent.getData());
				mOrigBitmap = BitmapFactory.decodeStream(imInputStream);
				imInputStream.close();
				mOrigBitmap = mUtil.centerSquareScaleBitmap(mOrigBitmap,mGameViewWidth);
				startPuzzle(false);
			} catch (IOException e) {
				mUtil.showtips(this, R.string.imgerror);
			}
		} else if (isCameraGet) {
			isCameraGet = false;
			// The camera was asked to write to tmp.jpg in the cache dir by getCamearImage; if that
			// file is absent, the "data" extra of the result is used.
			String imgPath = mUtil.getDiskCacheDir(this)+"/tmp.jpg";
			File f =new File(imgPath);
			if(f.exists())mOrigBitmap = BitmapFactory.decodeFile(f.toString());
            else
            mOrigBitmap = (Bitmap) mIntent.getExtras().get("data");
			try {
				// The angle returned for the cached file is applied before the square crop, so the
				// puzzle shows the image upright.
				int d = mUtil.readPictureDegree(imgPath);
				mOrigBitmap = mUtil.rotaingImageView(d,mOrigBitmap);
				mOrigBitmap = mUtil.centerSquareScaleBitmap(mOrigBitmap,mGameViewWidth);
				startPuzzle(false);
			} catch (Exception e) {
				mUtil.showtips(this, R.string.imgerror);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/*
		 * Note: onActivityResult should be called before onResume, if not, when
		 * the method onActivityResult() was called, the boolean flag isNewImageGet
		 * and isCameraGet will be not set, and the result will not process in the
		 * onResume() method.
		 */
		if (requestCode == 111) {
			// Code 111 pairs with chooseGameImage and 222 with getCamearImage; a cancelled result
			// leaves the flags false, so onResume does nothing.
			if (resultCode == RESULT_OK) {
				isNewImageGet = true;
				mIntent = data;		
			}
		}else if(requestCode == 222){
			if (resultCode == RESULT_OK) {
				isCameraGet = true;
				mIntent = data;
			}
		}
	}
	private void chooseGameImage() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		startActivityForResult(intent, 111);
	}
	
	@SuppressLint("InlinedApi")
	private void getCamearImage(){
		
		// This path must match the one onResume reads after capture.
		File f =new File(mUtil.getDiskCacheDir(this)+"/tmp.jpg");
		Uri u = Uri.fromFile(f);
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT,u);
		i.putExtra("orientation" ,0);
		startActivityForResult(i,222);
	}

	// useDefault true loads the asset image at showphoto; false restarts with the current
	// mOrigBitmap.
	private void startPuzzle(boolean useDefault) {
		startTime = System.currentTimeMillis();
		String text=  "0\n------\n0";
		stat.setText(text);
		if(useDefault){
			// showphoto is 1-based, so showphoto 3 loads FilesList[2] from the "img" folder.
			getDefaultBitmap(defaultDir+"/"+FilesList[showphoto-1]);
		}else{
			// Style, level, tips and replay clicks restart with the same image, so there must be a
			// usable bitmap.
			if (mOrigBitmap == null || mOrigBitmap.isRecycled()) {
				mUtil.showtips(this, R.string.imgerror);
				return;
			 }
		}
		// Clears the previous board so only one game view is ever in the layout.
		mPuzzleLayout.removeAllViews();
		if(gameStyle==1)puzzleA();
		else puzzleB();
	}
	// Opens a store or web listing through ACTION_VIEW, chosen by AppConfig.isCN.
	private void moreapp(){
		String url;
		if(AppConfig.isCN(this))url = "http://moreapps.example";
		else url = "market://search?q=pub:SampleStudio";
		Uri uri = Uri.parse(url);  
		startActivity(new Intent(Intent.ACTION_VIEW, uri)); 
	}
	private void tips(){

		if(useNumber){
			// The icon name encodes the flag: "tips1.png" when numbers are shown and "tips0.png"
			// when they are not.
			Bitmap bm = iconsmap.get("tips1"+".png");
			tips.setImageBitmap(bm);
		}else{
			Bitmap bm = iconsmap.get("tips0"+".png");
			tips.setImageBitmap(bm);
		}
	}
	private void level(){
				// The icon name is built from the level, for example mLevel 4 gives "level4.png".
				Bitmap bm = iconsmap.get("level"+String.valueOf(mLevel)+".png");
				level.setImageBitmap(bm);
	}
	private void mute(){

		if(useSound){
			Bitmap bm = iconsmap.get("mute1"+".png");
			mute.setImageBitmap(bm);
		}else{
			Bitmap bm = iconsmap.get("mute0"+".png");
			mute.setImageBitmap(bm);
		}
		// The new sound setting is passed only to the view of the current style.
		if(gameStyle==1){
			if(mGameView!=null)mGameView.setUseSound(useSound);
			}
		else {
			if(drawView!=null)drawView.setUseSound(useSound);
			}
	}
	private void style(){
				// The icon name is built from the style, for example "style2.png".
				Bitmap bm = iconsmap.get("style"+String.valueOf(gameStyle)+".png");
				style.setImageBitmap(bm);
	}
	private void init(){
		style.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// The click sound is played before any toggling, so it follows the setting in
	        	// force at the moment of the click.
	        	if(useSound)soundPool.play(soundmap.get(1), 1, 1, 0, 0, 1);
	        	// Switching style rebuilds the board with the current image, and the move and time
	        	// counts restart.
	        	if(gameStyle==1)gameStyle = 2;
	        	else gameStyle = 1;
				style();
				startPuzzle(false);
			}	        
		});
		selectimg.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	chooseGameImage();
			}	        
		});
		takeimg.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	getCamearImage();
			}	        
		});
		tips.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	if(useSound)soundPool.play(soundmap.get(1), 1, 1, 0, 0, 1);
	        	// Changing the number setting rebuilds the puzzle, so current progress is lost.
	        	useNumber = !useNumber;
				tips();
				startPuzzle(false);
			}	        
		});
		mute.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	if(useSound)soundPool.play(soundmap.get(1), 1, 1, 0, 0, 1);
	        	// The expression is simply the negation; the mute click sound plays only when
	        	// turning sound off.
	        	useSound = !useSound?true:false;
	        	mute();
			}	        
		});
		gameimg.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	if(useSound)soundPool.play(soundmap.get(1), 1, 1, 0, 0, 1);
	        	// Tapping the preview restarts the puzzle with the same image.
	        	startPuzzle(false);
			}	        
		});
		stat.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	moreapp();
			}	        
		});
		level.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	if(useSound)soundPool.play(soundmap.get(1), 1, 1, 0, 0, 1);
	        	// Levels wrap from 5 back to 1, and each change restarts the puzzle.
	        	if(mLevel<5) mLevel++;
				else mLevel =1;
				level();
				startPuzzle(false);
			}	        
		});		
	}
	
	// Built again for each dialog; ids 1 and 2 are local to completeLayout and anchor the BELOW
	// rules of the next rows.
	private void completedview() {
		completeLayout = new RelativeLayout(this);
		LinearLayout top = new LinearLayout(this);
		top.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		completeLayout.addView(top, lp);
		top.setId(1);		
	    TextView txtMove1 = new TextView(this);
		txtMove1.setText(R.string.total_moves);
		top.addView(txtMove1, lp);		
		txtMove = new TextView(this);
		top.addView(txtMove, lp);
		
		LinearLayout top1 = new LinearLayout(this);
		top1.setOrientation(LinearLayout.HORIZONTAL);
		top1.setPadding(0, 5, 0, 0);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp1.addRule(RelativeLayout.BELOW, 1);
		completeLayout.addView(top1, lp1);
		top1.setId(2);		
	    TextView txtTime1 = new TextView(this);
	    txtTime1.setText(R.string.total_time);
		top1.addView(txtTime1, lp1);
		txtTime = new TextView(this);
		top1.addView(txtTime, lp1);
		
		LinearLayout top2 = new LinearLayout(this);
		top2.setOrientation(LinearLayout.HORIZONTAL);
		top2.setGravity(Gravity.CENTER);
		top2.setPadding(0, 24, 0, 0);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp2.addRule(RelativeLayout.BELOW, 2);
		completeLayout.addView(top2, lp2);	
		// Each button is a quarter of the screen width, for example 270 px on a 1080 px screen.
		int w = mGameViewWidth/4;
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(w,RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnCancel = new Button(this);
		btnReplay = new Button(this);
		top2.addView(btnCancel, lp3);
		top2.addView(btnReplay, lp3);
	}

	private void showDialog(int moveCount, Long elapsedTime){
		
		// Advances to the next asset image and wraps after the last, for example showphoto 4 of 4
		// becomes 1; Replay then loads it through startPuzzle(true).
		if(showphoto<totalphoto)showphoto++;
				else showphoto = 1;
		completedview();
		dialog = new Dialog(this);	  	     
	    dialog.setContentView(completeLayout);
	    dialog.setTitle(R.string.level_completed);
	    // The dialog cannot be dismissed with back, so the player must choose Cancel or Replay.
	    dialog.setCancelable(false);
		
		txtMove.setText(Integer.toString(moveCount));
		txtTime.setText(mUtil.getElapsedTime(elapsedTime));
		btnCancel.setText(android.R.string.cancel);
        btnCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	// Cancel saves settings and closes the dialog but leaves the finished board in
            	// place.
            	exit();
            	dialog.cancel();
            }
        });
        btnReplay.setText(R.string.replay);
        btnReplay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startPuzzle(true);
            	dialog.cancel();
            }
        });
        dialog.show();
	}
	
	
	private void puzzleview(){
		RelativeLayout.LayoutParams lp;
		rLayout = new RelativeLayout(this);
		setContentView(rLayout);
		// The height left over after the square board sets the bar sizes, for example
		// 1920-1080=840 gives hmenu 210, hmenuimg 168 and hgameimg 420.
		int hmenu = (height-mGameViewWidth)/4;
		int hmenuimg = (height-mGameViewWidth)/5;
		int hgameimg = (height-mGameViewWidth)/2;
		LinearLayout top = new LinearLayout(this);
		top.setOrientation(LinearLayout.HORIZONTAL);
		top.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				hmenu);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rLayout.addView(top, lp1);
		// Id 1 is the anchor for mPuzzleLayout's BELOW rule.
		top.setId(1);
		
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RelativeLayout rTop = new RelativeLayout(this);
		top.addView(rTop, lp);
		Drawable mDrawable = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, new int[] { 0xFF852C65,
						0xFFFF1493, 0x00D8BFD8 });
		rTop.setBackgroundDrawable(mDrawable);
		
		
		LinearLayout topleft = new LinearLayout(this);
		topleft.setOrientation(LinearLayout.HORIZONTAL);
		topleft.setGravity(Gravity.CENTER);	
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rTop.addView(topleft, lp2);
		
		style = new ImageView(this);	
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				hmenuimg,hmenu);
		topleft.addView(style, lp3);
		level = new ImageView(this);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				hmenuimg,hmenu);
		topleft.addView(level, lp4);	
		
		LinearLayout topcenter = new LinearLayout(this);
		topcenter.setOrientation(LinearLayout.HORIZONTAL);
		topcenter.setGravity(Gravity.CENTER);	
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rTop.addView(topcenter, lp5);
		
		stat = new TextView(this);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				hmenu);
		topcenter.addView(stat, lp6);
		
		stat.setGravity(Gravity.CENTER);
		stat.setText("0"+"\n------\n"+"0");
		
		LinearLayout topright = new LinearLayout(this);
		topright.setOrientation(LinearLayout.HORIZONTAL);
		topright.setGravity(Gravity.CENTER);	
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp7.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rTop.addView(topright, lp7);
		
		tips = new ImageView(this);		
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
				hmenuimg,hmenu);
		topright.addView(tips, lp8);
		
		mute = new ImageView(this);
		RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
				hmenuimg,hmenu);
		topright.addView(mute, lp9);
				
		mini = new LinearLayout(this);
		mini.setOrientation(LinearLayout.HORIZONTAL);
		mini.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// mini sits above Bottom1 (id 2) and takes id 3, which mPuzzleLayout uses for its ABOVE
		// rule.
		lp10.addRule(RelativeLayout.ABOVE, 2);
		lp10.addRule(RelativeLayout.CENTER_IN_PARENT);
		rLayout.addView(mini, lp10);
		mini.setId(3);
		
		LinearLayout Bottom1 = new LinearLayout(this);
		Bottom1.setOrientation(LinearLayout.HORIZONTAL);
		Bottom1.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				hgameimg+10);
		lp11.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rLayout.addView(Bottom1, lp11);
		Bottom1.setId(2);
		
		RelativeLayout rlBottom = new RelativeLayout(this);
		RelativeLayout.LayoutParams lp12 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		Bottom1.addView(rlBottom, lp12);
		rlBottom.setGravity(Gravity.CENTER);	
		rlBottom.setPadding(0, 5, 0, 5);
		
		gameimg = new ImageView(this);	
		RelativeLayout.LayoutParams lp13 = new RelativeLayout.LayoutParams(
				hgameimg,hgameimg);
		lp13.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlBottom.addView(gameimg, lp13);
				
		selectimg = new ImageView(this);	
		RelativeLayout.LayoutParams lp14 = new RelativeLayout.LayoutParams(
				hmenuimg,hmenuimg);
		lp14.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp14.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlBottom.addView(selectimg, lp14);
		selectimg.setImageBitmap(iconsmap.get("gallery.png"));
		
		takeimg = new ImageView(this);	
		RelativeLayout.LayoutParams lp15 = new RelativeLayout.LayoutParams(
				hmenuimg,hmenuimg);
		lp15.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp15.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlBottom.addView(takeimg, lp15);
		takeimg.setImageBitmap(iconsmap.get("camera.png"));
		
		mPuzzleLayout = new LinearLayout(this);
		mPuzzleLayout.setOrientation(LinearLayout.HORIZONTAL);
		mPuzzleLayout.setGravity(Gravity.CENTER);
		
		// The board container is a square of the screen width placed between the top bar and mini.
		RelativeLayout.LayoutParams lp16 = new RelativeLayout.LayoutParams(
				mGameViewWidth,
				mGameViewWidth);
		lp16.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp16.addRule(RelativeLayout.BELOW, 1);
		lp16.addRule(RelativeLayout.ABOVE, 3);
		rLayout.addView(mPuzzleLayout, lp16);
		mPuzzleLayout.setId(4);
		
	}
	// Shows the whole source image as a preview; styles 1 and 2 swap the fill and stroke colors of
	// its border.
	private void setbgimg() {
		gameimg.setImageBitmap(mOrigBitmap);
		int strokeWidth = 5;
		int fillColor;
		int strokeColor;
		if(gameStyle==1){
			strokeColor = Color.parseColor("#DFDFE0");
			fillColor = Color.WHITE;
		}else {
			strokeColor = Color.WHITE;
			fillColor = Color.parseColor("#DFDFE0");
		}
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setStroke(strokeWidth, strokeColor);
		
		gameimg.setPadding(5, 5, 5, 5);
		gameimg.setBackgroundDrawable(gd);
		
	}
	// The background gradient changes with gameStyle, so style switches are visible at once.
	private void setlaybg() {
		Drawable mDrawable;
		if(gameStyle==1)mDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TR_BL, new int[] { 0xFF00FF00,
						0xFF0000FF, 0xFFFF0000 });
		else mDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TL_BR, new int[] { 0xFFFF0000,
					0xFF00FF00, 0xFF0000FF });
		rLayout.setBackgroundDrawable(mDrawable);
	}
	
}
