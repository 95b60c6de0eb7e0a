/*
 * Screen frame that draws a stretched header bitmap and hosts one PageElement placed just below
 * it. A Timer requests a redraw of this layout every 30 ms until Destroy sets destroyed and
 * cancels it. Touches inside the header band become title click, release and cancel calls on the
 * page. Touches below the header go to the layout first and then to a gesture detector.
 */
package com.lanrator.RavesheSokhanrani;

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

@SuppressWarnings("deprecation")
public class backpage extends AbsoluteLayout
{
	/**
	 * Static header height, set from the header bitmap in each constructor. Page titles read it
	 * for sizing, and GetLayout reads it to place the page.
	 */
	public static int HeaderH ;
	private int fitInt(int value) {
		return CustomResourceManager.GetFiti(getContext(), value);
	}
	/**
	 * Returns the baseline that centres this paint's text on y, shifted by the midpoint of the
	 * font's top and bottom metrics.
	 */
	protected float Cen(float y, Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return y - (fm.bottom + fm.top) / 2f;
	}
	public backpage(Context context)
	{
		super(context);
		setBackgroundColor(0xfff5f9e5);

		titleline.setColor(0xffbba572);
		titleline.setStyle(Paint.Style.STROKE);
		titleline.setStrokeWidth(2);
		// HeaderPage is a field initializer, so it is already loaded when the constructor body
		// reads it.
		HeaderH = HeaderPage.getHeight();
		timer = new Timer();
		// Runs on the timer thread, hence postInvalidate. The destroyed check skips redraws after
		// Destroy.
		timer.schedule(new TimerTask() {
			@Override
			public void run()
			{
				if (!destroyed)
				postInvalidate();
			}
		}, 30,30);
		gestureDetector = new GestureDetector( new GestureDetector.OnGestureListener()
			{

				@Override
				public boolean onDown(MotionEvent me)
				{
					return true;
				}

				@Override
				public void onShowPress(MotionEvent me)
				{
				}

				@Override
				public boolean onSingleTapUp(MotionEvent me)
				{
					return true;
				}

				@Override
				public boolean onScroll(MotionEvent me, MotionEvent me1, float distanceX, float distanceY) {
					return true;
				}

				@Override
				public void onLongPress(MotionEvent me)
				{
				}

			@Override
				public boolean onFling(MotionEvent me, MotionEvent me1, float velocityX, float velocityY)
				{
				return true;
				}
			}
		);
		CustomResourceManager.initialize(context);
		Margin = fitInt(12);
		Margin2 = fitInt(18);
		HeaderHeight = fitInt(135);
		pageRect = new RectF(Margin, HeaderHeight, CustomResourceManager.Getw(context) - Margin, CustomResourceManager.Geth(context) - Margin);
		headerRect=new RectF(CustomResourceManager.Getw(context), fitInt(20), CustomResourceManager.Getw(context)-CustomResourceManager.Getw(context)-fitInt(6), HeaderHeight-fitInt(27));
		Margin3=8;

		setWillNotDraw(false);

	}
	PageElement page;
	/**
	 * Adds the page as a child that fills the screen below the header. The layout uses HeaderH,
	 * which the constructor sets.
	 */
	public void SetPage(PageElement pe)
	{
		page = pe;
		addView(page, GetLayout());
	}

	@Override
	protected void onDraw(Canvas c)
	{
		if (!destroyed)
		{
			// The header bitmap is stretched to the view width at its own height.
			c.drawBitmap(HeaderPage, new Rect(0, 0, HeaderPage.getWidth(), HeaderPage.getHeight()), new Rect(0, 0, getWidth(), HeaderPage.getHeight()), null);
			if (page!=null)
			page.DrawTitle(c);
			else
			DrawTitle(c);
		}

	}
	protected void DrawTitle(Canvas c)
	{

	}
	Timer timer;

	boolean DirR = false;
	boolean destroyed = false;
	Paint titleline = new Paint();
	PointF lastdown = new PointF(-1, -1);
	Bitmap HeaderPage = CustomResourceManager.GetFitImage(getContext(), "PageHeader.jpg");
	int Margin;
	int Margin2;
	int HeaderHeight;
	RectF pageRect;
	RectF headerRect;
	int Margin3;

	GestureDetector gestureDetector;

	private AbsoluteLayout.LayoutParams GetLayout()
	{
		return new AbsoluteLayout.LayoutParams(CustomResourceManager.Getw(this.getContext()), CustomResourceManager.Geth(this.getContext()) - HeaderH, 0, HeaderH);
	}

	private Bitmap loadImage(String img)
	{
		return CustomResourceManager.GetFitImage(getContext(), img);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean res = true;
		if (event.getY() < HeaderH)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				lastdown.x = event.getX();
				lastdown.y = event.getY();
				TitleClicked(event	);
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				TitleReleased(event);
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				// A move more than a fiftieth of the width or height away from the down point
				// cancels the title press.
				if (Math.abs(event.getX() - lastdown.x) > getWidth() / 50)
				{
					TitleCancelled(event);
				}
				else if (Math.abs(event.getY() - lastdown.y) > getHeight() / 50)
					TitleCancelled(event);
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL)
				TitleCancelled(event);
		}
		else
		{
			if (event.getAction() == MotionEvent.ACTION_CANCEL)
				TitleCancelled(event);
			res = super.onTouchEvent(event);
			try
			{
				// The gesture detector sees the event only when the layout did not handle it, and
				// any exception it throws is caught.
				res = res?true:gestureDetector.onTouchEvent(event);
			}catch (Exception ex){ex.getMessage();}
		}
		return res;

	}
	public void TitleClicked(MotionEvent me)	{	if (page!=null)
	page.TitleClicked(me);}
	public void  TitleReleased(MotionEvent me){ if (page!=null)
	page.TitleReleased(me);}
	public void TitleCancelled(MotionEvent me)	{ if (page!=null)
	page.TitleCancelled(me);}

	// A page that leaves its window, rebuilt on a rotation or closed with its screen, stops its timer.
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Destroy();
	}

	/**
	 * Marks the page destroyed, drops the hosted page and cancels the timer. A second call finds
	 * timer null and skips the cancel.
	 */
	public void Destroy()
	{
		destroyed = true;
		page = null;

		if (timer != null)
			timer.cancel();
		timer = null;
	}

}
