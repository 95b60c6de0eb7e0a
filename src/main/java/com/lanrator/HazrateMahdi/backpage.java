/*
 * Hosts one PageElement below a header bitmap, with a timer that invalidates the view every 30 ms
 * until Destroy. SetPage adds the page as a child placed under the header, and onDraw paints the
 * header and asks the page to draw its title. Touches in the header band go to the page's
 * TitleClicked, TitleReleased and TitleCancelled. All other touches go to the layout first and
 * then to a gesture detector. Destroy, also run when the view leaves its window, stops the timer
 * and drops the page.
 */
package com.lanrator.HazrateMahdi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import java.util.Timer;
import java.util.TimerTask;

public class backpage extends AbsoluteLayout {
    Paint titleline = new Paint();
    boolean DirR = false;

    /**
     * Static, so it holds the value from whichever backpage was built last; it equals the header
     * bitmap's height and is read by pages such as Tree to size their titles.
     */
    public static int HeaderH;
    boolean destroyed = false;
    PageElement page;
    PointF lastdown = new PointF(-1, -1);
    Bitmap HeaderPage = CustomResourceManager.GetFitImage(getContext(), "PageHeader.jpg");
    Timer timer;
    GestureDetector gestureDetector;
    int Margin;
    int Margin2;
    int HeaderHeight;
    RectF bodyRect;
    RectF headerRect;
    private int fitInt(int value){
        return CustomResourceManager.GetFiti(getContext(), value);
    }
    public backpage(Context context) {
        super(context);
        setBackgroundColor(0xfff5f9e5);
        titleline.setColor(0xffbba572);
        titleline.setStyle(Paint.Style.STROKE);
        titleline.setStrokeWidth(2);

        HeaderH = HeaderPage.getHeight();

        // redraw periodically to drive animations
        timer = new Timer();

        // Starts after 30 ms and repeats every 30 ms on the timer's own thread, hence
        // postInvalidate; the destroyed flag stops posting even if a run is already queued.
        timer.schedule(new TimerTask() {
            @Override
            public void run()
            {
                if(!destroyed)
                    postInvalidate();
            }

        }, 30, 30);

        // Every callback that returns a value returns true and none acts, so events reaching the
        // detector are reported as handled.
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent me) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent me, MotionEvent me1, float distanceX,
                                    float distanceY) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent me) {

            }

            @Override
            public boolean onFling(MotionEvent me, MotionEvent me1, float velocityX,
                                   float velocityY) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent me) {

            }

            @Override
            public boolean onDown(MotionEvent me) {
                return true;
            }
        });

        CustomResourceManager.initialize(context);
        // Margins and header height are scaled for the screen through fitInt.
        Margin = fitInt(12);
        Margin2 = fitInt(18);
        HeaderHeight =fitInt(135);
        bodyRect = new RectF(Margin, HeaderHeight, CustomResourceManager.Getw(context) - Margin, CustomResourceManager.Geth(context) - Margin);
        headerRect = new RectF(CustomResourceManager.Getw(context),
                fitInt(20),
                CustomResourceManager.Getw(context) - CustomResourceManager.Getw(context) -
                        fitInt(6),
                HeaderHeight - fitInt(27));
        Margin3 = 8;

        // Layouts skip onDraw by default; this turns drawing on so the header appears.
        setWillNotDraw(false);

    }

    int Margin3;

    public void SetPage(PageElement pe) {
        page = pe;
        addView(page, GetLayout());
    }

    /**
     * Returns the baseline y that centres the paint's text at posY: top is negative and bottom
     * positive, so subtracting their midpoint moves the baseline down by about half the text
     * height.
     */
    protected float Cen(float posY, Paint p)
    {
        Paint.FontMetrics fm = p.getFontMetrics();
        return posY - ((fm.bottom + fm.top) / 2);
    }

    @Override
    protected void onDraw(Canvas c) {
        if(destroyed) return;
        // The header bitmap is stretched to the view width at its natural height.
        c.drawBitmap(HeaderPage, new Rect(0,0,HeaderPage.getWidth(),HeaderPage.getHeight()), new Rect(0,0,getWidth(),HeaderPage.getHeight()), null);

        if (page != null)
            page.DrawTitle(c);
        else
            DrawTitle(c);
    }


    protected void DrawTitle(Canvas c) {
    }

    private Bitmap loadFitImage(String img) {
        return CustomResourceManager.GetFitImage(getContext(), img);
    }

    private AbsoluteLayout.LayoutParams GetLayout() {
        // The page spans the screen width and the screen height minus the header, placed at x 0, y
        // HeaderH.
        return new AbsoluteLayout.LayoutParams(CustomResourceManager.Getw(getContext()), CustomResourceManager.Geth(getContext()) - HeaderH, 0, HeaderH);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        boolean res = true;
        // The header band is the top HeaderH pixels.
        if (event.getY() < HeaderH) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastdown.x = event.getX();
                lastdown.y = event.getY();
                TitleClicked(event);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                TitleReleased(event);
            }
            // A press that moves more than a 50th of the width or height, in integer pixels, is
            // cancelled; a view 1080 wide gives a threshold of 21.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // slide occurred
                if (Math.abs(event.getX() - lastdown.x) > getWidth() / 50) {
                    TitleCancelled(event);
                } else if (Math.abs(event.getY() - lastdown.y) > getHeight() / 50) {
                    TitleCancelled(event);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                TitleCancelled(event);
            }

        } else {

            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                TitleCancelled(event);
            }

            // Events below the header reach the gesture detector only if the layout declines them;
            // an exception there reports the event as unhandled.
            if (super.onTouchEvent(event)) {
                res = true;
            } else {
                try {

                    res = gestureDetector.onTouchEvent(event);
                } catch (Exception ex) {
                    ex.getMessage();
                    res = false;
                }
            }
        }
        return res;
    }

    public void TitleClicked(MotionEvent me) {
        if (page != null) {
            page.TitleClicked(me);
        }
    }

    public void TitleReleased(MotionEvent me) {
        if (page != null) {
            page.TitleReleased(me);
        }
    }

    public void TitleCancelled(MotionEvent me) {
        if (page != null) {
            page.TitleCancelled(me);
        }
    }

    // A page that leaves its window, rebuilt on a rotation or closed with its screen, stops its timer.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Destroy();
    }

    public void Destroy() {
        // The flag is set first so that a timer run already in progress posts nothing more.
        destroyed = true;
        page = null;
        if (timer != null)
            timer.cancel();
        timer = null;
    }
}
