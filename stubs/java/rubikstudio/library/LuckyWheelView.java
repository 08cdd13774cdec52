// Stand-in for rubikstudio.library.LuckyWheelView (lucky wheel widget, not served): a wheel of coloured slots; startLuckyWheelWithTargetIndex(int) turns it to a slot and reports that slot when it stops.
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final Path pointer = new Path();
    private List<LuckyItem> items = new ArrayList<>();
    private int round = 1;
    private float angle;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<LuckyItem> data) {
        items = data;
        invalidate();
    }

    /** Full turns made before the wheel stops. */
    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener l) {
        listener = l;
    }

    /** Turns the wheel until slot index stops under the pointer at the top, then reports index. */
    public void startLuckyWheelWithTargetIndex(final int index) {
        float sweep = 360f / items.size();
        float target = round * 360f + 360f - (index + 0.5f) * sweep;
        ValueAnimator animator = ValueAnimator.ofFloat(angle % 360f, target);
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        if (items.isEmpty() || radius <= 0) {
            return;
        }
        box.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        paint.setTextSize(radius / 7f);

        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < items.size(); i++) {
            paint.setColor(items.get(i).color);
            canvas.drawArc(box, -90 + i * sweep, sweep, true, paint);

            canvas.save();
            canvas.rotate((i + 0.5f) * sweep, cx, cy);
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(items.get(i).topText), cx, cy - radius * 0.65f, paint);
            canvas.restore();
        }
        canvas.restore();

        // the pointer at the top
        pointer.reset();
        pointer.moveTo(cx - radius / 10f, cy - radius - radius / 10f);
        pointer.lineTo(cx + radius / 10f, cy - radius - radius / 10f);
        pointer.lineTo(cx, cy - radius + radius / 8f);
        pointer.close();
        paint.setColor(Color.RED);
        canvas.drawPath(pointer, paint);
    }
}
