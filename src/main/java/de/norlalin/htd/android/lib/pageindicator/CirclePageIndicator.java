/*
 * Draws a centred row of page circles and a filled circle that follows the ViewPager's position
 * while it is being dragged. The indicator registers itself as the pager's page-change listener
 * and passes every callback on to the listener set through setOnPageChangeListener. The scroll
 * callbacks update currentPage and pageOffset and ask for a redraw. onDraw reads the page count
 * from the adapter on every pass.
 */
package de.norlalin.htd.android.lib.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws one circle per page of a {@link ViewPager}; the filled circle follows the current page.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    public final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 4 dp converted to pixels; at density 2 it is 8 px.
     */
    public final float radius;

    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener listener;
    public int currentPage;
    public float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        paintPage.setStyle(Paint.Style.FILL);
        paintPage.setColor(Color.LTGRAY);
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.DKGRAY);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Setting the same pager again returns here, so the indicator is not added to it twice as
        // a listener.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            // The old pager loses this listener, so it no longer moves the circles.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        setViewPager(viewPager);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        // The pager must already be set; the indicator's own fields follow at once, without
        // waiting for the pager's callbacks.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left edge and positionOffset the part of the next page shown
        // (0 to under 1), so the filled circle slides between two circles.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // A selected page resets the offset, so the fill jumps straight to its circle.
        pageOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    public int getPageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is one diameter plus padding plus 1 px: radius 8 with no padding gives 17.
        // resolveSize keeps it within the parent's limit.
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The circles stand in a centred row, one diameter apart.
        float step = 3 * radius;
        // The centres are offset so that the middle of the row lies at width / 2. For example,
        // width 200, 5 pages and step 24 (radius 8) give a left of (200 − 96) / 2 = 52 and centres
        // 52, 76, 100, 124, 148.
        float left = (getWidth() - (count - 1) * step) / 2f;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, paintPage);
        }
        // With page 1 and offset 0.5 in the example above, the fill is centred at 52 + 1.5 × 24 =
        // 88, halfway between the second and third circles.
        canvas.drawCircle(left + (currentPage + pageOffset) * step, cy, radius, paintFill);
    }
}
