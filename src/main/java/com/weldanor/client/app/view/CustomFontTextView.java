/*
 * A TextView that loads its typeface from the app's assets/fonts folder. The XML constructors read
 * the font name from the first attribute of the CustomFontTextView styleable. The code constructor
 * takes the name directly, and both then apply it. An empty or missing name falls back to
 * Roboto-Regular.ttf.
 */
package com.weldanor.client.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.weldanor.client.R;

public class CustomFontTextView extends TextView {
	private String fontName;

	private final Context context;

	public CustomFontTextView(Context context, String fontName) {
		super(context);
		this.context = context;
		this.setCustomFontDefinedByUser(context, fontName);
	}

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.getAttributes(attrs);
		this.setCustomFontDefinedByUser(context, fontName);
	}

	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.getAttributes(attrs);
		this.setCustomFontDefinedByUser(context, fontName);
	}

	private void getAttributes(AttributeSet attrs) {
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
		// Index 0 is the first attribute declared in the styleable. It is null when the XML omits
		// it, which then leads to the default font.
		fontName = attributes.getString(0);
		attributes.recycle();
	}

	private void setCustomFontDefinedByUser(Context context, String fontName) {
		String fontNameParsed = fontName;
		if (TextUtils.isEmpty(fontName)) {
			fontNameParsed = "Roboto-Regular.ttf";
		} else {
			// Append the extension only when the name has none
			String[] fontNameSplited = fontName.split("\\.");
			if (fontNameSplited.length < 2) {
				fontNameParsed = fontNameParsed + ".ttf";
			}
		}
		// createFromAsset throws when the file is not in assets, so the name must match an asset
		// exactly.
		Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNameParsed);
		this.setTypeface(font);
	}

}
