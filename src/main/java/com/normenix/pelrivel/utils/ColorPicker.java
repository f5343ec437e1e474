/*
 * Shows a horizontally scrolling strip of colour swatches taken from a string-array resource, with
 * a coloured marker bar that shows and animates the current choice. The constructor parses the
 * colours and then builds one FrameLayout holding the marker and, on top of it, a LinearLayout
 * with one square ImageView per colour. The marker's tag holds the index of the selected colour,
 * and clicks, setSelected and getSelectedColor all read or write that tag, so it is the shared
 * selection state. addMarker must run before addColors, because addColors tags the marker and adds
 * the swatch row into the container that addMarker creates.
 */
package com.normenix.pelrivel.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normenix.pelrivel.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class ColorPicker extends HorizontalScrollView {

    /**
     * Parsed ARGB values, index-aligned with the swatch views in picker and with the Integer tag
     * each swatch carries.
     */
    private int[] colors;
    private LinearLayout picker;
    private Context mCon;
    /**
     * First swatch, kept so the marker can be moved onto it once the first layout pass has given
     * it a position.
     */
    private ImageView selectColor;
    /**
     * Bar drawn at the top of the container; its tag is the selected colour's index and its
     * background is that colour.
     */
    private ImageView choosenMarker;
    private FrameLayout container;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCon = context;
        String[] colorsStr = getResources().getStringArray(R.array.colorPicker);
        setHorizontalScrollBarEnabled(false);
        this.colors = new int[colorsStr.length];
        for (int i = 0; i < colorsStr.length; i++)
            this.colors[i] = Color.parseColor(colorsStr[i]);
        addMarker();
        addColors();
    }

    private void addColors() {
        picker = new LinearLayout(mCon);
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One margin value is used left, right and bottom, while the top gets twice that, pushing
        // the row down from the frame's top edge where the marker sits.
        int i = (int) getResources().getDimension(R.dimen.color_picker_margin);
        vp.setMargins(i, i*2, i, i);
        vp.height = (int) getResources().getDimension(R.dimen.color_picker_size);
        vp.width = (int) getResources().getDimension(R.dimen.color_picker_size);
        for (i = 0; i < colors.length; i++) {
            ImageView color = new ImageView(mCon);
            // All swatches share this single LayoutParams instance.
            color.setLayoutParams(vp);
            color.setBackgroundColor(colors[i]);
            picker.addView(color);
            // The tag is the swatch's index into colors, which is how the click handler and the
            // marker find the colour.
            color.setTag(i);
            color.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slides the marker from its current x to the clicked swatch's x, where x is
                    // left plus translation as reported by ViewHelper.
                    ObjectAnimator translateX = ObjectAnimator.ofFloat(choosenMarker , "translationX", getX(choosenMarker), getX(v));
                    translateX.setInterpolator(new DecelerateInterpolator());

                    Integer colorFrom = colors[(Integer) choosenMarker.getTag()];
                    Integer colorTo = colors[(Integer) v.getTag()];
                    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                    colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            choosenMarker.setBackgroundColor((Integer)animator.getAnimatedValue());
                        }
                    });

                    AnimatorSet s = new AnimatorSet();
                    s.play(translateX).with(colorAnimation);
                    s.setInterpolator(new DecelerateInterpolator());
                    s.setDuration(400);
                    s.start();
                    // Scrolls so the clicked swatch's left edge lines up with the view's left
                    // edge, as far as the scroll range allows.
                    ColorPicker.this.scrollTo((int) getX(v), 0);
                    choosenMarker.setTag((Integer) v.getTag());
                }

            });
            // Swatch 0 is the default selection: the marker takes index 0 and its colour before
            // any click.
            if (i == 0) {
                choosenMarker.setTag(0);
                selectColor = color;
                choosenMarker.setBackgroundColor(colors[0]);
                ViewTreeObserver vto = selectColor.getViewTreeObserver();
                if (vto != null) {
                    // Before layout the swatch's x is still 0, so the marker is placed once after
                    // the first layout pass; the listener removes itself so that it runs only
                    // once.
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            selectColor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            ViewHelper.setX(choosenMarker, ViewHelper.getX(selectColor));
                        }
                    });
                }
            }
        }
        container.addView(picker);
    }

    private void setChoosenMarkerPosition(ImageView selectColor) {
        FrameLayout.LayoutParams fl = ((FrameLayout.LayoutParams)choosenMarker.getLayoutParams());
        fl.leftMargin = selectColor.getLeft();
    }

    private void addMarker() {
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        fp.height = (int) getResources().getDimension(R.dimen.color_picker_marker_height);
        // The marker is exactly one swatch wide, so it covers the selected swatch's width.
        fp.width = (int) getResources().getDimension(R.dimen.color_picker_size);
        fp.gravity = Gravity.TOP;
        container = new FrameLayout(mCon);
        choosenMarker = new ImageView(mCon);
        choosenMarker.setLayoutParams(fp);
        choosenMarker.setBackgroundColor(Color.BLACK);
        container.addView(choosenMarker);
        addView(container);
    }

    /**
     * Returns colors[0] until the user clicks or setSelected finds a match.
     */
    public int getSelectedColor() {
        return colors[(Integer)choosenMarker.getTag()];
    }

    /**
     * ViewHelper returns the x position on API levels both below and above Honeycomb.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public float getX(View v) {
        return ViewHelper.getX(v);
    }

    /**
     * Selects the first swatch whose colour equals the argument exactly, alpha included; there is
     * no animation. Returns false and changes nothing when no colour matches.
     */
    public boolean setSelected(int color) {
        for (int i = 0; i < colors.length; i++)
            if (colors[i] == color) {
                final View v = picker.getChildAt(i);
                this.scrollTo((int) getX(v), 0);
                choosenMarker.setTag((Integer) v.getTag());
                choosenMarker.setBackgroundColor(color);
                ViewTreeObserver vto = v.getViewTreeObserver();
                if (vto != null) {
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            ViewHelper.setX(choosenMarker, ViewHelper.getX(v));
                        }
                    });
                    // Forces a layout pass so the listener above fires even when the swatch is
                    // already laid out, placing the marker at its real x.
                    v.requestLayout();
                }
                return true;
            }
        return false;
    }
}
