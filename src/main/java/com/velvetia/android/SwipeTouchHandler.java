package com.velvetia.android;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeTouchHandler extends GestureDetector.SimpleOnGestureListener
{
    private Activity activity;
    private GestureDetector detector;
    private SwipeCallback callback;
    private int minDistance = 10;
    private int maxTapDelay = 350;
    private int minVelocity = 30;
    // 1 cancels every event, 2 lets taps through and cancels swipes
    private int touchMode = 2;
    private boolean enabled = true;
    private boolean tapPending = false;
    
    //feeds the event to the gesture detector and rewrites its action according to the touch mode
    public void dispatchTouch(MotionEvent event)
    {    	
    	// When disabled, the detector is not fed and the event passes on unchanged.
    	if(!enabled)
    	{
    		return;
    	}
        // The detector sees every event first. It returns true for accepted flings and for
        // double-tap events, so in mode 2 both arrive as ACTION_CANCEL.
        boolean detectorResult = detector.onTouchEvent(event);

        switch(touchMode)
        {
        case 2:
        {
            // -13 is not a MotionEvent action. It is only the mark that onSingleTapConfirmed puts
            // on a confirmed tap before redispatching it.
            if(event.getAction() == -13)
            {
                //convert the marked tap back to actionup
                event.setAction(MotionEvent.ACTION_UP);

            }
            else if(detectorResult)
            {
                //swipe detected - cancel the event
               event.setAction(MotionEvent.ACTION_CANCEL);
            }
            else if(tapPending)
            {
            	// After onSingleTapUp, the next event that is neither marked nor consumed by the
            	// detector is passed on as ACTION_DOWN, once.
            	event.setAction(MotionEvent.ACTION_DOWN);
            	tapPending = false;
            }
            
            //else just do nothing and the default motion events will be processed
            break;
        }
        case 1:
        {
            //cancel the touch event 
           event.setAction(MotionEvent.ACTION_CANCEL);
            break;
        }
        }
        
    }
    
    public SwipeTouchHandler(Activity activity, SwipeCallback callback)
    {
        this.activity = activity;
        this.detector = new GestureDetector(activity, this);
        this.callback = callback;
    }
    
    
	
	/**
	 * Only horizontal movement counts. Speed must exceed 30 px/s and travel must exceed 10 px, so
	 * an 8 px flick is ignored at any speed. Direction 3 is right to left and 4 is left to right.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		
		boolean flung;
        float dX = Math.abs(e1.getX()-e2.getX());

        //process it as a fling
        if (Math.abs(velocityX) > minVelocity && dX > minDistance)
        {
            //The fling is valid so process the fling movement
            if (e1.getX() > e2.getX())
            {
                //right to left
                callback.onSwipe(3);
            }
            else
            {
                //left to right
                callback.onSwipe(4);
           }
            flung = true;
        }
        else
        {
        	flung = false;
        }
		
		return flung;
	}
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if(touchMode == 2)
        {
            //mark the event so dispatchTouch turns it into an actionup, then redispatch it
            event.setAction(-13);
            activity.dispatchTouchEvent(event);
        }

        return false;
    }

    //double taps go to the callback and are consumed
    @Override
    public boolean onDoubleTap(MotionEvent event)
    {
        callback.onDoubleTapped();
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event)
    {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event)
    {
    	tapPending  = true;
     	return false;
    }
    
    public interface SwipeCallback
    {
        public void onSwipe(int direction);
        public void onDoubleTapped();

    }
}
