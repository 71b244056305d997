/*
 * Draws two overlapping bars, a secondary and a primary, each filling the view in one of four
 * directions in proportion to its progress. A bar's length is a fixed minimum share plus the rest
 * scaled by progress. Its rounded rectangle overshoots the anchored edge by the corner radius, so
 * once drawing is clipped to the view only the free end shows rounded corners. Values come from
 * styled XML attributes and can be changed through setters.
 */
package com.live.radar.accu.wea.widget.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.live.radar.accu.wea.widget.app.R;

public class ProgressView extends View {
  /**
   * Orientation codes, also the values read from the orientation attribute: HORIZONTAL grows from
   * the left, HORIZONTAL_REVERSE from the right, VERTICAL from the bottom and VERTICAL_REVERSE
   * from the top.
   */
  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;
  public static final int HORIZONTAL_REVERSE = 2;
  public static final int VERTICAL_REVERSE = 3;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rectF = new RectF();

  private int primaryColor;
  private int secondaryColor;
  private float primaryProgress;
  private float secondaryProgress;
  private int orientation;

  /**
   * [0f, 1f]
   */
  private float fixedProgress;

  private float radius;

  public ProgressView(Context context) {
    super(context);
    initAttrs(context, null);
  }

  public ProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttrs(context, attrs);
  }

  public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttrs(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initAttrs(context, attrs);
  }

  /**
   * The fixed share of size always shows, and progress spreads over what remains; for example,
   * size 200, fixedProgress 0.1 and progress 0.5 give 20 + 180 × 0.5 = 110. Progress is not
   * clamped, so values outside 0 to 1 go past these lengths.
   */
  private float computeProgressLength(int size, float progress) {
    return fixedProgress * size + (size - fixedProgress * size) * progress;
  }

  private void drawProgress(Canvas canvas, int color, float progress) {
    float progressHeight, progressWidth;
    int height = getHeight();
    int width = getWidth();
    // Only the axis the bar grows along is scaled; the other dimension spans the full view.
    if (orientation == VERTICAL || orientation == VERTICAL_REVERSE) {
      progressHeight = computeProgressLength(height, progress);
    } else {
      progressHeight = height;
    }
    if (orientation == HORIZONTAL || orientation == HORIZONTAL_REVERSE) {
      progressWidth = computeProgressLength(width, progress);
    } else {
      progressWidth = width;
    }

    // An orientation outside the four codes matches no case and leaves rectF at the full view
    // bounds set in onDraw.
    switch (orientation) {
      case HORIZONTAL:
        // Starting at -radius pushes the left rounded corners outside the view, where the clip in
        // onDraw hides them, so the start looks square and only the leading end is rounded.
        rectF.set(-radius, 0, progressWidth, progressHeight);
        break;
      case HORIZONTAL_REVERSE:
        rectF.set(width - progressWidth, 0, width + radius, progressHeight);
        break;
      case VERTICAL:
        rectF.set(0, height - progressHeight, progressWidth, height + radius);
        break;
      case VERTICAL_REVERSE:
        rectF.set(0, -radius, progressWidth, progressHeight);
        break;
    }
    paint.setColor(color);
    canvas.drawRoundRect(rectF, radius, radius, paint);
  }

  /**
   * Each missing attribute gets a default: transparent colours, zero progress, zero fixed share,
   * zero radius and HORIZONTAL. The TypedArray is recycled in finally, so it is released even if
   * reading throws.
   */
  private void initAttrs(Context context, AttributeSet attrs) {
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressView, 0, 0);
    try {
      primaryColor = a.getColor(R.styleable.ProgressView_primaryColor, Color.TRANSPARENT);
      secondaryColor = a.getColor(R.styleable.ProgressView_secondaryColor, Color.TRANSPARENT);
      primaryProgress = a.getFloat(R.styleable.ProgressView_primaryProgress, 0f);
      secondaryProgress = a.getFloat(R.styleable.ProgressView_secondaryProgress, 0f);
      orientation = a.getInt(R.styleable.ProgressView_orientation, HORIZONTAL);
      fixedProgress = a.getFloat(R.styleable.ProgressView_fixedProgress, 0f);
      radius = a.getDimension(R.styleable.ProgressView_radius, 0f);
    } finally {
      a.recycle();
    }
  }

  public float getFixedProgress() {
    return fixedProgress;
  }

  public int getOrientation() {
    return orientation;
  }

  public int getPrimaryColor() {
    return primaryColor;
  }

  /**
   * Returns the primary progress; there is no getter for the secondary progress.
   */
  public float getProgress() {
    return primaryProgress;
  }

  public float getRadius() {
    return radius;
  }

  public int getSecondaryColor() {
    return secondaryColor;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // rectF first holds the clip bounds and is then overwritten by each drawProgress call; the
    // clip is already applied by then, so reusing it does not change the clip.
    rectF.set(0, 0, getWidth(), getHeight());
    canvas.save();
    canvas.clipRect(rectF);
    // The secondary bar is painted first, so the primary bar lies on top where they overlap.
    drawProgress(canvas, secondaryColor, secondaryProgress);
    drawProgress(canvas, primaryColor, primaryProgress);
    canvas.restore();
  }

  public void setFixedProgress(float fixedProgress) {
    // Exact float comparison: only an identical value skips the redraw, and the other setters
    // follow the same pattern.
    if (this.fixedProgress == fixedProgress) {
      return;
    }
    this.fixedProgress = fixedProgress;
    invalidate();
  }

  public void setOrientation(int orientation) {
    if (this.orientation == orientation) {
      return;
    }
    this.orientation = orientation;
    invalidate();
  }

  public void setPrimaryColor(int primaryColor) {
    if (this.primaryColor == primaryColor) {
      return;
    }
    this.primaryColor = primaryColor;
    invalidate();
  }

  public void setPrimaryProgress(float primaryProgress) {
    if (this.primaryProgress == primaryProgress) {
      return;
    }
    this.primaryProgress = primaryProgress;
    invalidate();
  }

  public void setRadius(float radius) {
    if (this.radius == radius) {
      return;
    }
    this.radius = radius;
    invalidate();
  }

  public void setSecondaryColor(int secondaryColor) {
    if (this.secondaryColor == secondaryColor) {
      return;
    }
    this.secondaryColor = secondaryColor;
    invalidate();
  }

  public void setSecondaryProgress(float secondaryProgress) {
    if (this.secondaryProgress == secondaryProgress) {
      return;
    }
    this.secondaryProgress = secondaryProgress;
    invalidate();
  }
}
