/*
 * Lets the user type a caption and choose its font, size and colour, previewing each choice on the
 * input field, then returns the choices to the caller. Two Gallery strips, filled by the inner
 * adapters, map a tapped position to a font file or a text size; the colour comes from an
 * AmbilWarna picker dialog. Colour, size, typeface and text are static fields, so textSize and
 * selectedTypeface keep their last values across instances, while onCreate resets textColor to
 * white. Done returns text, textcolor, textsize and typeface, the last being the font's asset file
 * name.
 */
package com.ralvenor.gridcollage;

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
import android.widget.TextView;
import android.widget.Toast;

import app.shared.res.Anims;
import app.shared.res.Drawables;
import app.shared.res.Ids;
import app.shared.res.Layouts;

import yuku.ambilwarna.AmbilWarnaDialog;

public class GridcollageTextActivity1 extends Activity implements
		View.OnClickListener
{
	public static Typeface selectedTypeface;
	public TextView addTextLabel, fontLabel, sizeLabel, colorLabel;
	public static int textColor;
	/**
	 * Starts at 100 and is not reset in onCreate, so a new instance begins with the size chosen
	 * last.
	 */
	public static float textSize = 100;
	public static String enteredText;
	/**
	 * Asset file name of the chosen font; stays null until a font is tapped and is returned as the
	 * "typeface" extra.
	 */
	public String selectedFontName = null;
	public EditText inputField = null;

	public LinearLayout fontsButton, colorButton, sizeButton,doneButton;
	public LinearLayout fontStyleLayout, fontSizeLayout;
	public Gallery fontGallery, sizeGallery;

	/**
	 * Order must match fontThumbnails and the position branches in the font listener, since all
	 * three are indexed by the same Gallery position.
	 */
	public String[] fontFileNames = { "Creator_Campotype_smcp.otf", "Gangnam.ttf",
			"GREEB___.ttf", "ITCEDSCR.TTF", "Little Snorlax.ttf",
			"Miss Smarty Pants Skinny.ttf", "Miss Smarty Pants.ttf",
			"POSTOFFICE.ttf", "riesling.ttf", "SouthernAire_Personal_Use_Only.ttf" };

	public Integer[] fontThumbnails = { Drawables.font1_creator, Drawables.font2_gangnam,
			Drawables.font3_greet, Drawables.font4_itcedscr, Drawables.font5_little,
			Drawables.font6_miss, Drawables.font7_miss, Drawables.font8_postoffice,Drawables.font9_riesling,
			Drawables.font10_southern };

	/**
	 * Twenty thumbnails, one for each size from 22 to 98 in steps of 4, matching the branches of
	 * the size listener.
	 */
	public Integer[] sizeThumbnails = { Drawables.text_22, Drawables.text_26, Drawables.text_30,
			Drawables.text_34, Drawables.text_38, Drawables.text_42,
			Drawables.text_46, Drawables.text_50, Drawables.text_54,
			Drawables.text_58, Drawables.text_62, Drawables.text_66,
			Drawables.text_70, Drawables.text_74, Drawables.text_78,
			Drawables.text_82, Drawables.text_86, Drawables.text_90,
			Drawables.text_94, Drawables.text_98 };

	public void showColorPicker()
	{
		// The dialog opens on opaque green rather than on the current textColor; cancelling leaves
		// the colour unchanged.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, 0xFF00FF00,
				new AmbilWarnaDialog.OnAmbilWarnaListener()
				{
					// executes when cancel button is clicked
					public void onCancel(AmbilWarnaDialog dialog)
					{
					}

					// executes when ok button is clicked
					public void onOk(AmbilWarnaDialog dialog, int color)
					{
						// Stored for the result and applied at once to the preview.
						textColor = color;
						inputField.setTextColor(color);
					}
				});
		dialog.show();
	}

	public void onBackPressed()
	{
		super.onBackPressed();
		// Swaps in slide animations for the closing transition.
		overridePendingTransition(Anims.slide_in_left, Anims.slide_out_right);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == Ids.btnFonts)
		{
			// Fonts and Size each show their own gallery and hide the other, so only one strip is
			// visible at a time.
			fontStyleLayout.setVisibility(View.VISIBLE);
			fontSizeLayout.setVisibility(View.GONE);
		} else if (id == Ids.btnSize)
		{
			fontStyleLayout.setVisibility(View.GONE);
			fontSizeLayout.setVisibility(View.VISIBLE);
		} else if (id == Ids.btnColor)
		{
			showColorPicker();
		} else if (id == Ids.btnDoneText)
		{
			enteredText = inputField.getText().toString();
			// Empty text keeps the activity open with a toast; text of only spaces is accepted
			// because it is not trimmed.
			if (enteredText.length() == 0)
			{
				Toast.makeText(getApplicationContext(),
						"Please Enter Some Message", Toast.LENGTH_SHORT)
						.show();
			} else
			{
				Intent data = new Intent();
				data.putExtra("text", enteredText);
				data.putExtra("textcolor", textColor);
				data.putExtra("textsize", textSize);
				// The font goes back as its asset file name, or null when no font was tapped.
				data.putExtra("typeface", selectedFontName);
				setResult(RESULT_OK, data);
				// Set before finish, with the same slide animations as back.
				overridePendingTransition(Anims.slide_in_left,
						Anims.slide_out_right);
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(Layouts.textsyles1);

		// The label font is loaded from the fonts/ folder of assets, while the selectable fonts
		// are loaded from the assets root.
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/roboto_light.ttf");

		fontLabel = (TextView) findViewById(Ids.btn_font_text);
		colorLabel = (TextView) findViewById(Ids.btn_color_text);
		sizeLabel = (TextView) findViewById(Ids.btn_size_text);
		addTextLabel = (TextView) findViewById(Ids.addtextview);

		fontLabel.setTypeface(myTypeface);
		colorLabel.setTypeface(myTypeface);
		sizeLabel.setTypeface(myTypeface);
		addTextLabel.setTypeface(myTypeface);

		inputField = (EditText) findViewById(Ids.text_edt);
		// textColor is static, so it is reset here to match the white preview; textSize is left as
		// it was.
		textColor = Color.WHITE;
		inputField.setTextColor(Color.WHITE);
		// TextView.setTextSize(float) reads the value as sp, so the default preview is 100sp.
		inputField.setTextSize(textSize);

		fontStyleLayout = (LinearLayout) findViewById(Ids.font_style_lay);
		fontSizeLayout = (LinearLayout) findViewById(Ids.font_size_lay);

		fontsButton = (LinearLayout) findViewById(Ids.btnFonts);
		fontsButton.setOnClickListener(this);
		colorButton = (LinearLayout) findViewById(Ids.btnColor);
		colorButton.setOnClickListener(this);
		sizeButton = (LinearLayout) findViewById(Ids.btnSize);
		sizeButton.setOnClickListener(this);
		doneButton = (LinearLayout) findViewById(Ids.btnDoneText);
		doneButton.setOnClickListener(this);



		fontGallery = (Gallery) findViewById(Ids.font_style_ga);
		fontGallery.setAdapter(new FontStyleAdapter(this));
		fontGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id)
			{
				// Each position loads the asset at the same index of fontFileNames, and a new
				// Typeface is created on every tap.
				if (position == 0)
					selectedTypeface = Typeface.createFromAsset(getAssets(),
							"Creator_Campotype_smcp.otf");
				else if (position == 1)
					selectedTypeface = Typeface.createFromAsset(getAssets(),
							"Gangnam.ttf");
				else if (position == 2)
					selectedTypeface = Typeface.createFromAsset(getAssets(),
							"GREEB___.ttf");
				else if (position == 3)
					selectedTypeface = Typeface.createFromAsset(getAssets(),
							"ITCEDSCR.TTF");
				else if (position == 4)
					selectedTypeface = Typeface.createFromAsset(getAssets(),
							"Little Snorlax.ttf");
				else if (position == 5)
					selectedTypeface = Typeface.createFromAsset(getAssets(),
							"Miss Smarty Pants Skinny.ttf");
				else if (position == 6)
					selectedTypeface = Typeface.createFromAsset(getAssets(),
							"Miss Smarty Pants.ttf");
				else if (position == 7)
					selectedTypeface = Typeface.createFromAsset(getAssets(),
							"POSTOFFICE.ttf");
				else if (position == 8)
					selectedTypeface = Typeface.createFromAsset(getAssets(),
							"riesling.ttf");
				else if (position == 9)
					selectedTypeface = Typeface.createFromAsset(getAssets(),
							"SouthernAire_Personal_Use_Only.ttf");

				// Indexing fontFileNames directly works because FontStyleAdapter reports exactly
				// as many items as there are names.
				selectedFontName = fontFileNames[position];

				inputField.setTextSize(textSize);
				inputField.setTypeface(selectedTypeface);

			}

		});

		sizeGallery = (Gallery) findViewById(Ids.font_size_ga);
		sizeGallery.setAdapter(new FontSizeAdapter(this));
		sizeGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id)
			{
				// Position p gives 22 + 4p, e.g. position 5 gives 42; any other position returns
				// without changing the size.
				if (position == 0)
					textSize = 22.0f;
				else if (position == 1)
					textSize = 26.0f;
				else if (position == 2)
					textSize = 30.0f;
				else if (position == 3)
					textSize = 34.0f;
				else if (position == 4)
					textSize = 38.0f;
				else if (position == 5)
					textSize = 42.0f;
				else if (position == 6)
					textSize = 46.0f;
				else if (position == 7)
					textSize = 50.0f;
				else if (position == 8)
					textSize = 54.0f;
				else if (position == 9)
					textSize = 58.0f;
				else if (position == 10)
					textSize = 62.0f;
				else if (position == 11)
					textSize = 66.0f;
				else if (position == 12)
					textSize = 70.0f;
				else if (position == 13)
					textSize = 74.0f;
				else if (position == 14)
					textSize = 78.0f;
				else if (position == 15)
					textSize = 82.0f;
				else if (position == 16)
					textSize = 86.0f;
				else if (position == 17)
					textSize = 90.0f;
				else if (position == 18)
					textSize = 94.0f;
				else if (position == 19)
					textSize = 98.0f;
				else
					return;

				inputField.setTextSize(textSize);
			}
		});

	}

	/**
	 * Feeds fontThumbnails to the font gallery; its count keeps tapped positions within the
	 * listener's branches 0 to 9.
	 */
	public class FontStyleAdapter extends BaseAdapter
	{

		public Context context;
		/**
		 * Stays 0 unless assigned, and setBackgroundResource(0) leaves each item without a
		 * background.
		 */
		public int itemBackground;

		public FontStyleAdapter(GridcollageTextActivity1 c)
		{
			context = c;
		}

		// returns the number of images
		public int getCount()
		{
			return fontThumbnails.length;
		}

		// returns the position of an item
		public Object getItem(int position)
		{
			// The position serves as both item and id, and the position is all the click listeners
			// use.
			return position;
		}

		// returns the ID of an item
		public long getItemId(int position)
		{
			return position;
		}

		// returns an ImageView view
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new ImageView is built on every call; convertView is not reused.
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(fontThumbnails[position]);

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(itemBackground);

			return imageView;
		}
	}

	/**
	 * Same pattern for the 20 size thumbnails, whose positions match the size listener's branches
	 * 0 to 19.
	 */
	public class FontSizeAdapter extends BaseAdapter
	{

		public Context context;
		public int itemBackground;

		public FontSizeAdapter(GridcollageTextActivity1 c)
		{
			context = c;
		}

		// returns the number of images
		public int getCount()
		{
			return sizeThumbnails.length;
		}

		// returns the position of an item
		public Object getItem(int position)
		{
			return position;
		}

		// returns the ID of an item
		public long getItemId(int position)
		{
			return position;
		}

		// returns an ImageView view
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(sizeThumbnails[position]);

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(itemBackground);

			return imageView;
		}
	}

	@Override
	public void onStart()
	{
		// Does nothing beyond the superclass.
		super.onStart();

	}

}
