package com.velvetia.android;

import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the list of benefits.
 */
public class BenefitsView extends BaseActivity 
{	
	private ListView listView;
	private String[] lines;
	private View backButton;
	
	public class BenefitsAdapter extends ArrayAdapter<String> 
	{
		// Holds a reference to the Activity using the adapter
		private final Context context;
		// Holds a reference to the data the Adapter manages
		private final String[] items;

		// Constructor
		public BenefitsAdapter(Context context, int textViewResourceId, String[] objects) 
		{
			super(context, textViewResourceId, objects);
			this.context = context;
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated for every position, and convertView is never reused.
			View rowView = inflater.inflate(R.layout.benefit_layout, parent, false);
			TextView textView = (TextView) rowView.findViewById(R.id.benefits_row_text);
			textView.setText(this.items[position]);
			return rowView;
		}

		@Override
		public int getCount() 
		{
			// The count is always the full array length, so every split line gets a row.
			return this.items.length;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// No Title Bar
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.benefits_layout);
		}
		catch (InflateException e)
		{
			// If inflating fails, the activity finishes with a toast and the rest of setup is
			// skipped.
			finish();
			Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show();
			return;
		}
		// Keep screen on while Activity is visible
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Find the list view
		listView = (ListView)findViewById(R.id.benefits_list_view);
		// Split the text.
		String text = getResources().getString(R.string.BENEFITS_TEXT);
		String delimiter = "\n\n";
		lines = text.split(delimiter);
		backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		// Paragraphs are normally separated by blank lines. If the text has none, it is split on
		// single line breaks instead. Example: "a\nb" gives one piece for "\n\n", then two pieces
		// for "\n". The adapter's -1 resource id is never used, because getView inflates its own
		// row layout.
		if (lines.length <= 1)
		{
			delimiter = "\n";
			lines = text.split(delimiter);
		}
		// Bind the data to the list view through an adapter
		listView.setAdapter(new BenefitsAdapter(this, -1, lines));
	}
}
