/*
 * Full-screen viewer that shows one picture at a time from the list held by the application
 * object, starting at the picture whose id arrives in the intent. Swipes step through the list.
 * The index of the picture on show is written to the shared VelvetiaUtils.selecetImagePosition.
 * onStart reads that position back, so a position chosen in SeeAllImage is shown when this screen
 * returns to the front. Back and the close button clear the shared list and finish.
 */
package com.velvetia.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvetia.android.Utils.VelvetiaUtils;
import com.velvetia.android.Utils.VelvetiaUtils.PicType;

import app.util.CallerLogger;

import java.util.ArrayList;

public class PicturesGalleryView extends BaseActivity implements SwipeTouchHandler.SwipeCallback {

	private ImageView pictureView;
	private ArrayList<String> pictures;
	public int currentIndex=0;
	int startPosition,userId;
	ImageButton closeButton;
	private VelvetiaApp app;
	
	public SwipeTouchHandler swipeDetector;
	
	
	/**
	 * Returns "" only when the intent carries no extras at all; with extras but no picId key, the
	 * value comes straight from Bundle.getString.
	 */
	private String getPicId()
	{
	    final Bundle extras=getIntent().getExtras();
	    if (extras != null) return extras.getString("picId");
	    return "";
	}
	
	/**
	 * -1 marks a missing extras bundle; when extras exist but lack userID, Bundle.getInt yields 0
	 * instead.
	 */
	private int getIntentUserId()
	{
	    final Bundle extras=getIntent().getExtras();
	    if (extras != null) return extras.getInt("userID");
	    return -1;
	}
	
	/**
	 * The tag stores the id on show so that performReport can send it without tracking the index
	 * again. The shared position is written so a later onStart shows this same picture.
	 */
	private void showImage(final int index){
		
		final DisplayMetrics metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.pictureView.setTag(this.pictures.get(index));
		VelvetiaUtils.selecetImagePosition = index;
		this.pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		VelvetiaUtils.loadImageJava(this, this.pictures.get(index), PicType.FULL, this.pictureView, false,false,false,PicturesGalleryView::alwaysTrue);
	}
	
	@Override
	public void onSwipe(final int direction) 
	{
		   // The bounds checks keep currentIndex within 0..size-1; with 3 pictures, direction 3 at
		   // index 2 and direction 4 at index 0 do nothing.
		   switch(direction) 
		   {
		     case 3: 
		    	 // next picture
		    	 if (this.currentIndex < pictures.size()-1) showImage(++this.currentIndex);
		         break;
		     case 4: 
		    	 // previous picture
		    	 if (this.currentIndex > 0) showImage(--this.currentIndex); 
		    
		         break;
		   }
	}
	
	@Override
	public void onDoubleTapped() 
	{
	
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent me){

		//Call our handler's dispatchTouch method
		this.swipeDetector.dispatchTouch(me);

		return super.dispatchTouchEvent(me);

		}

	@Override
	public void onBackPressed() {
		// Clearing the shared list means a later gallery opened without a fresh list finishes at
		// once in onCreate.
		this.app.setNearbyList(null);
	   this.finish();
	}
	
	@Override
    public void onCreate(final Bundle savedInstanceState){
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try{
            this.setContentView(R.layout.large_image_gallery);
        }
        catch(InflateException inflateException){
        	this.finish();
            Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show();
            return;
        }
        
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.closeButton=(ImageButton)this.findViewById(R.id.btnClose);
		
		VelvetiaUtils.isComeFromSpatialUserScreen=false;
		
		swipeDetector = new SwipeTouchHandler(this, this);
		
		//test if pictures available
		
		this.app = (VelvetiaApp) this.getApplication();
		
		this.pictures = this.app.getNearbyList();
		if (this.pictures==null) {
			// Calling finish() inside onCreate makes Android go straight to onDestroy without
			// running onStart, so showImage never runs with a null list.
			this.finish();
			return;
		}
		
		View.OnClickListener closeButtonHandler = new View.OnClickListener() {
		    public void onClick(final View v) {
		    	PicturesGalleryView.this.onBackPressed();
		    }
		};

		this.closeButton.setOnClickListener(closeButtonHandler);
		
		// indexOf gives -1 when the id is not in the list, which includes the "" returned when
		// there are no extras; the viewer then starts at the first picture.
		VelvetiaUtils.selecetImagePosition = this.startPosition = Math.max(0, this.pictures.indexOf(this.getPicId()));
		this.pictureView=(ImageView)this.findViewById(R.id.picturesGallery);
		this.userId = getIntentUserId();
		
		
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		// Re-reading the shared position on every start picks up a position set by SeeAllImage,
		// and later swipes continue from there.
		this.currentIndex = VelvetiaUtils.selecetImagePosition;
		this.showImage(this.currentIndex);
	}
	
	
	public void performReport(final View view)
	{
		final CallerLogger callerLogger=new CallerLogger();
		callerLogger.logCallerInfo(Thread.currentThread(), "perform Report PicturesProfileGalleryView");
		
		Intent i = new Intent(this, ComplaintView.class);	
		Bundle b = new Bundle();
		b.putInt("userID", this.userId);
		b.putInt("complaintType", 1);
		// The id comes from the tag set by showImage, so the complaint names the picture currently
		// displayed.
		b.putString("pictureId", (String) this.pictureView.getTag());
		i.putExtras(b);
		this.startActivity(i);
		
	}

	public void performSeeAll(final View view)
	{
		// SeeAllImage stores the tapped position and finishes; onStart here then shows that
		// picture.
		this.startActivity(new Intent(PicturesGalleryView.this, SeeAllImage.class));
	}
	/**
	 * Callback for loadImageJava that ignores its argument and always answers true.
	 */
	private static Boolean alwaysTrue(Boolean value) {
        return true;
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
