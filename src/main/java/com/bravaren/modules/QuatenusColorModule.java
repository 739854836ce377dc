/*
 * Shows a button tile whose background and text colors come from a QuatenusColorModuleType, with a
 * title and an optional image. getView inflates the layout, applies the colors and the image, and
 * routes ripple clicks to start, which reports the tag to the listener. When there is an image, a
 * one-shot pre-draw listener positions it once it has been measured, according to imagePosition.
 * The image and the listener are transient, so after deserialization the tile has no image and
 * ignores taps until setListener is called.
 */
package com.bravaren.modules;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevan.view.AutoResizeTextView;
import com.bravaren.R;

import java.io.Serializable;

public class QuatenusColorModule implements IQuatenusModule, Serializable {

	// Members
	int tag;
	String name;
	QuatenusColorModuleType type;
	transient Drawable image;
	private transient OnClickListener listener;
	private int imagePosition;

	/**
	 * Each constant holds three resource ids: a background color, a text color and a button
	 * drawable. getView reads only the two colors.
	 */
	public static enum QuatenusColorModuleType {
		WHITE(R.color.q_color_module_white_background, R.color.q_color_module_white_text, R.drawable.button_white),
		BLACK(R.color.q_color_module_black_background, R.color.q_color_module_black_text, R.drawable.button_black),
		RED(R.color.q_color_module_red_background, R.color.q_color_module_red_text, R.drawable.button_red),
		GREEN(R.color.q_color_module_green_background, R.color.q_color_module_green_text, R.drawable.button_green),
		BLUE(R.color.q_color_module_blue_background, R.color.q_color_module_blue_text, R.drawable.button_blue),
		YELLOW(R.color.q_color_module_yellow_background, R.color.q_color_module_yellow_text, R.drawable.button_yellow),
		ORANGE(R.color.q_color_module_orange_background, R.color.q_color_module_orange_text, R.drawable.button_orange);

		private int colorBackgroundRes;
		private int colorTextRes;
		private int drawableBackgroundRes;

		private QuatenusColorModuleType(int colorBackgroundRes, int colorTextRes, int drawableBackgroundRes) {
			this.colorBackgroundRes = colorBackgroundRes;
			this.colorTextRes = colorTextRes;
			this.drawableBackgroundRes = drawableBackgroundRes;
		}

		public int getColorBackgroundRes() {
			return colorBackgroundRes;
		}
	
		public int getColorTextRes() {
			return colorTextRes;
		}
	

		public int getDrawableBackgroundRes() {
			return drawableBackgroundRes;
		}

	}

	private static final long serialVersionUID = -3461064073242737196L;

	/**
	 * No image, so imagePosition has no effect.
	 */
	public QuatenusColorModule(int tag, String name, QuatenusColorModuleType type, OnClickListener listener) {
		this(tag, name, type, null, listener);
	}

	public QuatenusColorModule(int tag, String name, QuatenusColorModuleType type, Drawable image, OnClickListener listener) {
		// imagePosition 0 means centered.
		this(tag, name, type, image, 0, listener);
	}

	public QuatenusColorModule(int tag, String name, QuatenusColorModuleType type, Drawable image, int imagePosition, OnClickListener listener) {
		this.tag = tag;
		this.name = name;
		this.type = type;
		this.listener = listener;
		this.image = image;
		this.imagePosition = imagePosition;
	}

	@Override
	public View getView(Context context, int itemWidth, int height) {

		int layout = R.layout.color_button_module;

		View view = ((Activity) context).getLayoutInflater().inflate(layout, null);
		// b is used without a null check when its background is set, so the layout must contain
		// colorlayout.
		RelativeLayout b = (RelativeLayout) view.findViewById(R.id.colorlayout);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, height - 10));

		} else
			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, height));

		TextView textView = ((TextView) b.findViewById(R.id.title));
		ImageView imageView = ((ImageView) b.findViewById(R.id.image));
		if (image != null && imageView != null) {
			imageView.setImageDrawable(image);
			// setX and setY need Honeycomb (API 11) or later. On older versions the image keeps
			// the place the layout gives it.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {

						// The listener removes itself so the shift is applied only once. Otherwise
						// each redraw would read the already shifted x and y and move the image
						// further.
						imageView.getViewTreeObserver().removeOnPreDrawListener(this);
						updateImageViewPosition(imageView);

						return true;
					}
				});
			}

		}

		if (textView != null) {

			// Define text size
			textView.setTextSize(40);

			textView.setText(name);
			// The text color comes from the type's text color resource; a null type would throw
			// here.
			textView.setTextColor(context.getResources().getColor(type.getColorTextRes()));

			// Define max text size
			if (textView instanceof AutoResizeTextView) {
				((AutoResizeTextView) textView).setMaxTextSize(50);
			}

		}

		b.setBackgroundColor(context.getResources().getColor(type.getColorBackgroundRes()));

		view.findViewById(R.id.ripple).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				QuatenusColorModule.this.start();
			}
		});

		return view;
	}

	/**
	 * These are the fractions of the image's measured size by which a corner image is pushed
	 * beyond its corner.
	 */
	private static final double OFFSET_X_MULT = 0.25;
	private static final double OFFSET_Y_MULT = 0.25;

	/**
	 * Adds alignment rules and a scale type for imagePosition, then writes back x and y, which are
	 * the current position plus a quarter offset. For a 120 by 80 image in position 1 at (0, 0),
	 * the result is x = 0 - 30 = -30 and y = 0 - 20 = -20, so part of the image sticks out past
	 * the top-left corner.
	 */
	private void updateImageViewPosition(ImageView imageView) {

		int height = imageView.getMeasuredHeight();
		int width = imageView.getMeasuredWidth();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

		int x = (int) imageView.getX();
		int y = (int) imageView.getY();

		switch (imagePosition) {
		// No offset is added here, so x and y are written back unchanged.
		case 0: // centered
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			break;
		case 1:
			// left-top
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			x -= (int) (width * OFFSET_X_MULT);
			y -= (int) (height * OFFSET_Y_MULT);
			
			break;
		case 2:
			// right-top
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			// For the right corners x grows, for example by 30 for a width of 120, pushing the
			// image past the right edge.
			x += (int) (width * OFFSET_X_MULT);
			y -= (int) (height * (OFFSET_Y_MULT));
			
			break;
		case 3:
			// left-bottom
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			x -= (int) (width * OFFSET_X_MULT);
			y += (int) (height * (OFFSET_Y_MULT));
			
			break;
		case 4:
			// right-bottom
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			x += (int) (width * OFFSET_X_MULT);
			y += (int) (height * (OFFSET_Y_MULT));
			
			break;

		// Any other value adds no rule and keeps the scale type, and the position is written back
		// as read.
		default:
			break;
		}

		imageView.setLayoutParams(layoutParams);
		imageView.setX(x);
		imageView.setY(y);

	}

	@Override
	public void start() {

		// Reports this tile's tag, or does nothing if no listener is set.
		if (listener != null)
			listener.onClick(tag);

	}

	@Override
	public void setListener(OnClickListener listener) {

		this.listener = listener;

	}

}
