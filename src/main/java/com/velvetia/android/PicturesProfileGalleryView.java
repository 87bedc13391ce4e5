/*
 * Profile picture viewer that builds its whole screen in code inside the inflated container. A
 * frame holds a zoomable image, a loading spinner, a row of page dots and a bottom bar with a
 * report button. onCreate resolves the start picture from the intent against the application's
 * shared list, then builds the layout, creates one dot per picture and shows the start picture, in
 * that order. Each later swipe replaces the image view with a new one and moves the active dot.
 * pictureId follows the picture on show, so a report names that picture. Back clears the shared
 * list and finishes.
 */
package com.velvetia.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velvetia.android.Utils.VelvetiaUtils;
import com.velvetia.android.Utils.VelvetiaUtils.PicType;

import app.profile.UserProfileFragment;
import app.util.CallerLogger;

import zoom.ZoomableImageView;

import java.util.ArrayList;

public class PicturesProfileGalleryView extends BaseActivity implements SwipeTouchHandler.SwipeCallback {

	FrameLayout galleryContainer;
	
	ZoomableImageView currentImageView;
	
    ProgressBar loadingSpinner;
    
    LinearLayout pageIndicatorLayout;
    /**
     * Holds one dot per entry of pictures, in the same order, so a picture index is also a dot
     * index.
     */
    ImageView[] pageDots;
    
    FrameLayout rootLayout;
    ImageButton reportButton;
    FrameLayout bottomBar;
    
	
	private ArrayList<String> pictures;
	public int currentIndex=0;
	int startPosition,userId;
	private VelvetiaApp app;
	
	/**
	 * The id sent by reportPicture. It is set by getPicId or the start fallback in onCreate, then
	 * by each swipe.
	 */
	private String pictureId="";
	
	public SwipeTouchHandler swipeDetector;
	
	
	/**
	 * Marks only dotIndex active; for 4 pictures and index 2, dots 0, 1 and 3 become inactive and
	 * dot 2 active. Returns early when no dots exist.
	 */
	private void updatePageDots(int dotIndex)
    {
		
		if(pageDots==null || pageDots.length==0)return;
		for (int i=0;i<pageDots.length;i++)
		{
			if (i==dotIndex)
			{
				pageDots[i].setImageResource(R.drawable.page_control_active);
			}
			else
			{
				pageDots[i].setImageResource(R.drawable.page_control_inactive);
			}
		}
    }
	
	/**
	 * Each call throws the old image view away and loads the picture into a new ZoomableImageView,
	 * so zoom state never carries over from the previous picture.
	 */
	private void showPicture(final int index){
		final DisplayMetrics metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		if(this.pictures!=null){
			VelvetiaUtils.selecetImagePosition = index;
			rootLayout.setVisibility(View.VISIBLE);
			// The view created in buildLayout is the first one removed here, on the first call
			// from onCreate.
			if(currentImageView!=null)rootLayout.removeView(currentImageView);
			currentImageView = new ZoomableImageView(this);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            currentImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            VelvetiaUtils.loadImageJava(this, pictures.get(index), PicType.FULL, currentImageView, false, false, false,PicturesProfileGalleryView::alwaysTrue);
            // The spinner is shown only if the new view still has no source after the load call
            // returns.
            if(!currentImageView.isSourceSet()) loadingSpinner.setVisibility(View.VISIBLE);
            
            // Index 0 puts the image under the spinner, dots and bottom bar, because a FrameLayout
            // draws later children on top.
            rootLayout.addView(currentImageView, 0, layoutParams);
            
            
            
            currentImageView.setOnSourceSetCallback(new ZoomableImageView.SourceSetCallback() {
				
				// The view is captured when the callback is made. If a later swipe has already
				// removed it, getParent() is null, and the old view's late load cannot hide the
				// spinner of the picture now loading.
				View imageView = PicturesProfileGalleryView.this.currentImageView;
								
				@Override
				public void onSourceSet() {
					if(imageView.getParent()!=null){
                    	PicturesProfileGalleryView.this.loadingSpinner.setVisibility(View.INVISIBLE);
                    }
                    
				}
			});
            
		}
		// Runs even when pictures is null; updatePageDots then finds no dots and returns.
		updatePageDots(index);
	}
	
	/**
	 * Needs pageIndicatorLayout from buildLayout. Sizes are raw pixels: 3 pictures give 3 dots of
	 * 10 px with 15 px gaps before the second and third dots, 60 px wide in all.
	 */
	private void createPageDots()
	{
		if(this.pictures==null || this.pictures.size()==0)return;
		int dots = this.pictures.size();
		pageDots = new ImageView[dots];
	
		for(int i = 0; i < dots; i++) {
			pageDots[i] = new ImageView(this);
			
			LinearLayout.LayoutParams pcLayoutParams = new LinearLayout.LayoutParams(0,0);
			pcLayoutParams.width = 10;
			pcLayoutParams.height = 10;
			if(i>0)pcLayoutParams.leftMargin = 15;
			pcLayoutParams.gravity = Gravity.CENTER;
			
			pageDots[i].setLayoutParams(pcLayoutParams);
			pageDots[i].setAdjustViewBounds(true);
			pageDots[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			pageDots[i].setImageResource(R.drawable.page_control_inactive);

			pageIndicatorLayout.addView(pageDots[i]);
		}
	}
	
	/**
	 * Besides returning the id, this stores it in pictureId, so onCreate gets the report id filled
	 * in when the id is found in the list.
	 */
	private String getPicId()
	{
	    final Bundle extras=getIntent().getExtras();
	    if (extras != null) 
	    {
	    	pictureId = extras.getString("picId");
	    	CallerLogger callerLogger=new CallerLogger();
			callerLogger.logCallerInfo(Thread.currentThread(), "perform Report PicturesProfileGalleryView 1:" + pictureId);
	    	return pictureId;
	    }
	    return "";
	}
	
	private int getIntentUserId()
	{
	    final Bundle extras=getIntent().getExtras();
	    if (extras != null) return extras.getInt("userID");
	    return -1;
	}
	
	/**
	 * Sends the tracked pictureId, not a value read from the view, so it relies on onCreate and
	 * onSwipe keeping that field in step.
	 */
	public void reportPicture()
	{
		final CallerLogger callerLogger=new CallerLogger();
		callerLogger.logCallerInfo(Thread.currentThread(), "perform Report PicturesProfileGalleryView");
		
		Intent i = new Intent(this, ComplaintView.class);	
		Bundle b = new Bundle();
		b.putInt("userID", this.userId);
		b.putInt("complaintType", 1);
		b.putString("pictureId", pictureId);
		i.putExtras(b);
		this.startActivity(i);
	}
	
	/**
	 * The same bounds checks as the other gallery keep currentIndex within 0..size-1. pictureId is
	 * updated after showPicture so the report target moves with the picture.
	 */
	@Override
	public void onSwipe(final int direction) 
	{
		   switch(direction) 
		   {
		     case 3: 
		    	 // next picture
		    	 if (this.currentIndex < pictures.size()-1)
		    	 {
		    		 	// showPicture also writes the new index into the shared position.
		    		 	showPicture(++this.currentIndex);
		    	 		pictureId=pictures.get(this.currentIndex);
		    	 		CallerLogger callerLogger=new CallerLogger();
		    			callerLogger.logCallerInfo(Thread.currentThread(), "perform Report PicturesProfileGalleryView 3:" + pictureId);
		    	 }
		    		 
		         break;
		     case 4: 
		    	 // previous picture
		    	 if (this.currentIndex > 0)
		    	 {
		    		 showPicture(--this.currentIndex);
		    	 		pictureId=pictures.get(this.currentIndex);
		    	 		CallerLogger callerLogger=new CallerLogger();
		    			callerLogger.logCallerInfo(Thread.currentThread(), "perform Report PicturesProfileGalleryView 2:" + pictureId);
		    	 }
		    		 
		    	 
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
		// Clearing the shared list makes the next opening finish at once unless a new list is set
		// first.
		this.app.setNearbyList(null);
	   this.finish();
	}
	
	@Override
    public void onCreate(final Bundle savedInstanceState){
        // Window features must be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try{
            this.setContentView(R.layout.large_image_profile_gallery);
        }
        catch(InflateException inflateException){
        	this.finish();
            Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show();
            return;
        }
        
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		this.galleryContainer=(FrameLayout)this.findViewById(R.id.picturesGallery);
		VelvetiaUtils.isComeFromSpatialUserScreen=false;
		
		swipeDetector = new SwipeTouchHandler(this, this);
		
		//test if pictures available
		
		this.app = (VelvetiaApp) this.getApplication();
		
		this.pictures = this.app.getNearbyList();
		// Rejecting an empty list as well as null keeps the get(0) fallback below and the first
		// showPicture from running past the end.
		if (this.pictures==null || this.pictures.isEmpty()) {
			this.finish();
			return;
		}
		
		

		
		// indexOf gives -1 when the id is not in the list; the first picture is shown then.
		VelvetiaUtils.selecetImagePosition = this.startPosition = this.pictures.indexOf(this.getPicId());
		// When the id is found, getPicId has already stored it in pictureId; only this fallback
		// has to set it, to the first picture's id.
		if (this.startPosition < 0) {
			VelvetiaUtils.selecetImagePosition = this.startPosition = 0;
			this.pictureId = this.pictures.get(0);
		}
		this.userId = getIntentUserId();
		
		// Order matters: createPageDots needs pageIndicatorLayout, and showPicture needs
		// rootLayout and loadingSpinner, all made by buildLayout.
		this.buildLayout();
		
		
		this.createPageDots();
		this.showPicture(this.startPosition);
		
		
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		// showPicture has already run in onCreate, so this only syncs currentIndex with the shared
		// position, which equals startPosition on first start.
		this.currentIndex = VelvetiaUtils.selecetImagePosition;
	}
	
	/**
	 * Children go into the frame in draw order: image at index 0, then spinner, page dots and
	 * bottom bar, each drawn above the one before.
	 */
	public void buildLayout()
	{
		getWindowManager().getDefaultDisplay();
		
		rootLayout = new FrameLayout(this);

		
		
		//use ZoomableImageView to display the image
        currentImageView = new ZoomableImageView(this);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        currentImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rootLayout.addView(currentImageView, 0, layoutParams);
        

        this.loadingSpinner = new ProgressBar(this);
        this.loadingSpinner.setIndeterminate(true);
        // Converts 40 dp to pixels for the spinner; at a density of 2.0 that is 80 px.
        int mSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, this.getResources().getDisplayMetrics());;

        final FrameLayout.LayoutParams progressBarLayoutParams =new FrameLayout.LayoutParams(mSize, mSize);
        
        progressBarLayoutParams.gravity=Gravity.CENTER;
		rootLayout.addView(this.loadingSpinner, progressBarLayoutParams);
        
		
		final LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		this.pageIndicatorLayout = new LinearLayout(this);
		this.pageIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		final FrameLayout.LayoutParams pageLayoutParams =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		pageLayoutParams.topMargin = (int)UserProfileFragment.dpToPx(15,this);
		// The dot row is centred horizontally and kept 15 dp below the top of the frame.
		pageLayoutParams.gravity=Gravity.FILL_VERTICAL | Gravity.CENTER_HORIZONTAL;
		rootLayout.addView(this.pageIndicatorLayout, pageLayoutParams);
		
		
		
		
		
		
		
		//bottom buttons
		this.bottomBar=new FrameLayout(this);
		this.bottomBar.setBackgroundResource(R.color.white_transparent_whiter);
		// The bar is 44 dp tall and pinned to the bottom of the frame, over the image.
		final FrameLayout.LayoutParams bottomBarLayoutParams =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) UserProfileFragment.dpToPx(44,this));
		bottomBarLayoutParams.gravity=Gravity.BOTTOM;
		
		
		
		this.reportButton=new ImageButton(this);
		this.reportButton.setImageResource(R.drawable.btn_report1);
		this.reportButton.setBackgroundResource(R.color.transparent);
		this.reportButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		final int p=(int) UserProfileFragment.dpToPx(5,this);
		this.reportButton.setPadding(p, p, p, p);
		
		View.OnClickListener reportButtonHandler = new View.OnClickListener() {
		    public void onClick(final View v) {
		    	PicturesProfileGalleryView.this.reportPicture();
		    }
		};
		this.reportButton.setOnClickListener(reportButtonHandler);
		// The report button is 40 by 28 dp, vertically centred at the right of the bar, 5 dp from
		// the edge.
		final FrameLayout.LayoutParams reportbuttonLayoutParams =new FrameLayout.LayoutParams((int)UserProfileFragment.dpToPx(40,this),(int)UserProfileFragment.dpToPx(28,this));
		reportbuttonLayoutParams.gravity=Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		reportbuttonLayoutParams.rightMargin=(int)UserProfileFragment.dpToPx(5,this);
		this.bottomBar.addView(reportButton,reportbuttonLayoutParams);
		
		
		
        
        rootLayout.addView(this.bottomBar, bottomBarLayoutParams);
        
		// Index 0 places the built frame beneath any views the inflated container already holds.
		this.galleryContainer.addView(rootLayout, 0, linearLayoutParams);
	}
	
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
