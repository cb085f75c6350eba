// Small working replacement for MagicIndicator: a row of round page marks.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class MagicIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count, selected, checkedColor, uncheckedColor;

    public MagicIndicator(Context context) { super(context); }

    public MagicIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * MagicIndicator has no setMarks; it draws through a navigator given to setNavigator, while
     * this stub paints its own round marks.
     */
    public void setMarks(int count, int checkedColor, int uncheckedColor) {
        this.count = count;
        this.checkedColor = checkedColor;
        this.uncheckedColor = uncheckedColor;
        if (selected >= count) selected = 0;
        requestLayout();
        invalidate();
    }

    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    public int getSelected() { return selected; }

    public int getCount() { return count; }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int mark = UIUtil.dip2px(getContext(), 12); // one 12dp slot per page
        setMeasuredDimension(resolveSize(mark * count, widthSpec), resolveSize(mark, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = (float) getWidth() / Math.max(count, 1), radius = Math.min(slot, getHeight()) / 4f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? checkedColor : uncheckedColor);
            canvas.drawCircle(slot * (i + 0.5f), getHeight() / 2f, radius, paint);
        }
    }
}
