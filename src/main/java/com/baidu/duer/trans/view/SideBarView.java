/*
 * Vertical index bar that draws each LanguageList group name, spaced evenly down its height, and
 * maps touches to the name under the finger. On touch down it shows the listener's indicator and
 * reports the name. On move it reports the new name while the index stays in range. Lifting the
 * finger hides the indicator and clears the selection. onDraw stores the view height that
 * onTouchEvent uses to turn the touch Y into an index.
 */
package com.baidu.duer.trans.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.duer.trans.model.LanguageList;

import java.util.List;

public class SideBarView extends View {

    private List<String> letters = LanguageList.Companion.getGroupNames();
    private int viewWidth, viewHeight;
    private int selectedIndex = -1;//选中坐标字母的index
    private int touchIndex;//按下或滑动字母的index

    private int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
            getResources().getDisplayMetrics());

    private Paint paint = new Paint();

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setTextSize(textSize);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        viewWidth = getWidth();
        viewHeight = getHeight();
        int letterCount = letters.size();
        // This is integer division, so 500 px over 27 names gives cells of 18 px. The remaining
        // pixels stay unused below the last name.
        float cellHeight = viewHeight / letterCount;
        for (int i = 0; i < letterCount; i++) {
            float x = (viewWidth / 2) - (paint.measureText(letters.get(i)) / 2);
            // Puts the text baseline at the bottom of cell i, so entry 0 is drawn at y =
            // cellHeight.
            float y = cellHeight * i + cellHeight;

            if (selectedIndex == i) {
                paint.setColor(Color.parseColor("#999999"));
            } else {
                paint.setColor(Color.parseColor("#999999"));
            }

            canvas.drawText(letters.get(i), x, y, paint);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales Y to an index. For example, y 250 on a 500 px view with 27 names gives 13.5,
        // which truncates to 13.
        touchIndex = (int) (event.getY() / viewHeight * letters.size());

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:

                // Dragging above or below the bar produces indices outside the list; this check
                // ignores them.
                if (touchIndex > -1 && touchIndex < letters.size()) {
                    letterListener.setLetter(letters.get(touchIndex));
                    selectedIndex = touchIndex;
                    isTouching = true;
                }
                break;
            case MotionEvent.ACTION_UP:

                letterListener.setLetterVisibility(GONE);
                selectedIndex = -1;
                isTouching = false;
                break;
            case MotionEvent.ACTION_DOWN:

                letterListener.setLetterVisibility(VISIBLE);
                letterListener.setLetter(letters.get(touchIndex));
                selectedIndex = touchIndex;
                isTouching = true;
                break;
        }
        // Returns true so the view keeps receiving the move and up events for the same gesture.
        return true;

    }

    private boolean isTouching;
    private LetterListener letterListener;

    /**
     * Receives the name under the finger, plus View.VISIBLE or View.GONE to show or hide its
     * indicator.
     */
    public interface LetterListener {
        void setLetter(String letter);

        void setLetterVisibility(int visibility);
    }

    /**
     * 按键按下的字母
     * 和是否按下和松开
     */
    public void setLetterTouchListener(LetterListener letterListener) {
        this.letterListener = letterListener;
    }
}
