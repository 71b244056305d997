/*
 * An image view whose height is always 16/9 of the width it is offered. While selected, it paints
 * a fixed flag bitmap near its top-right corner, over the image. The bitmap is loaded once at
 * construction, and its position is recomputed from the view width on each size change, before any
 * draw uses it.
 */
package com.live.radar.accu.wea.widget.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.live.radar.accu.wea.widget.app.R;

public class SelectImageView extends androidx.appcompat.widget.AppCompatImageView {
    Drawable flag;
    Bitmap  flagBitmap;
    float flagTx;
    float flagTy;

    public SelectImageView(Context context) {
        super(context);
        init(context,null);
    }

    public SelectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public SelectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }


    void drawFlag(Canvas canvas){
        canvas.drawBitmap(flagBitmap,flagTx,flagTy,null);
    }


    void init(Context context, AttributeSet attrs){

        flag =  ContextCompat.getDrawable(context,R.mipmap.color_theme_select);
        // The cast requires the resource to be a BitmapDrawable; its bitmap is what drawFlag
        // paints.
        flagBitmap = ((BitmapDrawable)flag).getBitmap();

    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The flag is drawn only while selected, on top of the image that super has already drawn.
        if(isSelected()){
            drawFlag(canvas);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Both dimensions are forced to EXACTLY whatever the parent's modes are. Height is width
        // divided by 9/16, so a width of 90 px gives 160 px.
        float scale = 9f / 16f;
        //noinspection SuspiciousNameCombination
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (widthSize / scale), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

       // Leaves 0.4 bitmap widths between the flag and the right edge and 0.4 bitmap heights above
       // it; for example, a 40 px wide bitmap in a 300 px wide view starts at x = 244.
       flagTx = w - 1.4f * flagBitmap.getWidth();

       flagTy = 0.4f * flagBitmap.getHeight();

    }
}
