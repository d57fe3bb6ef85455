/*
 * An ad container view that keeps a Zw in b, built from the view, its type and any XML attributes,
 * and reads its size from b.b() through getAdSize. Measuring and layout look only at child 0, so
 * any further children are neither measured nor placed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.Zw;
import com.google.android.gms.internal.ads.k5;

/**
 * Holds one child; its size and position follow that child, or the size from getAdSize() when
 * there is none.
 */
class BaseAdView extends ViewGroup {
    protected final Zw b;

    public BaseAdView(Context context, int type) {
        super(context);
        this.b = new Zw(this, type);
    }

    public BaseAdView(Context context, AttributeSet attributeSet, int type) {
        super(context, attributeSet);
        this.b = new Zw(this, attributeSet, type);
    }

    public BaseAdView(Context context, AttributeSet attributeSet, int defStyleAttr, int type) {
        super(context, attributeSet, defStyleAttr);
        this.b = new Zw(this, attributeSet, type);
    }

    public AdSize getAdSize() {
        return this.b.b();
    }

    // Centers the first visible child
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        // A missing or gone child is not laid out.
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            return;
        }
        int measuredWidth = childAt.getMeasuredWidth();
        int measuredHeight = childAt.getMeasuredHeight();
        // Takes integer halves of the spare space: a 320-pixel child in a 401-pixel-wide view
        // starts at 40. A child wider than the view gets a negative offset and overflows both
        // sides equally.
        int childLeft = ((right - left) - measuredWidth) / 2;
        int childTop = ((bottom - top) - measuredHeight) / 2;
        childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        AdSize adSize;
        int width;
        View childAt = getChildAt(0);
        // With no visible child the view still reserves the size from getAdSize(), keeping the
        // space before content appears.
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            try {
                // A NullPointerException from getAdSize is logged and treated as no size, which
                // measures as 0 by 0.
                adSize = getAdSize();
            } catch (NullPointerException e) {
                k5.b("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                width = 0;
                height = 0;
            }
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        // The desired size is raised to at least the suggested minimum, then resolveSize applies
        // the parent's spec. An exact spec wins and an at-most spec caps the size, so a 320-wide
        // ad under an at-most width of 300 measures 300.
        setMeasuredDimension(View.resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec), View.resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }
}
