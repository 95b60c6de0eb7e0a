/*
 * Shows a scrollable, lazily loaded tree of titled boxes drawn on a canvas, with a sliding intro,
 * animated expansion and fling momentum. Nodes form a first-child/next-sibling list. The top-level
 * row and each branch's children come from the DataProvider cursor, and children are loaded only
 * when their branch is first opened. Draw, FindSel and both TreeHeight walks visit nodes in the
 * same display order, so the shared offsety value maps a touch to the box painted there. Gesture
 * callbacks set Selected, speed or destoffset, and onDraw applies them one frame at a time before
 * painting.
 */
package com.lanrator.HazrateMahdi;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.view.MotionEvent;

public class Tree extends PageElement
{
	/**
	 * Supplies rows for a parent, or for the top level when given null, as a cursor whose columns
	 * 0, 1 and 2 are read as title, id and a has-children flag equal to 1; it also receives clicks
	 * on leaf nodes.
	 */
	public interface DataProvider
	{
		public Cursor Nodes(Node node);
		public void LeafeClick(Node node);
	}
	
	/**
	 * Scroll target for the easing in onDraw; only negative values are acted on, and 1000 marks
	 * that no target is pending.
	 */
	float destoffset = 1000;
	float RoundedCorner = gv(35f);
	float LineHeight;
	boolean StartAnimate = true;
	float inpadding = 5;
	float OutPadding = 0;
	float IndentPadding = 0;
	float NodeDistnace = 10;
	Node FirstNode = null;
	Node Selected = null;
	String Title = "";
	/**
	 * Scroll position, 0 at the top and negative as the content moves up; addoffset keeps it
	 * within the content height.
	 */
	float offsety = 0;
	float speed = 0;	
	
	/**
	 * One box in the tree, linked to its parent, first child and neighbouring siblings; its text
	 * is wrapped once, at construction, to the width its depth leaves.
	 */
	class Node
	{
		public Node FirstChild = null;
		public Node NextBrother = null;
		public Node PreBrother = null;
		public boolean Open = false;
		public boolean haschild = false;
		Node Parent;
		int Depth;
		public float padding;
		String [] lines;
		public int id;
		/**
		 * Share of the children's height revealed while opening, from 0 to 100.
		 */
		public float ChildPercent = 0;
		/**
		 * Cached height of the direct children, -1 until first computed.
		 */
		public float ChildsHeight = -1;
		Bitmap Icon;
		public float InnerHeight;
		
		public Node(String Title,int id,boolean hschld,Node par)
		{
			Depth = 0;	
			Parent = par;
			if(Parent != null) Depth = Parent.Depth+1;
			haschild = hschld;
			this.id = id;
			
			// Text width is the screen width minus both outer paddings, one indent per depth level
			// and both inner paddings, with the icon width plus 6 kept free.
			float d = OutPadding*2; 
			d += (Depth*IndentPadding); 
			// Books icon for top-level branches, chapter icon for nested branches, leaf icon for
			// any node without children.
			if(hschld)
			{
				if(par == null)
					Icon = bookIcon;
				else
					Icon = chapterIcon;
			}
			else
				Icon = leafIcon;
			
			lines = GPainterManager.SplitText(CustomResourceManager.Getw(getContext())-d-(inpadding*2) , textPaint, Title, Icon.getWidth()+6);

			InnerHeight = lines.length*LineHeight;
		}
		
		public float GetChildHeights()
		{
			// Sums only the direct children's boxes and gaps on the first call and keeps that
			// value; FirstChild must exist.
			if(ChildsHeight == -1)
			{
				ChildsHeight = FirstChild.GetDirectHeight(); 
			}
			
			return ChildsHeight;
		}
		/**
		 * Paints this node, its open subtree and its later siblings starting at y = ofy, and
		 * returns the y just below the last one painted; recursion stops once y passes the bottom
		 * of the view.
		 */
		private float Draw(Canvas c,float ofy)
		{
			// A box lying wholly above the view is not painted but still advances y.
			if(InnerHeight+ofy > 0)
			{
				float ld = OutPadding;
				// The box keeps its left edge and loses one IndentPadding from the right per depth
				// level, so deeper boxes are narrower; text and icon sit at the right.
				float rd = getWidth() - IndentPadding * Depth;
				
				if(!haschild)
					c.drawRoundRect(new RectF(ld,ofy,rd-OutPadding,ofy+InnerHeight), RoundedCorner, RoundedCorner, leafBackground);
				else if(Parent == null)
					c.drawRoundRect(new RectF(ld,ofy,rd-OutPadding,ofy+InnerHeight), RoundedCorner, RoundedCorner, rootBackground);
				else
					c.drawRoundRect(new RectF(ld,ofy,rd-OutPadding,ofy+InnerHeight), RoundedCorner, RoundedCorner, branchBackground);
				
				c.drawRoundRect(new RectF(ld,ofy,rd-OutPadding,ofy+InnerHeight), RoundedCorner, RoundedCorner, BoxBorder);
				
				
				// The selected box gets an extra fill, its border redrawn over that fill, and
				// white text.
				if(this == Selected)
				{
					c.drawRoundRect(new RectF(ld,ofy,rd-OutPadding,ofy+InnerHeight), RoundedCorner, RoundedCorner, selectedBackground);
					c.drawRoundRect(new RectF(ld,ofy,rd-OutPadding,ofy+InnerHeight), RoundedCorner, RoundedCorner, BoxBorder);
					GPainterManager.DrawTextRightJust(c, ld+inpadding, ofy, rd-ld-OutPadding-inpadding*2, InnerHeight, lines, selectedTextPaint,Icon.getWidth()+6);
				}
				else
					GPainterManager.DrawTextRightJust(c, ld+inpadding, ofy, rd-ld-OutPadding-inpadding*2, InnerHeight, lines, textPaint,Icon.getWidth()+6);
					
				// The icon is right-aligned inside the inner padding and centred vertically on the
				// first text line.
				c.drawBitmap(Icon, rd-OutPadding-inpadding-Icon.getWidth(), (LineHeight-Icon.getHeight())/2+ofy, null);
			}
			ofy += (InnerHeight+NodeDistnace);
			
			if(ofy > getHeight())
				return ofy;
			
			if(haschild && Open)
			{
				if(ChildPercent == 100 || FirstChild == null)
				{
					if(FirstChild != null)
					{
						ofy = FirstChild.Draw(c,ofy);
					}
				}
				else
				{
					// children are still expanding: draw them clipped to the revealed part
					float H = (ChildPercent / 100) * GetChildHeights();
					// Children are laid out with their bottom at the revealed edge and clipped to
					// the band from ofy to ofy+H, so they seem to slide out from under the parent;
					// with children totalling 300 and ChildPercent 50, H is 150 and drawing starts
					// at ofy-150.
					c.save();
					c.clipRect(0,ofy,getWidth(),ofy+H);
					FirstChild.Draw(c,ofy+H-GetChildHeights());
					c.restore();
					ofy += H;
					
					// Each frame reveals a 3.5th of what remains, but at least 3: 0, 28.6, 49.0,
					// 63.6 and so on, snapping to 100 from 99.5.
					float s = (100-ChildPercent)/3.5f;
					if(s < 3)
						s = 3;
					ChildPercent += s;
					if(ChildPercent >= 99.5) ChildPercent = 100;
				}
			}
			if(NextBrother != null)
			{
				ofy = NextBrother.Draw(c,ofy);
			}
			
			return ofy;
		}
		
		/**
		 * Walks the visible nodes in drawing order, with offsety the top of this box, and returns
		 * the node whose box strictly contains y. It returns null once past the bottom of the view
		 * or at the end of the walk. After the last sibling, the walk resumes at the next sibling
		 * of the parent, grandparent or great-grandparent.
		 */
		private Node FindSel(float offsety,float y)
		{
			if(offsety < y && offsety+InnerHeight > y)
			{
				return this;
			}
			else		
			{
				offsety += (InnerHeight+NodeDistnace);
				if(offsety > getHeight()) return null;
				
				if(haschild && Open && FirstChild != null)
				{
					return FirstChild.FindSel(offsety,y);
				}
				else if(NextBrother != null)
					return NextBrother.FindSel(offsety,y);
				else if(Parent != null)
				{
					if(Parent.NextBrother != null)
					{
						return Parent.NextBrother.FindSel(offsety,y);
					}
					else if(Parent.Parent != null && Parent.Parent.NextBrother != null)
					{
						return Parent.Parent.NextBrother.FindSel(offsety,y);
					}
					else if(Parent.Parent != null && Parent.Parent.Parent != null && Parent.Parent.Parent.NextBrother != null)
					{
						return Parent.Parent.Parent.NextBrother.FindSel(offsety,y);
					}
				}
			}
			return null;
		}
		
		/**
		 * Height of this node and every later sibling, each box plus one NodeDistnace gap, not
		 * counting open children.
		 */
		public float GetDirectHeight()
		{
			float T = 0; 
			Node N = this; 
			while(N!=null)
			{
				T += (N.InnerHeight+NodeDistnace);
				N = N.NextBrother;
			}
			return T;
		}
		
 		/**
 		 * Toggles a branch open or closed. Opening also requests a scroll that brings this node
 		 * near the top, and the first opening fills the child list from the provider in cursor
 		 * order. Leaves are passed to LeafeClick instead.
 		 */
 		private void Doclick()
		{
			if(haschild)
			{
				Open=!Open;
				// Reset so the next opening animates again from zero.
				if(!Open) ChildPercent = 0;
				if(Open) destoffset = GetCenterOffset();
				if(FirstChild == null)
				{
					Cursor cr = dataProvider.Nodes(this);
					 Node Nn,lastchld=null;
					if (cr.moveToFirst())
					{
						do {
							Nn = new Node(cr.getString(0), cr.getInt(1), cr.getInt(2)==1,this);
							if(FirstChild == null)
								FirstChild = Nn;
							else
							{
								lastchld.NextBrother = Nn;
								Nn.PreBrother = lastchld;
							}
							lastchld = Nn;
						} while (cr.moveToNext());
					}
					cr.close();
				}
				// Only direct children are closed; deeper open flags are kept but hidden.
				if(!Open)
				{
					// collapse the direct children as well
					Node N = FirstChild; 
					while(N!=null)
					{
						N.Open = false;
						N = N.NextBrother;
					}
				}
			}
			else
				dataProvider.LeafeClick(this);
		}
		
		/**
		 * Joins the wrapped lines back together with single spaces.
		 */
		public String GetTitle()
		{
			String T = ""; 
			for(String t : lines) T+=" "+t;
			return  T.trim();
		}

		/**
		 * Height of this node, its open subtree and all later siblings; called on FirstNode, this
		 * is the full content height.
		 */
		private float TreeHeight()
		{
			float oy =InnerHeight+ NodeDistnace;
			if(haschild && Open && FirstChild != null)
			{
				oy += FirstChild.TreeHeight();
			}
			if(NextBrother != null)
			{
				oy += NextBrother.TreeHeight();
			}
		
			return oy;
		}
		/**
		 * Top y of N within the content. It sums the boxes before N in display order, starting at
		 * FirstNode rather than this node. The walk ends early at a node with no next sibling on
		 * its own, its parent's or its grandparent's level.
		 */
		private float TreeHeight(Node N)
		{
			float oy =0;
			Node F = FirstNode;
			while(F != null && F != N)
			{
				oy += (F.InnerHeight+ NodeDistnace);
				if(F.haschild && F.Open && F.FirstChild != null)
				{
					F = F.FirstChild;
				}
				else if(F.NextBrother != null)
				{
					F = F.NextBrother;
				}
				else if(F.Parent != null && F.Parent.NextBrother != null)
				{
					F = F.Parent.NextBrother;
				}
				else if(F.Parent != null && F.Parent.Parent != null && F.Parent.Parent.NextBrother != null)
				{
					F = F.Parent.Parent.NextBrother;
				}
				else
					break;
			}
			return oy;
		}
		
		/**
		 * Scroll value that puts this node one tenth of the view height below the top: a node
		 * whose top is at 500 in a view 1000 high gives -500+100 = -400.
		 */
		private float GetCenterOffset()
		{
			float r = -TreeHeight(this);
			return r+(getHeight()/10);
		}
		
	}
	
	Typeface typeface;
	DataProvider dataProvider;
	Bitmap bookIcon;
	Bitmap chapterIcon;
	Bitmap leafIcon;
	Paint borderPaint;
	Paint rootBackground;
	Paint branchBackground;
	Paint leafBackground;
	Paint selectedBackground;
	Paint textPaint;
	Paint BoxBorder;
	Paint selectedTextPaint;
	
	/**
	 * Rebuilds the top-level list from the provider and returns to the top; destoffset 0 is not
	 * negative, so no easing runs.
	 */
	void clearNodes()
	{
		FirstNode = null;
		Selected = null;
		offsety = 0;
		destoffset = 0;
		Cursor cr = dataProvider.Nodes( null);
        Node N,Nn;
		if (cr.moveToFirst())
		{
			N = new Node(cr.getString(0), cr.getInt(1), cr.getInt(2)==1,null);
			FirstNode = N;
			if(cr.moveToNext())
				do {
					Nn = new Node(cr.getString(0), cr.getInt(1), cr.getInt(2)==1,null);
					N.NextBrother = Nn;
					Nn.PreBrother = N;
					N=Nn;
				} while (cr.moveToNext());
		}
		cr.close();
	}
	/**
	 * Moves the content up by y and clamps offsety to between -(content height - view height) and
	 * 0; content 3000 high in a 1000 view allows -2000 to 0. The upper clamp comes last, so
	 * content shorter than the view stays at 0.
	 */
	private void addoffset(float y)
	{
		if(FirstNode == null) return;
		offsety -= y;
		float r = FirstNode.TreeHeight();
		r -= getHeight();
		if(offsety < -r) offsety = -r;
		if(offsety > 0) offsety = 0;
	}
	public Tree(Context c,DataProvider dp,String t)
	{
		super(c);
		typeface = Typeface.createFromAsset(c.getAssets(),"homa.ttf");
		this.Title = t;
		dataProvider = dp;
		
		bookIcon = CustomResourceManager.GetFitImage(c, "books.png");
		chapterIcon = CustomResourceManager.GetFitImage(c, "chapicon.png");
		leafIcon = CustomResourceManager.GetFitImage(c, "chaps.png");
		
		borderPaint = new  Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xffc3b494);
		borderPaint.setAntiAlias(true);
		
		rootBackground = new Paint();
		rootBackground.setColor(0xffffffff);
		
		branchBackground = new Paint();
		branchBackground.setColor(0xfffcedd6);
		branchBackground.setAntiAlias(true);
		
		leafBackground = new Paint();
		leafBackground.setColor(0xfff8e6fc);
		leafBackground.setAntiAlias(true);
		rootBackground.setAntiAlias(true);
		
		selectedBackground = new Paint();
		selectedBackground.setColor(0xff0c7928);
		selectedBackground.setAntiAlias(true);
		
		textPaint = new Paint();
		textPaint.setColor(0xff000000);
		
		BoxBorder = new Paint();
		BoxBorder.setStyle(Paint.Style.STROKE);
		BoxBorder.setStrokeWidth(3);
		BoxBorder.setColor(0xff2b8765);
		BoxBorder.setAntiAlias(true);
		
		// Sizes are scaled for the screen before any node is built, since the Node constructor
		// reads LineHeight, the paddings and textPaint.
		LineHeight = CustomResourceManager.GetFit(getContext(), 70);
		NodeDistnace = CustomResourceManager.GetFit(getContext(), 12);
		OutPadding = CustomResourceManager.GetFit(getContext(), 20);
		inpadding = OutPadding/2;
		IndentPadding = CustomResourceManager.GetFit(getContext(), 30);
		
		textPaint.setTypeface(typeface);
		GPainterManager.FitTextH(LineHeight * 0.65f, textPaint);
		textPaint.setAntiAlias(true);
		
		selectedTextPaint = new Paint(textPaint);
		selectedTextPaint.setColor(0xffffffff);

		Cursor cr = dataProvider.Nodes( null);
        Node N,Nn;
		if (cr.moveToFirst())
		{
			N = new Node(cr.getString(0), cr.getInt(1), cr.getInt(2)==1,null);
			FirstNode = N;
			if(cr.moveToNext())
				do {
					Nn = new Node(cr.getString(0), cr.getInt(1), cr.getInt(2)==1,null);
					N.NextBrother = Nn;
					Nn.PreBrother = N;
					N=Nn;
				} while (cr.moveToNext());
		}
		cr.close();
		
		// start scrolled above the view so the tree slides in
		if (FirstNode != null)
			offsety = -(FirstNode.TreeHeight()) - 20;
	}
	 
	Paint titlePaint;
    @Override
    protected void onDraw(Canvas c)
    {
    	// Only one motion runs per frame, in this priority: intro slide, easing toward destoffset,
    	// then fling momentum.
    	if(StartAnimate)
    	{
    		// The intro moves a fifth of the remaining distance, at least 2, and snaps to 0 within
    		// 1: from -1020 it goes to -816, then -652.8.
    		float e = -(offsety/5);
    		if(e < 2) e = 2;
    		offsety += e;
    	
    		if(offsety >= -1)
    		{
    			StartAnimate = false;
    			offsety = 0;
    		}
    	}
    	else if(destoffset < 0)
    	{
    		// ease toward the requested scroll position
    		float d = offsety - destoffset;
    		// addoffset subtracts d, so each frame closes a third of the gap; a step under 1 ends
    		// the easing by restoring 1000, and any fling speed is dropped.
    		d /= 3.0f;
    		if (Math.abs(d) < 1) destoffset = 1000; 
    		addoffset(d);
    		speed = 0;
    	}	    	
    	else if(speed != 0)
    	{
    		// Adds speed to offsety, then divides speed by 1.5 each frame and cuts it off below
    		// 0.1.
    		addoffset(-speed);
    		
    		speed /= 1.5f;
    		if(Math.abs(speed) < 0.1)
    			speed = 0;
    	}   
    	
    	if(FirstNode != null)
    		FirstNode.Draw(c,offsety);
    }

	@Override
	public boolean onDown(MotionEvent me) {
		// A press picks the node under the finger and cancels any pending scroll target; presses
		// are ignored during the intro.
		if(!StartAnimate && FirstNode != null)
		{
			destoffset = 1000;
			Selected = FirstNode.FindSel(offsety, me.getY());
		}
		return true;
	}

	@Override
	public boolean onUp(MotionEvent me) {
		if(StartAnimate) return true;
		destoffset = 1000;
		// A tap releases on the pressed node; onScroll clears Selected, so a drag never clicks.
		if(Selected != null)
			Selected.Doclick();
		Selected = null;
		return super.onUp(me);
	}

	@Override
	public void onCancel() {
		Selected = null;
	}

	@Override
	public boolean onScroll(MotionEvent me, MotionEvent me1, float distanceX,
			float distanceY) {
		if(StartAnimate) return true;
		Selected = null;
		addoffset(distanceY);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent me, MotionEvent me1, float velocityX, float velocityY) {
		if(StartAnimate) return true;
		// Fling speed starts at a 3.5th of the vertical velocity.
		speed = velocityY/3.5f;
		return super.onFling(me, me1, velocityX, velocityY);
	}

	@Override
	public void DrawTitle(Canvas c) {
		// The title paint is built once, sized to 65% of the shared header height and centred on
		// the view width.
		if(titlePaint == null)
		{
			titlePaint = new Paint();
			titlePaint.setTypeface(CustomResourceManager.GetFont(getContext()));
			titlePaint.setColor(0xfffffc00);
			titlePaint.setAntiAlias(true);
			GPainterManager.FitTextH(backpage.HeaderH * 0.65f, titlePaint);			
			titlePaint.setTextAlign(Paint.Align.CENTER);
		}
		c.drawText(Title,getWidth()/2,CustomResourceManager.Cen( titlePaint, backpage.HeaderH), titlePaint);
		super.DrawTitle(c);
	}
}
