/*
 * Draws a lightsaber on a full-screen view and plays its sounds: a hilt at the right edge, a blade
 * that widens from the hilt, and two icon bars for picking a hilt and a blade colour. The
 * constructor loads every bitmap and sound and places the tap rectangles from the display size.
 * Touches light or close the blade and open the bars, motion readings through HandleMove play
 * swing or clash sounds while the blade is visible, and onDraw paints whatever state these left
 * behind. The touch handler, the 25 ms CountDownTimer and two Handlers share scale and the
 * bladeVisible, bladeOpening and bladeClosing flags. The public vib must be set before HandleMove
 * can reach playClash, render must be true for anything to be painted, and End releases the sound
 * pool.
 */
package com.valraria.lightsaberpro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Draw extends View {
	/**
	 * Last reading passed to HandleMove; it is 1 with the phone at rest.
	 */
	public float accelerationSquared = 0.0F;
	// When lightsaber is closing or opening this determines its state
	public Boolean bladeClosing = false, 
	    			bladeOpening = false, 
	    			bladeVisible = true;
	
	/**
	 * Chooser icon currently shown in the bottom-right corner; a colour pick replaces it with that
	 * Blade's icon, but its tap rectangle below is set once in the constructor.
	 */
	private Bitmap CrystalIcon = null;
	private Rect CrystalIconRect = null;
	private View.OnTouchListener gestureListener;
	/**
	 * Hilt bitmap currently drawn; its width also fixes where the blade's base is placed in
	 * onDraw.
	 */
	private Bitmap Hilt = null;
	/**
	 * Tap area that lights or closes the blade, computed once from the h1 bitmap and not
	 * recomputed when another hilt is picked.
	 */
	private Rect HiltRect = null;
	private Bitmap HiltSelectionIcon = null;
	private Rect HiltSelectionRect = null;
	/**
	 * Blade bitmap currently drawn, swapped when a colour is picked.
	 */
	private Bitmap LightSaber = null;

	/**
	 * The four hit sounds, one picked at random per clash.
	 */
	private List<Sound> clash = new ArrayList<Sound>();
	private Context context;
	/**
	 * Horizontal drag as initialx minus the current x, so it is positive when the finger moves
	 * left; ACTION_UP reads it to tell a tap from a swipe.
	 */
	public Float delta = 0.0F;
	private Sound humm_sound = null;
	public Float initialx = 0.0F;
	public Float initialy = 0.0F;
	/**
	 * Horizontal shift of the two corner icons: 0 at rest, 120 after a left-to-right swipe; taps
	 * on the menu icons count only while it is 0.
	 */
	private int IconModification, width, height;
	/**
	 * Uptime of the last swing or clash sound, used by HandleMove to group readings 300 ms apart.
	 */
	private long previousTime = 0L;
	/**
	 * mCloseHandler carries the delayed close, mHandler the humm and flash-off runnables, so each
	 * can be cancelled on its own.
	 */
	private Handler mCloseHandler = new Handler();
	private Handler mHandler = new Handler();
	private Preview mPreview = null;
	private AudioManager audioManager = null;
	// how far the blade reaches into the hilt
	public int blademod = 10;
	/**
	 * Created on the first onDraw and reused for every bitmap after it.
	 */
	private Paint paint = null;
    /**
     * Opened or Closed; while Opened, onDraw paints the bar and taps on its entries are tested.
     */
    private MenuState hiltSelectionMenuState;
    private MenuState bladeColorMenuState;
    /**
     * Public and not assigned in this class; playClash calls it directly.
     */
    public Vibrator vib;
    
	// horizontal scale of the blade while it opens or closes
	private float scale = 0.1f;
	/**
	 * One pool for every effect, allowing 20 streams at once on the music stream.
	 */
	private SoundPool soundPool;
	
	private Random rand;
	/**
	 * The six swing sounds, one picked at random per swing.
	 */
	private List<Sound> sounds = new ArrayList<Sound>();
	private Sound sabr_on = null;
	private Sound sabr_off = null;
	
	/**
	 * Seven colours filled by loadBlades; index 0 is drawn nearest the chooser icon.
	 */
	private List<Blade> bladecolours;
	private List<Hilt> bladehilts;
	/**
	 * While false, onDraw paints nothing and only passes to the base class.
	 */
	public boolean render;
	
	long totalTime = 0;
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	// Creates a new instance of Draw. 
	//Handles the ondisplay of the views 
	public Draw(Context context, WindowManager window, AudioManager aman, Preview mPreview) {
		super(context);
		this.context = context;
		this.audioManager = aman;
		// context must be assigned first, because loadSounds passes it to every SoundPool.load
		// call.
		initSounds();
		this.mPreview = mPreview;
		rand = new Random();
		// The blade starts hidden, so the first tap on the hilt lights it.
		bladeVisible = false;
		hiltSelectionMenuState = MenuState.Closed;
		bladeColorMenuState = MenuState.Closed;
		
		bladecolours = new ArrayList<Blade>();
		bladehilts = new ArrayList<Hilt>();
		
    	IconModification = 0;
		LightSaber = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.bblue);
		Hilt = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.h1);

        HiltSelectionIcon = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.hs);
		CrystalIcon = BitmapFactory.decodeResource(
		        this.getResources(), R.drawable.bluex);
		// Every position below is derived from this display size.
		width = window.getDefaultDisplay().getWidth();
		height = window.getDefaultDisplay().getHeight();
        


		// Matches where onDraw paints the chooser icon at rest; with width 800, height 480 and a
		// 64x64 icon it spans 726 to 790 across and 416 to 480 down.
		CrystalIconRect = new Rect(width
				- CrystalIcon.getWidth() - 10 + IconModification, height
				- CrystalIcon.getHeight(), width - CrystalIcon.getWidth()
				- 10 + IconModification + CrystalIcon.getWidth(), height
				- CrystalIcon.getHeight() + CrystalIcon.getHeight());
        // Covers the hilt bitmap drawn flush right and vertically centred; a 100x200 hilt on a
        // 480-high display spans 140 to 380 down.
        HiltRect = new Rect(width - Hilt.getWidth(),
                height / 2 - Hilt.getHeight() / 2, width
                        - Hilt.getWidth() + Hilt.getWidth(),
                height / 2 - Hilt.getHeight() / 2 + Hilt.getHeight());

		// Spans from width minus the icon width to width across and from 10 down to 30 plus half
		// the icon width; a 40-wide icon gives 10 to 50.
		HiltSelectionRect = new Rect(width - HiltSelectionIcon.getWidth(),
                10, width - HiltSelectionIcon.getHeight()
				+ HiltSelectionIcon.getHeight(), 30 - HiltSelectionIcon.getWidth()/2
				+ HiltSelectionIcon.getWidth());
		
		// Entries get their tap rectangles only later, the first time onDraw paints an opened bar.
		loadBlades();
		loadHilts();
		
	}
	/**
	 * Ticks every 25 ms for at most 25 s, but each branch cancels it once its target is reached;
	 * opening from 0.1 in steps of 0.15 reaches 1.0 after about six ticks, roughly 150 ms.
	 */
	private CountDownTimer Count = new CountDownTimer(25000, 25) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Lightsaber is opening
			if (scale < 1.0F && bladeVisible && bladeOpening) {
				scale += 0.15F;
				if (scale >= 1.0F) {
					scale = 1.0F;
					bladeOpening = false;
					this.cancel();
				}
				Refresh();
			} else if (scale > 0.1F && bladeVisible && bladeClosing) {// close
																		// opened
																		// blade
				scale -= 0.15F;
				// Below the minimum the blade is hidden and the closing flag cleared, ending the
				// close.
				if (scale < 0.1F) {
					scale = 0.1F;
					bladeVisible = false;
					bladeClosing = false;
					this.cancel();
				}
				Refresh();
			} else {
				if (scale <= 0.1F) {
					if (bladeVisible && bladeClosing) {
						bladeClosing = false;
						bladeVisible = false;
					}

				}
				this.cancel();
			}
		}

		@Override
		public void onFinish() {
		}
	};

	// stop the sabre sounds and schedule closing of the lightsaber
	private void closeLightsaber() {
		// Cancels a queued humm and schedules mCloseTheSaber in 1 s; Count is not started here, so
		// the blade keeps its width until that runnable hides it.
		mHandler.removeCallbacks(mEnableHumm);
		mCloseHandler.postDelayed(mCloseTheSaber, 1000);
		// Music stream volume as a 0 to 1 fraction for both channels, e.g. 7 of 15 gives about
		// 0.47; the cast keeps the division from being integer.
		float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		sabr_off.playId = soundPool.play(sabr_off.soundId, volume, volume,
				1, 0, 1.0f);
		// The on, humm and swing streams are stopped by their stored playIds, which is why each
		// play stores the id it gets back.
		soundPool.stop(sabr_on.playId);
		soundPool.stop(humm_sound.playId);
		humm_sound.playId =  0;
        for (int i = 0; i < sounds.size(); i++) {
            Sound s = sounds.get(i);
            soundPool.stop(s.playId);
            s.playId = 0;
        }
        // Makes hilt taps return early until the close completes.
        bladeClosing = true;
	}
	
    /**
     * Builds the seven colour entries, each pairing a chooser icon with its blade bitmap; their
     * tap rectangles stay null until the bar is drawn.
     */
    private void loadBlades() {
        Blade blade = new Blade();
        blade.CrystalIcon = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.redx);
        blade.LightSaber = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.bred);
        bladecolours.add(blade);
        blade = new Blade();
        blade.CrystalIcon = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.greenx);
        blade.LightSaber = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.bgreen);
        bladecolours.add(blade);
        blade = new Blade();
        blade.CrystalIcon = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.bluex);
        blade.LightSaber = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.bblue);
        bladecolours.add(blade);
        blade = new Blade();
        blade.CrystalIcon = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.yellowx);
        blade.LightSaber = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.byellow);
        bladecolours.add(blade);
        blade = new Blade();
        blade.CrystalIcon = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.violetx);
        blade.LightSaber = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.bviolet);
        bladecolours.add(blade);
        blade = new Blade();
        blade.CrystalIcon = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.darkbluex);
        blade.LightSaber = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.bdarkblue);
        bladecolours.add(blade);
        blade = new Blade();
        blade.CrystalIcon = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.orangex);
        blade.LightSaber = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.borange);
        bladecolours.add(blade);
    }
	/**
	 * Builds the nine hilt entries; GetTheRotation reads hilt.Hilt, so each bitmap must be
	 * assigned before it is called to make the rotated bar icon.
	 */
	private void loadHilts() {
		Hilt hilt = new Hilt();
        hilt.Hilt = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.h1);
        hilt.GetTheRotation();
        bladehilts.add(hilt);
        hilt = new Hilt();
        hilt.Hilt = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.h2);
        hilt.GetTheRotation();
        bladehilts.add(hilt);
        hilt = new Hilt();
        hilt.Hilt = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.h3);
        hilt.GetTheRotation();
        bladehilts.add(hilt);
        hilt = new Hilt();
        hilt.Hilt = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.h4);
        hilt.GetTheRotation();
        bladehilts.add(hilt);
        hilt = new Hilt();
        hilt.Hilt = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.h5);
        hilt.GetTheRotation();
        bladehilts.add(hilt);
        hilt = new Hilt();
        hilt.Hilt = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.h6);
        hilt.GetTheRotation();
        bladehilts.add(hilt);
        hilt = new Hilt();
        hilt.Hilt = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.h7);
        hilt.GetTheRotation();
        bladehilts.add(hilt);
        hilt = new Hilt();
        hilt.Hilt = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.h8);
        hilt.GetTheRotation();
        bladehilts.add(hilt);
        hilt = new Hilt();
        hilt.Hilt = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.h9);
        hilt.GetTheRotation();
        bladehilts.add(hilt);
	}
	
	/**
	 * Runs 1 s after closeLightsaber: snaps the blade to hidden at minimum scale and ends the
	 * close, so a tap can light it again, then starts Count, which with the blade hidden only
	 * cancels itself.
	 */
	private Runnable mCloseTheSaber = new Runnable() {
		public void run() {

			bladeVisible = false;
			bladeClosing = false;
			scale = 0.1F;
			Refresh();
			mCloseHandler.removeCallbacks(mCloseTheSaber);
			Count.start();
		}
	};

	/**
	 * Starts the looping humm and drops any further queued copy; closeLightsaber removes it so a
	 * queued humm cannot start after a close.
	 */
	private Runnable mEnableHumm = new Runnable() {
		public void run() {
			playHumm();
			mHandler.removeCallbacks(mEnableHumm);
		}
	};
// generate the sabr hum
	private void playHumm() {
		 // Loop count -1 repeats until the stream is stopped, which closeLightsaber and End do
		 // through humm_sound.playId.
		 float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		 humm_sound.playId = soundPool.play(humm_sound.soundId, volume, volume,      
		    								// priority | loop forever | rate
		    								1, -1, 1.0f);
	}
    //turn on the lightsaber
	private void playOpenLightsaber() {
        // Drops a close still queued so it cannot hide the blade being lit.
        mCloseHandler.removeCallbacks(this.mCloseTheSaber);  
 
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        sabr_on.playId =  soundPool.play(sabr_on.soundId, volume, volume, 
				1, 0, 1.0f);
	}

	/**
	 * After release the pool is unusable, so no play or stop may follow.
	 */
	public void End() {
		soundPool.stop(humm_sound.playId);		
		soundPool.unload(1);
		soundPool.release();
	}
	/**
	 * Takes the phone's movement, (x*x + y*y + z*z) / (g*g) and 1 at rest: at least 6 is a clash,
	 * at least 2 a swing. Readings within 300 ms of the last sound belong to the same movement.
	 */
	public void HandleMove(Float mag) {
		accelerationSquared = mag;
		long now = SystemClock.uptimeMillis();
		if (now - previousTime < 300)
			return;
		// A reading of 7.2 plays a clash, 3.0 a swing, 1.0 nothing; previousTime moves only when a
		// sound plays, so quiet readings do not extend the 300 ms window.
		if (accelerationSquared >= 6.0F) {
			previousTime = now;
			playClash();
			// the clash's flash goes off again shortly
			mHandler.postDelayed(mFlashOff, 200);
		} else if (accelerationSquared >= 2.0F) {
			previousTime = now;
			playSwing();
		}
	}

	/**
	 * Posted 200 ms after each clash to switch the Preview's flash off again.
	 */
	private Runnable mFlashOff = new Runnable() {
		public void run() {
			turnOffFlash();
		}
	};
   
	/**
	 * invalidate only schedules a redraw, so timer ticks and touches can call this as often as
	 * they like.
	 */
	public void Refresh() {
		invalidate();
	}

	public void initSounds() {
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		loadSounds();
	}

	public void loadSounds() {

		
	    // On, off and humm are kept outside the random lists because they are stopped or restarted
	    // by their own playIds.
	    humm_sound = new Sound("Humm", 0);
		humm_sound.soundId = soundPool.load(context, R.raw.saber, 1);
		sabr_on = new Sound("On", 0);
		sabr_on.soundId = soundPool.load(context, R.raw.sabr_on, 2);
		sabr_off = new Sound("Off", 0);
		sabr_off.soundId = soundPool.load(context, R.raw.sabr_off, 3);
		
		// Swing sounds go to sounds and hit sounds to clash; the list sizes bound the random picks
		// in playSwing and playClash.
		Sound tmpSound = new Sound("Swing1", 0);
		tmpSound.soundId = soundPool.load(context, R.raw.sabr1, 4);
		sounds.add(tmpSound);
		tmpSound = new Sound("Swing2", 0);
		tmpSound.soundId = soundPool.load(context, R.raw.sabr2, 5);
		sounds.add(tmpSound);
		tmpSound = new Sound("Swing3", 0);
		tmpSound.soundId = soundPool.load(context, R.raw.sabr3, 6);
		sounds.add(tmpSound);
		tmpSound = new Sound("Swing4", 0);
		tmpSound.soundId = soundPool.load(context, R.raw.sabr4, 7);
		sounds.add(tmpSound);
		tmpSound = new Sound("Swing5", 0);
		tmpSound.soundId = soundPool.load(context, R.raw.sabr5, 8);
		sounds.add(tmpSound);
		tmpSound = new Sound("Swing6", 0);
		tmpSound.soundId = soundPool.load(context, R.raw.sabr6, 9);
		sounds.add(tmpSound);

		tmpSound = new Sound("hit1", 0);
		tmpSound.soundId = soundPool.load(context, R.raw.hit01, 10);
		clash.add(tmpSound);
		tmpSound = new Sound("hit2", 0);
		tmpSound.soundId = soundPool.load(context, R.raw.hit02, 11);
		clash.add(tmpSound);
		tmpSound = new Sound("hit3", 0);
		tmpSound.soundId = soundPool.load(context, R.raw.hit05, 12);
		clash.add(tmpSound);
		tmpSound = new Sound("hit4", 0);
		tmpSound.soundId = soundPool.load(context, R.raw.hit15, 13);
		clash.add(tmpSound);
	}
	// saber on animation

	@Override
	protected void onDraw(Canvas canvas) {
		totalTime +=  System.currentTimeMillis();
		
		// only draw when rendering is enabled
		if(render)
		{
		
		// Paint is built lazily once; the bitmaps below are all drawn with it.
		if (paint == null) {
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL);

		
	     	paint.setColor(Color.BLACK);
		    paint.setStrokeWidth(5.0f);
		    
		}
		
		canvas.save();
		// The blade is drawn before the hilt, so the hilt covers its base.
		if(bladeVisible){
		 // During opening the blade is a horizontally scaled copy: a 600-wide bitmap at scale 0.4
		 // gives a 240-wide image at full height.
		 if (this.scale != 1.0F)
		 {
			 /// a lightsaber image that is being scaled into existance
			 int bitmapWidth = LightSaber.getWidth();
			 int bitmapHeight = LightSaber.getHeight();
			 int newWidth = (int) (bitmapWidth * scale);
			 int newHeight = bitmapHeight;
			 float scaleLeftNRight = ((float)newWidth)/bitmapWidth;
			 float scaleUp = ((float)newHeight)/bitmapHeight;

			 Matrix matrix = new Matrix();
			 matrix.postScale(scaleLeftNRight, scaleUp);
			
			 Bitmap resizedBitmap = Bitmap.createBitmap(LightSaber, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

			 // The blade's right edge sits blademod pixels inside the hilt's left edge: with width
			 // 800, blade 240 and hilt 100 the blade spans 470 to 710 and the hilt starts at 700.
			 canvas.drawBitmap(resizedBitmap, (width - resizedBitmap.getWidth() - (Hilt.getWidth() - blademod) ) , (height / 2 - LightSaber
						.getHeight() / 2), paint);

			

			// A new scaled copy is made on every frame, so it is freed as soon as it is drawn.
			resizedBitmap.recycle();

		 }
		 else /// draw the full saber blade
		 {
			 canvas.drawBitmap(LightSaber, width - LightSaber.getWidth()  - (Hilt.getWidth() - blademod), height / 2 - LightSaber
					 .getHeight() / 2, paint);  
		 }
		}
		canvas.restore();


		canvas.drawBitmap(Hilt, width - Hilt.getWidth(), height / 2
				- Hilt.getHeight() / 2, paint); 

		// With IconModification 120 both corner icons are drawn 120 px further right, partly off
		// screen.
		canvas.drawBitmap(CrystalIcon, width - CrystalIcon.getWidth()
				- 10 + IconModification, height - CrystalIcon.getHeight(), paint);  // draw the combination/colour chooser icon
                
		canvas.drawBitmap(HiltSelectionIcon, width - HiltSelectionIcon.getWidth()
				+ IconModification, 20, paint); /// draw the hilt selection icon
				 
		// Hilt icons run leftwards from the selection icon along y 20: offset starts at the
		// selection icon's height and grows by each icon's width, so with height 40 and 60-wide
		// icons they start at width minus 110, then 170.
		if (hiltSelectionMenuState == MenuState.Opened) { /// draw the hilt selection bar
            int currentOffset = HiltSelectionIcon.getHeight();
            for (int i =0; i < bladehilts.size(); i++)
            {
                Hilt hs = bladehilts.get(i);    
                canvas.drawBitmap(hs.HiltIcon, width - hs.HiltIcon.getWidth() - 10
                        - currentOffset, 20, paint);
                // The rectangle is fixed the first time the entry is drawn; onTouchEvent tests
                // only entries with a rectangle, so a hilt can be picked only after the bar has
                // been shown once.
                if (hs.HiltIconRect == null)
                {
                    hs.HiltIconRect = new Rect(width
                            - hs.HiltIcon.getWidth() - 10
                            - currentOffset, 20, width
                            - hs.HiltIcon.getWidth() - 10 - currentOffset
                            + hs.HiltIcon.getWidth(),
                            hs.HiltIcon.getHeight() + 20);

                }
                currentOffset = currentOffset + hs.HiltIcon.getWidth();
            }
 
			
		}
		// Colour icons run leftwards along the bottom edge from the chooser icon; their rectangles
		// and spacing use the current chooser icon's size.
		if (bladeColorMenuState == MenuState.Opened) { /// draw the blade colour selection bar
			int currentOffset = CrystalIcon.getWidth();
			for (int i =0; i < bladecolours.size(); i++)
			{
			    Blade crystal = bladecolours.get(i);    
				canvas.drawBitmap(crystal.CrystalIcon, width - crystal.CrystalIcon.getWidth() - 10
						- currentOffset, height- crystal.CrystalIcon.getHeight(), paint);
				if (crystal.CrystalIconRect == null)
				{
				    crystal.CrystalIconRect = new Rect(width
                            - CrystalIcon.getWidth() - 10
                            - currentOffset, height
                            - CrystalIcon.getHeight(), width
                            - CrystalIcon.getWidth() - 10 - currentOffset
                            + CrystalIcon.getWidth(), height
                            - CrystalIcon.getHeight() + CrystalIcon.getHeight());

				}
				currentOffset = currentOffset + CrystalIcon.getWidth();
			}
	
			
		}
		} /// restrict ther rendering
		super.onDraw(canvas);
	}

	// switch lightsaber colour here
	public boolean onMenu() {
		// Always switches to the violet blade, whatever colour is current, and reports the event
		// handled.
		LightSaber = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.bviolet);

		return true;
	}

    ///
    //Implement touc listening to turn on or off the lightsaber blade or change iconsetc
    ////
	
	@Override
	public boolean onTouchEvent(MotionEvent rawevent) {

		switch (rawevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Start of a gesture: the origin is kept for delta and delta is reset, so a tap with
			// no move reads as 0.
			initialx = rawevent.getX();
			initialy = rawevent.getY();

			delta = 0.0F;
			break;
		case MotionEvent.ACTION_MOVE:
			delta = initialx - rawevent.getX();

			// A rightward drag of more than 30 px shifts the icons away and closes both bars.
			if (delta < -30) // Left to Right swipe action
			{
			
			    this.IconModification = 120;
			    bladeColorMenuState = MenuState.Closed;
			    hiltSelectionMenuState = MenuState.Closed;
			} else if (delta > 30) // Right to Left swipe action
			{

			    // A leftward drag of more than 30 px brings the icons back to rest.
			    this.IconModification = 0;
		  
			}
			break;
		case MotionEvent.ACTION_UP:

			// On release, a delta below 5 from the last move is handled as a tap.
			if (delta < 5) {
				
                // handle turning off or on lightsaber bllade 
				// Consider a tap only if delta is < 5 pixels
				// Else it is a swipe and dont process any touch events
				if (HiltRect.contains((int) rawevent.getX(), (int) rawevent
						.getY())) { //// turn the lightsaberon and off
					
					// While the blade is animating, a hilt tap returns at once, before the redraw
					// and the menu handling below.
					if ((bladeClosing == true || bladeOpening == true))
						return false; /// tap does nothing intil blde has opened or closed
					
					bladeVisible = !bladeVisible;
					if (bladeVisible == true) {			
						// Lighting: on-sound and humm start, then Count widens the blade from its
						// minimum scale.
						bladeOpening = true;
						bladeClosing = false;
						playOpenLightsaber();
						playHumm();
	
						Count.start();
					} else {
						// Closing: bladeVisible is set back to true so the blade stays drawn until
						// mCloseTheSaber hides it a second later, and bladeClosing blocks taps
						// meanwhile.
						closeLightsaber();
						bladeVisible = true;
						bladeOpening = false;
                        bladeClosing = true;
					}

				}
                ///// select the hilt and blade colours from list availlabe
				
                 /// toggle the hilt selection menu if tapped
                if (HiltSelectionRect.contains((int) rawevent.getX(), (int) rawevent
                        .getY()) && this.IconModification == 0) { 
                  
                    // Each tap on the hilt selection icon flips the bar between opened and closed.
                    if (hiltSelectionMenuState == MenuState.Closed)
                    {
                        hiltSelectionMenuState =  MenuState.Opened;
                    }
                    else
                    {
                        hiltSelectionMenuState =   MenuState.Closed;
                    }
                }
                 /// toggle the colour selection menu if tapped
                if (CrystalIconRect.contains((int) rawevent.getX(), (int) rawevent
                        .getY()) && this.IconModification == 0) {    
                        
                        if (bladeColorMenuState == MenuState.Closed)
                        {
                            bladeColorMenuState =  MenuState.Opened;
                        }
                        else
                        {
                            bladeColorMenuState =   MenuState.Closed;
                        }
                    }
                
                // A tap on a hilt entry closes the bar, since it is opened here, and makes that
                // hilt current; HiltRect keeps its old size.
                if (hiltSelectionMenuState == MenuState.Opened)
                { 
                    int currentOffset = HiltSelectionIcon.getHeight();
                    for (int i =0; i < bladehilts.size(); i++)
                    {
                        Hilt hs = bladehilts.get(i);
                        if (hs.HiltIconRect != null)
                        {
                            if (hs.HiltIconRect.contains((int) rawevent.getX(), (int) rawevent
                                    .getY())) {    
                                
                                if (hiltSelectionMenuState == MenuState.Closed)
                                {
                                    hiltSelectionMenuState =  MenuState.Opened;
                                }
                                else
                                {
                                    hiltSelectionMenuState =   MenuState.Closed;
                                }
 
                                this.Hilt = hs.Hilt;
                                invalidate();
                            }
                            currentOffset = currentOffset + HiltSelectionIcon.getWidth();
                        }
                        
                    }
                    
                }
                
                // A tap on a colour entry closes the bar and swaps both the chooser icon and the
                // blade bitmap, so the two always show the same colour.
                if (bladeColorMenuState == MenuState.Opened)
                { /// pick one of the blade colours
                    int currentOffset = CrystalIcon.getWidth();
                    for (int i =0; i < bladecolours.size(); i++)
                    {
                        Blade crystal = bladecolours.get(i);
                        if (crystal.CrystalIconRect != null)
                        {
                            if (crystal.CrystalIconRect.contains((int) rawevent.getX(), (int) rawevent
                                    .getY())) {    
                                
                                if (bladeColorMenuState == MenuState.Closed)
                                {
                                    bladeColorMenuState =  MenuState.Opened;
                                }
                                else
                                {
                                    bladeColorMenuState =   MenuState.Closed;
                                }
                                this.CrystalIcon = crystal.CrystalIcon;
                                this.LightSaber = crystal.LightSaber;
                                invalidate();
                            }
                            
                            currentOffset = currentOffset + CrystalIcon.getWidth();
                        }
                        
                    }
                    
                }
               

			}

			break;

		}

		// Redraws after every event, even when nothing changed; the event is consumed so the
		// view is handed the rest of the gesture.
		invalidate();
		return true;
	}
    //flash, vibrate and play a random clash sound
	public void playClash() {	
		
		// Only a visible blade clashes: the flash goes on, the phone vibrates for 300 ms and one
		// of the four hit sounds plays once.
		if(bladeVisible)
		{
			mPreview.turnOnFlash();
			// start the vibrating
			vib.vibrate(300);
			// nextInt over the list size gives an index from 0 to 3.
			int next = rand.nextInt(clash.size());
			Sound sound = clash.get(next);
			float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			          sound.playId = soundPool.play(sound.soundId, volume, volume,
			                                        1, 0, 1.0f);
		}
	}

	// generate a random swing sound playing  
	public void playSwing() {
		// Only a visible blade swings; nextInt picks one of the six swing sounds, index 0 to 5.
		if(bladeVisible){
           
			/// add a little randomness ih the sound that plays 
			int next = rand.nextInt(sounds.size());
			Sound sound = sounds.get(next);

			/// get volume
		    float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			///pay the given sound 
			sound.playId = soundPool.play(sound.soundId, volume, volume, 1, 0, 1.0f);
		
		}
	}
    
	/**
	 * Called by mFlashOff 200 ms after a clash turned the flash on.
	 */
	public void turnOffFlash() {
		mPreview.turnOffFlash();
	}
	


}
