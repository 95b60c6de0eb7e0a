/*
 * Draws a scrollable, expandable tree of rounded boxes whose rows come from a DataProvider cursor,
 * and loads each node's children only the first time that node is opened. Nodes are linked through
 * FirstChild, NextBrother and Parent. Draw, FindSel and TreeHeight all walk them in the same
 * pre-order, adding InnerHeight plus NodeDistnace for each visible node. Touch callbacks pick the
 * node under the finger on down and act on it on up. Each onDraw call advances the intro slide,
 * the centering glide toward destoffset, or the fling decay. Cursor rows are read as title in
 * column 0, id in column 1 and a child flag in column 2, where 1 means the node has children.
 */
package com.lanrator.RavesheSokhanrani;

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
	boolean StartAnimate;
	/**
	 * Target offset for the centering glide. onDraw glides only while this is negative, so 1000 or
	 * 0 means no glide is pending.
	 */
	float destoffset = 1000;

	/**
	 * Nodes(null) must return the top-level rows and Nodes(node) that node's children, each row as
	 * title, id and child flag. LeafeClick receives taps on nodes without children.
	 */
	public interface DataProvider
	{
		public Cursor Nodes(Node nd);
		public void LeafeClick(Node nd);
	}




	float RoundedCorner = gv(35.0f);
	float inpadding     = 5;
	float OutPadding ;
	float IndentPadding;
	float NodeDistnace = 10;

	float LineHeight ;
	Node FirstNode    = null;
	Node Selected   = null;
	DataProvider dataProvider;
	Bitmap bookIcon;
	Bitmap chapterIcon;
	Bitmap leafIcon;
	Paint borderPaint ;

	Paint rootBgPaint;
	Paint branchBgPaint;
	Paint leafBgPaint;
	Paint selectedBgPaint;
	Paint textPaint;
	Paint BoxBorder ;
	Paint selectedTextPaint;
	String Title = "";
	/**
	 * Y of the first node on screen. addoffset keeps it between minus the scrollable excess and 0;
	 * only the intro slide goes outside that range.
	 */
	float offsety = 0;
	float speed = 0;
	Typeface typeface;
	class Node
	{
		/**
		 * Depth is one more than the parent's. The title is wrapped to the screen width minus two
		 * outer paddings, the depth indent and two inner paddings, with the icon width plus 6 kept
		 * free. InnerHeight is the line count times LineHeight, and the icons must already be
		 * loaded because their width is read here.
		 */
		public Node(String Title,int id,boolean hschld,Node par)
		{
			Parent = par;
			if (Parent!=null)
			{
				Depth = Parent.Depth+1;
			}
			haschild = hschld;
			this.id = id;

			float d = OutPadding*2;
			d+=Depth*IndentPadding;
			if (hschld)
			{
				if (par==null)
				Icon = bookIcon;
				else
				Icon = chapterIcon;
			}
			else
			{
				Icon = leafIcon;
			}
			lines = GPainterManager.SplitText(CustomResourceManager.Getw(getContext()) -d-inpadding*2, textPaint, Title,Icon.getWidth()+6);
			InnerHeight = lines.length*LineHeight;
		}

		/**
		 * Progress of the expand animation, from 0 to 100. At 100 the children are drawn without a
		 * clip.
		 */
		public float ChildPercent = 0;
		public Node FirstChild = null;
		public Node NextBrother = null;
		public Node PreBrother = null;
		public boolean Open = false;
		public float InnerHeight;
		public float padding;
		public boolean haschild = false;
		Node Parent = null;
		int Depth = 0;
		public int id;
		String[] lines;
		Bitmap Icon;



		/**
		 * Measures only the direct children row on first call and caches the result in
		 * ChildsHeight. FirstChild must be non-null.
		 */
		public float GetChildHeights()
		{
			if (ChildsHeight==-1)
			ChildsHeight = FirstChild.GetDirectHeight();
			return ChildsHeight;
		}
		/**
		 * Walks in drawing order from this node, advancing offsety the same way Draw does, and
		 * returns the node whose box spans y. Gaps between boxes and positions below the view give
		 * null. After a last child the walk resumes at the next brother of the parent, grandparent
		 * or great-grandparent.
		 */
		private Node FindSel(float offsety,float y)
		{
			Node r = null;
			if (offsety<y&&offsety + InnerHeight>y)
			{
				r = this;
			}
			else
			{
				offsety += InnerHeight + NodeDistnace;


				// Stops once the walk passes the bottom of the view, as Draw does.
				if (offsety>getHeight()) return null;
				if (haschild&&Open&&FirstChild!=null)
				{
					r = FirstChild.FindSel(offsety,y);
				}
				else
				if ( NextBrother!=null)
				{
					r = NextBrother.FindSel(offsety,y);
				}
				else
				if (Parent!=null)
				{
					if ( Parent.NextBrother !=null)
					{
						r = Parent.NextBrother.FindSel(offsety,y);
					}
					else
					if (Parent.Parent!=null&&Parent.Parent.NextBrother!=null)
					{
						r = Parent.Parent.NextBrother.FindSel(offsety,y);
					}
					else
					if (Parent.Parent!=null&&Parent.Parent.Parent!=null&&Parent.Parent.Parent.NextBrother!=null)
					{
						r = Parent.Parent.Parent.NextBrother.FindSel(offsety,y);
					}

				}
			}
			return r;

		}
		/**
		 * Draws this node, then its open children, then its later brothers, recursively, and
		 * returns the y just below the last gap. A box above the top is skipped but still advances
		 * ofy. For example, a node at ofy 100 with InnerHeight 70 and NodeDistnace 12 hands 182 to
		 * the next node.
		 */
		private float Draw(Canvas c,float ofy)
		{

			if (ofy+InnerHeight>0)
			{
				float ld = OutPadding;
				// The right edge moves in by IndentPadding per depth level, so deeper boxes are
				// narrower while the left edge stays fixed.
				float rd = getWidth()-IndentPadding*Depth;


				if (!haschild)
				{
					c.drawRoundRect(new RectF(ld, ofy, rd - OutPadding, ofy + InnerHeight),RoundedCorner , RoundedCorner, leafBgPaint);
				}
				else
				if (Parent == null)
					c.drawRoundRect(new RectF(ld, ofy, rd - OutPadding, ofy + InnerHeight),RoundedCorner , RoundedCorner, rootBgPaint);
				else
					c.drawRoundRect(new RectF(ld, ofy, rd - OutPadding, ofy + InnerHeight),RoundedCorner , RoundedCorner, branchBgPaint);

				c.drawRoundRect(new RectF(ld, ofy, rd - OutPadding, ofy + InnerHeight), RoundedCorner, RoundedCorner, BoxBorder);
				// The selected node is painted over with the selected background and border, and
				// its text uses the white selected paint.
				if (this == Selected)
				{

					c.drawRoundRect(new RectF(ld, ofy, rd - OutPadding, ofy + InnerHeight), RoundedCorner, RoundedCorner, selectedBgPaint);
					c.drawRoundRect(new RectF(ld, ofy, rd - OutPadding, ofy + InnerHeight), RoundedCorner, RoundedCorner, BoxBorder);
					GPainterManager.DrawTextRightJust(c,ld+inpadding,ofy,rd-ld-OutPadding-inpadding*2,InnerHeight,lines,selectedTextPaint,Icon.getWidth()+6);
				}
				else
				{
					GPainterManager.DrawTextRightJust(c, ld + inpadding, ofy, rd - ld - OutPadding - inpadding * 2, InnerHeight, lines, textPaint,Icon.getWidth()+6);
				}
				// The icon sits at the right inner edge, centred vertically on the first line.
				c.drawBitmap(Icon,rd - OutPadding-inpadding-Icon.getWidth(),ofy+(LineHeight-Icon.getHeight())/2,null);


			}

			ofy  +=  InnerHeight + NodeDistnace;
			if (ofy>getHeight()) return ofy;

			if (haschild&&Open)
				{

					// Children are drawn directly once the expand animation is finished, or when
					// there are no children.
					if (ChildPercent==100 || FirstChild==null)
					{

						ofy = FirstChild!=null?FirstChild.Draw(c,ofy):ofy;

					}
					else
					{
						// expanding animation: reveal the children gradually inside a growing clip
						float H = ChildPercent/100*GetChildHeights();

						c.save();
						c.clipRect(0,ofy,getWidth(),ofy+H);
						// The children are shifted up so that their bottom meets the bottom of the
						// clip, making them slide down from under the parent as H grows.
						float ry = (ofy+H-GetChildHeights());
						FirstChild.Draw(c, ry);
						c.restore();
						ofy   +=  H;
						// The step shrinks as progress nears 100, with a floor of 3 per frame.
						// From 0 the first step is 100/3.5 ≈ 28.6; from 90 it is 10/3.5 ≈ 2.9,
						// which is raised to 3.
						float s = (100-ChildPercent)/3.5f;
						if (s<3) s = 3;
						ChildPercent+=s;

						// Snaps to exactly 100 so the direct-draw branch takes over on the next
						// frame.
						if (ChildPercent>=99.5)ChildPercent = 100;
					}
				}

			ofy =  NextBrother!=null?NextBrother.Draw(c,ofy):ofy;
			return ofy;
		}
		/**
		 * Toggles a branch or reports a leaf. Opening sets destoffset to the centering target;
		 * closing resets ChildPercent so the next opening animates again. Children are fetched
		 * from the provider only on the first opening and are linked as brothers in cursor order.
		 */
		private void Doclick()
		{
			if (haschild)
			{
				Open = !Open;
				if (!Open)
				ChildPercent = 0;
				if (Open)
					destoffset = GetCenterOffset();

				if (FirstChild==null)
				{
					Cursor cr = dataProvider.Nodes(this);

					Node lastchld=null;
					if (cr.moveToFirst())
					{
						do
						{
							Node Nn = new Node(cr.getString(0),cr.getInt(1),cr.getInt(2)==1,this);
							if (FirstChild==null)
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
				// Closing also closes the direct children, so reopening shows them collapsed.
				// Deeper levels keep their Open flag.
				if(!Open)
				for (Node N = FirstChild;N!=null;N=N.NextBrother)
				{
					N.Open  = false;
				}

			}
			else
			{
				dataProvider.LeafeClick(this);
			}

		}
		/**
		 * Sums box height plus gap for this node and every later brother, without their children.
		 */
		public float GetDirectHeight()
		{
			Node N = this;
			float T = 0;
			while (N!=null)
			{
				T+=N.InnerHeight+NodeDistnace;
				N=N.NextBrother;

			}
			return T;
		}
		public float ChildsHeight = -1;
		/**
		 * Returns the height of this box, its open subtree, and every later brother with its own
		 * open subtree, computed recursively.
		 */
		private float TreeHeight()
		{
			float oy = InnerHeight+NodeDistnace;

			if (haschild&&Open&&FirstChild!=null)
				oy+= FirstChild.TreeHeight();

			if (NextBrother!=null)
				oy+= NextBrother.TreeHeight();

			return oy;
		}
		/**
		 * Y of N measured from the top of the whole tree. The walk climbs up to two ancestor
		 * levels, as deep as the tree goes, to go on after a last child.
		 */
		private float TreeHeight(Node N)
		{
			float oy = 0;
			Node F  = FirstNode;

			while (F!=null)
			{
				if (F == N)
					return oy;
				oy+=F.InnerHeight+NodeDistnace;

				if (F.haschild&&F.Open&&F.FirstChild!=null)
					F=F.FirstChild;
				else if (F.NextBrother!=null)
					F=F.NextBrother;
				else
				if (F.Parent!=null&&F.Parent.NextBrother!=null)
					F = F.Parent.NextBrother;
				else if (F.Parent!=null&&F.Parent.Parent!=null&&F.Parent.Parent.NextBrother!=null)
					F = F.Parent.Parent.NextBrother;
				else
				return oy;
			}
			return oy;
		}
		/**
		 * Rejoins the wrapped lines with single spaces.
		 */
		public String GetTitle()
		{
			String T = "";
			for (String t : lines)
			{
				T+=" "+t;
			}
			return T.trim();
		}
		/**
		 * Gives the offset that puts this node a tenth of the view height below the top. A node
		 * 500 px down in a 1000 px view gives -500 + 100 = -400. A result of 0 or more leaves
		 * onDraw idle.
		 */
		private float GetCenterOffset()
		{
			float r = -TreeHeight(this);
			r+= getHeight()/10;
			return r;
		}
	}

	/**
	 * Reloads the top-level row from the provider and resets the selection and scroll, leaving
	 * StartAnimate unchanged.
	 */
	void clearNodes()
	{
		FirstNode   = null;
		Selected = null;
		destoffset = 0;
		offsety    = 0;
		Cursor cr = dataProvider.Nodes(null);
		if (cr.moveToFirst())
		{
			Node N = new Node(cr.getString(0),cr.getInt(1),cr.getInt(2)==1,null);
			FirstNode = N;

			if (cr.moveToNext())
				do
				{
					Node Nn = new Node(cr.getString(0),cr.getInt(1),cr.getInt(2)==1,null);
					N.NextBrother = Nn;
					Nn.PreBrother = N;
					N = Nn;

				} while (cr.moveToNext());
		}
		cr.close();
	}

	/**
	 * Sizes and paints are set before any Node is built, because the Node constructor reads
	 * LineHeight, the paddings, textPaint and the icons.
	 */
	public Tree(Context c,DataProvider dp,String t)
	{
		super(c);
		typeface = Typeface.createFromAsset(c.getAssets(), "homa.ttf");
		Title = t;
		StartAnimate = true;
		dataProvider = dp;
		bookIcon = CustomResourceManager.GetFitImage(c,"books.png");
		chapterIcon = CustomResourceManager.GetFitImage(c,"chapicon.png");
		leafIcon = CustomResourceManager.GetFitImage( c,"chaps.png");
		borderPaint  = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xffc3b494);
		borderPaint.setAntiAlias(true);
		rootBgPaint = new Paint();
		rootBgPaint.setColor(0xFFffffff);
		branchBgPaint = new Paint();
		branchBgPaint.setColor(0xFFfcedd6);
		branchBgPaint.setAntiAlias(true);
		leafBgPaint = new Paint();
		leafBgPaint.setColor(0xFFf8e6fc);
		leafBgPaint.setAntiAlias(true);

		rootBgPaint.setAntiAlias(true);
		selectedBgPaint = new Paint();
		selectedBgPaint.setColor(0xff0c7928);
		selectedBgPaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setColor(0xff000000);
		BoxBorder = new Paint();
		BoxBorder.setStyle(Paint.Style.STROKE);
		BoxBorder.setStrokeWidth(3);
		BoxBorder.setColor(0xff2b8765);
		BoxBorder.setAntiAlias(true);


		LineHeight =  CustomResourceManager.GetFit(getContext(),70);
		NodeDistnace = CustomResourceManager.GetFit(getContext(),12);
		OutPadding = CustomResourceManager.GetFit(getContext(),20);
		inpadding = OutPadding/2;
		IndentPadding=CustomResourceManager.GetFit(getContext(),30);


		textPaint.setTypeface(typeface);
		// Text is sized to 65% of a line height.
		GPainterManager.FitTextH(LineHeight*0.65f,textPaint);
		textPaint.setAntiAlias(true);
		selectedTextPaint= new Paint(textPaint);
		selectedTextPaint.setColor(0xffffffff);

		Cursor cr = dataProvider.Nodes(null);
		if (cr.moveToFirst())
		{
			Node N = new Node(cr.getString(0),cr.getInt(1),cr.getInt(2)==1,null);
			FirstNode = N;


			if (cr.moveToNext())
				do
				{

					Node Nn = new Node(cr.getString(0),cr.getInt(1),cr.getInt(2)==1,null);
					N.NextBrother = Nn;
					Nn.PreBrother = N;
					N = Nn;

				} while (cr.moveToNext());
		}
		cr.close();
		// Starts scrolled up by the full tree height plus 20 so onDraw can animate the list into
		// place. An empty root cursor leaves FirstNode null and the offset at 0.
		if (FirstNode!=null)
			offsety =  -FirstNode.TreeHeight()-20;

	}

	/**
	 * Scrolls the content up by y and clamps offsety between minus (tree height − view height) and
	 * 0. A tree 1500 tall in a 1000 view allows -500 to 0. When the tree is shorter than the view,
	 * r is negative and the two clamps end at 0.
	 */
	private void addoffset(float y)
	{
		if (FirstNode==null) return;
		offsety-=y ;
		float r = FirstNode.TreeHeight();
		r-=getHeight();
		if (offsety<-r)
		offsety = -r;
		if (offsety>0)
			offsety = 0;
	}


	@Override
	protected void onDraw(Canvas c)
	{

		// Intro slide: each frame moves a fifth of the remaining distance, at least 2, and ends
		// within 1 of 0. From -1000 the first step is 200.
		if (StartAnimate)
		{
			float step = - (offsety/5);
			if (step <2) step = 2;
			offsety+=step;

			if (offsety>=-1)
			{
				StartAnimate = false;
				offsety = 0;
			}

		}
		else
		if (destoffset<0)
		{

			// Each frame covers a third of the gap to destoffset, because addoffset subtracts d.
			// Under 1 px of gap the glide ends by setting destoffset to 1000, and any fling speed
			// is dropped.
			float d = (offsety-destoffset)/3;
			if (Math.abs(d)<1) destoffset = 1000;
			addoffset(d);
			speed = 0;
		}
		else
		if (speed!=0)
		{

			// The fling speed is divided by 1.5 each frame and stops below 0.1. A positive
			// velocityY raises offsety, which reveals the rows above.
			addoffset(-speed);
			speed/=1.5f;
			if (Math.abs(speed)<0.1)
			{
				speed = 0;
			}
		}
		if (FirstNode!=null)
			FirstNode.Draw(c, offsety);
	}


	@Override
	public boolean onDown(MotionEvent  me)
	{
		// Selection follows the finger only after the intro slide; a pending glide is cancelled.
		if (!StartAnimate && FirstNode!=null)
		{
			destoffset = 1000;
			Selected = FirstNode.FindSel(offsety,me.getY());
		}
		return true;
	}

	@Override
	public boolean onUp(MotionEvent  me)
	{
		if (StartAnimate )
		{

		}
		else
		{
			// Acts on the node chosen on down, unless a scroll cleared it, then clears the
			// selection.
			destoffset = 1000;
			if (Selected!=null)
			{
				Selected.Doclick();
			}
			Selected  =  null;

			return super.onUp(me);
		}
		return true;
	}

	@Override
	public void onCancel()
	{
		Selected = null;
	}

	@Override
	public boolean onScroll(MotionEvent  me1, MotionEvent  me2, float distanceX, float distanceY)
	{
		if (!StartAnimate)
		{
			// Scrolling drops the pending selection so that lifting the finger does not click.
			Selected = null;
			addoffset(distanceY);
		}

		return true;
	}


	@Override
	public boolean onFling(MotionEvent  me1, MotionEvent  me2, float velocityX, float velocityY)
	{
		if (StartAnimate )
		{

		}
		else
		{
			// Divides the fling velocity by 3.5 to get the per-frame speed that onDraw uses.
			speed=  velocityY/3.5f;
			return super.onFling(me1, me2, velocityX, velocityY);

		}
		return true;
	}

	Paint titlePaint;

	@Override
	public void DrawTitle(Canvas c)
	{
		// The title paint is built on the first draw, sized to 65% of the header height and
		// centred horizontally.
		if (titlePaint==null)
		{
			titlePaint = new Paint();
			titlePaint.setTypeface(CustomResourceManager.GetFont(getContext()));
			titlePaint.setColor(0xfffffc00);
			titlePaint.setAntiAlias(true);
			GPainterManager.FitTextH(backpage.HeaderH*0.65f,titlePaint);
			titlePaint.setTextAlign(Paint.Align.CENTER);
		}
		c.drawText(Title,getWidth()/2,CustomResourceManager.Cen(titlePaint,backpage.HeaderH),titlePaint);
		super.DrawTitle(c);
	}
}
