/*
 * Edits one piece of styled text: the user types into an EditText and picks a font, a size from a
 * strip of preview images, and a color from a dialog. The chosen typeface, color and size live in
 * static fields, so they carry over to the next time the screen opens, and onCreate restores them
 * or fills in defaults. Two inner adapters feed the Gallery strips with one preview drawable per
 * entry, and the click listeners map the tapped position to an asset font or a size. The done
 * button stores the text in a static field and returns RESULT_OK with an empty intent.
 */
package com.evnonex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.colorfx.android.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextActivity extends Activity
  implements android.view.View.OnClickListener{
	
	public ImageView fontStyleButton;
	public ImageView fontColorButton;
	public ImageView fontSizeButton;
	public ImageView textDoneButton;
	public LinearLayout fontStyleLayout;
	public LinearLayout fontSizeLayout;
	public EditText textEdit;	
	public Gallery fontStyleGallery;
	public Gallery fontSizeGallery;	
	
	/**
	 * Font previews, in the order the style gallery's listener maps positions to asset files;
	 * index 0 is the first font file and index 8 the last, so the two lists must change together.
	 */
	public Integer[] fontDrawables = new Integer[]{
		R.drawable.font1_creator, 
		R.drawable.font2_gangnam, 
		R.drawable.font3_greet,
		R.drawable.calcula,
		R.drawable.font5_little, 
		R.drawable.font6_miss, 
		R.drawable.font7_miss,			
		R.drawable.font9_riesling,
		R.drawable.beacon		
	};	
	
	/**
	 * Size previews for 22 to 98 in steps of 4; position p in this array matches size 22 + 4p in
	 * the size listener.
	 */
	public Integer[] sizeDrawables = new Integer[]{
		R.drawable.text_22,
		R.drawable.text_26,
		R.drawable.text_30,
		R.drawable.text_34,
		R.drawable.text_38,
		R.drawable.text_42,
		R.drawable.text_46,
		R.drawable.text_50,
		R.drawable.text_54,
		R.drawable.text_58,
		R.drawable.text_62,
		R.drawable.text_66,
		R.drawable.text_70,
		R.drawable.text_74,
		R.drawable.text_78,
		R.drawable.text_82,
		R.drawable.text_86,
		R.drawable.text_90,
		R.drawable.text_94,
		R.drawable.text_98,
	};
	
	/**
	 * Static, so the values outlive this activity and are reapplied on the next onCreate; they
	 * also carry the result, since the done button returns an intent without extras.
	 */
	public  static String text;
	public static	Typeface fontTypeface;
	public static int textColor;
	public static float textSize;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textsyles);	
		textEdit = (EditText) findViewById(R.id.text_edt);

		// A null typeface means none has been chosen yet, so the default is applied and stored.
		if( fontTypeface == null){
			textEdit.setTypeface(Typeface.DEFAULT);
			fontTypeface =  Typeface.DEFAULT;
		}
		else{
			
			textEdit.setTypeface(fontTypeface);
		}
		
		// A stored color of 0 counts as unset and becomes white, so a picked color of 0 (fully
		// transparent black) is also replaced by white the next time.
		if(textColor == 0){
			textEdit.setTextColor(Color.WHITE);
			textColor = Color.WHITE;
		}
		else{
			textEdit.setTextColor(textColor);
		}
		
		// A size of 0 counts as unset and becomes 100; setTextSize with a float uses sp units.
		if(textSize == 0.0){
			textEdit.setTextSize(100);
			textSize = 100;
		}
		else{		
			textEdit.setTextSize(textSize);
		}
				
		fontStyleLayout = (LinearLayout)findViewById(R.id.fint_style_lay);		
		fontSizeLayout = (LinearLayout)findViewById(R.id.font_size_lay);		
		// The style strip starts visible and the size strip hidden; onClick switches between them.
		fontSizeLayout.setVisibility(View.GONE);
		
		fontStyleButton = (ImageView) findViewById(R.id.font_style_but);
		fontStyleButton.setOnClickListener(this);			
		
		fontColorButton = (ImageView) findViewById(R.id.font_color_but);
		fontColorButton.setOnClickListener(this);			
		
		fontSizeButton = (ImageView) findViewById(R.id.font_size_but);
		fontSizeButton.setOnClickListener(this);	
		
		textDoneButton = (ImageView) findViewById(R.id.text_done_but);
		textDoneButton.setOnClickListener(this);		
		
		fontStyleGallery = (Gallery) findViewById(R.id.font_style_ga);
		fontStyleGallery.setAdapter(new FontAdapter(this));
		fontStyleGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {				
				// Positions 0 to 8 map to asset fonts in the same order as fontDrawables; any
				// other position leaves the current typeface in place.
				if(position == 0)
				fontTypeface = Typeface.createFromAsset(getAssets(), "Creator_Campotype_smcp.otf");
				else if(position == 1)
				fontTypeface = Typeface.createFromAsset(getAssets(), "Gangnam.ttf");
				else if(position == 2)
				fontTypeface = Typeface.createFromAsset(getAssets(), "GREEB___.ttf");	
				else if(position == 3)
				fontTypeface = Typeface.createFromAsset(getAssets(), "Calcula.ttf");
				
				else if(position == 4)
				fontTypeface = Typeface.createFromAsset(getAssets(), "Little Snorlax.ttf");			
				else if(position == 5)
				fontTypeface = Typeface.createFromAsset(getAssets(), "Miss Smarty Pants Skinny.ttf");	
				else if(position == 6)
				fontTypeface = Typeface.createFromAsset(getAssets(), "Miss Smarty Pants.ttf");	
				else if(position == 7)
				fontTypeface = Typeface.createFromAsset(getAssets(), "riesling.ttf");
				else if(position == 8)
				fontTypeface = Typeface.createFromAsset(getAssets(), "beacon.ttf");
				
				
				textEdit.setTypeface(fontTypeface);
			}
		});
		
		fontSizeGallery = (Gallery) findViewById(R.id.font_size_ga);
		fontSizeGallery.setAdapter(new SizeAdapter(this));
		fontSizeGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {				
				// Position p gives 22 + 4p, e.g. position 5 gives 42 and position 19 gives 98; any
				// other position returns early and leaves textSize unchanged.
				float size = 0; 
					if(position == 0)			
						size = 22;	
					else if(position == 1)				
						size = 26;
					else if(position == 2)			
						size = 30;
					else if(position == 3)			
						size = 34;
					else if(position == 4)			
						size = 38;
					else if(position == 5)			
						size = 42;
					else if(position == 6)			
						size = 46;
					else if(position == 7)			
						size = 50;
					else if(position == 8)			
						size = 54;
					else if(position == 9)			
						size = 58;
					else if(position == 10)			
						size = 62;
					else if(position == 11)			
						size = 66;
					else if(position == 12)			
						size = 70;
					else if(position == 13)			
						size = 74;
					else if(position == 14)			
						size = 78;
					else if(position == 15)			
						size = 82;
					else if(position == 16)			
						size = 86;
					else if(position == 17)			
						size = 90;
					else if(position == 18)			
						size = 94;
					else if(position == 19)			
						size = 98;
					else
						return;
				
				textSize = size;
				 textEdit.setTextSize(size);
			}
		});
	}	
	
	 /**
	  * Serves one preview ImageView per size entry; getItem and getItemId both return the position
	  * itself.
	  */
	 public class SizeAdapter extends BaseAdapter {			
			
			public Context context;
			public int backgroundRes;

	        public SizeAdapter(TextActivity context){         	        	 
	        	this.context = context;
	        }
	        
	        @Override
	        public int getCount() {
	            return sizeDrawables.length;
	        }

	        @Override
	        public Object getItem(int position) {
	            return position;
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	        	// A new view is built on every call and convertView is not reused; backgroundRes
	        	// is 0 unless set from outside, and a resource id of 0 clears the background.
	        	ImageView iv = new ImageView(context);
	        	iv.setImageResource(sizeDrawables[position]);
	        	iv.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
	        	iv.setBackgroundResource(backgroundRes);	        	
	           return iv;
	      }
	 }	
	    /**
	     * Works like SizeAdapter but over fontDrawables, so the style gallery has one entry per
	     * font.
	     */
	    public class FontAdapter extends BaseAdapter {			
			
			public Context context;
			public int backgroundRes;

        public FontAdapter(TextActivity context){         	        	 
        	this.context = context;
        }
        
        @Override
        public int getCount() {
            return fontDrawables.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ImageView iv = new ImageView(context);
        	iv.setImageResource(fontDrawables[position]);
        	iv.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        	iv.setBackgroundResource(backgroundRes);	        	
           return iv;
      }
 }

	@Override
	public void onClick(View v) {		
		switch(v.getId()){
		case R.id.font_style_but:
			fontStyleLayout.setVisibility(View.VISIBLE);
			fontSizeLayout.setVisibility(View.GONE);
			break;
			
		case R.id.font_color_but:
			showColorPicker();
			break;

		case R.id.font_size_but:
			fontSizeLayout.setVisibility(View.VISIBLE);
			fontStyleLayout.setVisibility(View.GONE);
			break;
			
		case R.id.text_done_but:
			// The text is stored even when blank, but a blank or whitespace-only entry shows a
			// toast and keeps the screen open.
			text = textEdit.getText().toString();		
			if(text.trim().length() == 0){
				Toast.makeText(getApplicationContext(), "Please Enter Some Message", Toast.LENGTH_SHORT).show();
				return;
				}
			// The intent carries no extras; the entered text, font, color and size stay in the
			// static fields.
			setResult(RESULT_OK, new Intent());
			finish();
			break;			
			
		}		
	}
 	   
    /**
     * Opens a color dialog that starts at green rather than at the current color; OK saves and
     * applies the picked color, and cancel changes nothing.
     */
    public  void showColorPicker() {

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.GREEN, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                textColor  = color;
               textEdit.setTextColor(color);
            }
        });
        dialog.show();
    }
    
    
}
