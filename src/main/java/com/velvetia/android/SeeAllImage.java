/*
 * Picture grid opened from the gallery. Its adapter takes the picture ids from the shared
 * VelvetiaUtils.info, and its title from VelvetiaUtils.selectedUserName. Tapping a cell hands the
 * result back through shared state, not an activity result.
 */
package com.velvetia.android;

import android.os.Bundle;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvetia.android.Utils.VelvetiaUtils;

import app.adapters.ImageListAdapter;

/**
 * Grid of the pictures in VelvetiaUtils.info, titled with the selected user's name. Tapping a cell
 * closes the screen instead of opening anything.
 */
public class SeeAllImage extends BaseActivity implements AdapterView.OnItemClickListener {

	TextView titleView;
	GridView gridView;
	
	
    @Override
    public void onCreate(final Bundle savedInstanceState){
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try{
            this.setContentView(R.layout.see_all_file);
        }
        catch(InflateException inflateException){
        	this.finish();
            Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show();
            return;
        }
	
		this.titleView=(TextView)this.findViewById(R.id.txtProfileTitle1);
		this.gridView = (GridView)this.findViewById(R.id.usersGridView1);
		ImageListAdapter gridAdapter = new ImageListAdapter(this, -1, VelvetiaUtils.info.getPictureIds());
		this.titleView.setText(VelvetiaUtils.selectedUserName);
		
		this.gridView.setAdapter(gridAdapter);
		
		this.gridView.setOnItemClickListener(this);
    }
    
    @Override
    public void onItemClick(final AdapterView<?> a, final View v, final int position, final long id){
    	
    	// The gallery's onStart reads this shared position when it comes back to the front, so the
    	// tapped cell's picture is shown next.
    	VelvetiaUtils.selecetImagePosition=position;
    	SeeAllImage.this.finish();
	}
}
