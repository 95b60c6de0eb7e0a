/*
 * Shows a scrollable, two-pane tree whose node rows come from a DataProvider cursor; the right
 * half lists the roots, and each open root lists its children inline below it. Clicking a depth-1
 * node with children makes it Curnode, and the left half then shows that node's own children,
 * scrolled separately. Children load lazily the first time a node is opened. Touch handlers split
 * work by which half the finger is in. Drawing, hit testing and height measurement all walk the
 * same sibling/child links, so they must stay in step.
 */
package com.lanrator.RavesheSokhanrani;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

public class SideTree extends PageElement {
	float innerPadding = 5;
	float basePadding=0;
	float Indent=0;
	/**
	 * Vertical gap left after every box; the constructor replaces this default with a
	 * screen-scaled value.
	 */
	float NodeDistnace = 10;
	Node FirstNode=null;
	/**
	 * Node under the finger between onDown and onUp; it is drawn highlighted and receives the
	 * click on release.
	 */
	Node Selected=null;
	Paint BoxBorder;
	String Title="";
	
	/**
	 * Rebuilds the root list from a fresh provider query, dropping any loaded children, the
	 * selection, the left-pane node and the right-pane scroll.
	 */
	void clearNodes(){
		FirstNode=null;
		Selected=null;
		offsety=0;
		Curnode=null;
		Cursor cursor = dataProvider.Nodes(null);
		if (cursor.moveToFirst()){
			// Cursor columns are title, id, and a has-children flag stored as 1.
			Node Last = new Node(cursor.getString(0), cursor.getInt(1), cursor.getInt(2)==1, null);
			FirstNode=Last;
			while (cursor.moveToNext()){
				Node n = new Node(cursor.getString(0), cursor.getInt(1), cursor.getInt(2)==1, null);
				Last.NextBrother=n;
				n.PreBrother=Last;
				Last=n;
			}
		}
		cursor.close();
	}
	
	/**
	 * Scroll positions of the right pane (offsety) and left pane (Loffsety); both stay at or below
	 * zero.
	 */
	float offsety=0;
	float Loffsety=0;
	/**
	 * Clamps offsety to [-(treeHeight - viewHeight), 0]. For a tree 300 high in a 500 view, h is
	 * -200, so the first check sets 200 and the second pulls it back to 0: short trees cannot
	 * scroll.
	 */
	private void addoffset(float s){
		if (FirstNode==null) return;
		offsety-=s;
		float h = FirstNode.TreeHeight();
		h-=getHeight();
		if (offsety<-h)
			offsety=-h;
		if (offsety>0)
			offsety=0;
	}
	
	/**
	 * Same clamp for the left pane, measured against the list of Curnode's children.
	 */
	private void Laddoffset(float s){
		if (Curnode!=null){
			Loffsety-=s;
			float h = Curnode.FirstChild.TreeHeight();
			h-=getHeight();
			if (Loffsety<-h)
				Loffsety=-h;
			if (Loffsety>0)
				Loffsety=0;
		}
	}
	
	/**
	 * Sibling list node with a first-child link; Depth is 0 for roots and grows by one per parent.
	 */
	class Node{
		
		public Node FirstChild=null;
		public Node NextBrother=null;
		public Node PreBrother=null;
		public int id;
		public boolean Open=false;
		public boolean haschild=false;
		Node Parent=null;
		Bitmap Icon;
		float RoundedCorner= gv(35);
		public float InnerHeight;
		public float padding;
		int Depth=0;
		String lines[];
		
		public Node(String Title, int id,  boolean hasChild, Node p){
			Parent=p;
			if (p!=null)
				Depth=p.Depth+1;
			haschild=hasChild;
			this.id=id;
			// Horizontal space reserved for padding, plus the indent at depth 1, when sizing text
			// to half the screen width.
			float w=basePadding*2;
			if (Depth==1)
				w+=(Depth) * Indent;
			if (hasChild){
				// Roots with children get the book icon, deeper nodes with children the chapter
				// icon, and childless nodes the leaf icon.
				if (p==null)
					Icon=bookIcon;
				else
					Icon=chapterIcon;
			}
			else
				Icon=leafIcon;
			// Wraps the title into lines, leaving the icon width plus 6 free; the box height is
			// one LineHeight per line.
			lines =GPainterManager.SplitText(CustomResourceManager.Getw(getContext())/2-w-innerPadding*2,textPaint,Title, Icon.getWidth()+6);
			InnerHeight = LineHeight*(lines.length);
		}
		
		/**
		 * Paints this node and then what follows it in the list, returning the y just below the
		 * last painted box.
		 */
		private float Draw(Canvas c, float offset){
			// Boxes lying wholly above the top are not painted, but the offset still advances past
			// them.
			if (InnerHeight+offset>0){
				float d=basePadding;
				float r=getWidth();
				// Nodes with children sit in the right half, narrowed by Indent at depth 1;
				// childless nodes sit in the left half.
				if (haschild){
					d+=getWidth()/2;
					if (Depth==1){
						r-=Indent;
					}
				}
				else{
					r=getWidth()/2;
				}
				if (!haschild){
					c.drawRoundRect(new RectF(d, offset, r-basePadding, InnerHeight+offset), RoundedCorner, RoundedCorner, leafBgPaint);
				}
				else
				{
					if (Parent==null)
						c.drawRoundRect(new RectF(d, offset, r-basePadding, InnerHeight+offset), RoundedCorner, RoundedCorner, rootBgPaint);
					else
						c.drawRoundRect(new RectF(d, offset, r-basePadding, InnerHeight+offset), RoundedCorner, RoundedCorner, branchBgPaint);
				}
				c.drawRoundRect(new RectF(d, offset, r-basePadding, InnerHeight+offset), RoundedCorner, RoundedCorner, BoxBorder);

		        // The selected node and the left pane's node get a filled highlight and white text
		        // instead of the plain border.
		        if (this!=Selected && this!=Curnode){
					c.drawRoundRect(new RectF(d, offset, r-basePadding, InnerHeight+offset), RoundedCorner, RoundedCorner, borderPaint);
					GPainterManager.DrawTextRightJust(c, d+innerPadding, offset, r-d-basePadding-innerPadding*2, InnerHeight, lines, textPaint, Icon.getWidth()+6);
				}
				else{
					c.drawRoundRect(new RectF(d, offset, r-basePadding, InnerHeight+offset), RoundedCorner, RoundedCorner, selectedBgPaint);
					c.drawRoundRect(new RectF(d, offset, r-basePadding, InnerHeight+offset), RoundedCorner, RoundedCorner, BoxBorder);
					GPainterManager.DrawTextRightJust(c, d+innerPadding, offset, r-d-basePadding-innerPadding*2, InnerHeight, lines, selectedTextPaint, Icon.getWidth()+6);
				}
		        c.drawBitmap(Icon,r-basePadding-innerPadding-Icon.getWidth() , offset + (LineHeight-Icon.getHeight())/2,null);

			}
	        offset+=InnerHeight+NodeDistnace;
	        // Stops the walk once below the view, so off-screen siblings cost nothing.
	        if (offset>getHeight())
	        	return offset;
			// Only roots expand inline; deeper children are shown in the left pane instead.
			if (Depth==0 && haschild && Open && FirstChild!=null){
				offset=FirstChild.Draw(c,offset);
			}
	        if (NextBrother!=null){
	        	offset=NextBrother.Draw(c,offset);
	        }
			return offset;
		}
		
		/**
		 * Hit test that follows Draw's walk; returns null for a tap in a gap or below the view.
		 */
		private Node FindSel(float offset, float y){
			if (offset<y && offset+InnerHeight>y){
				return this;
			}
			offset+=InnerHeight+NodeDistnace;
			if (offset>getHeight())
	        	return null;
			if (Open && haschild && Depth==0 && FirstChild !=null){
				return FirstChild.FindSel(offset, y);
			}
			if (NextBrother!=null){
				return NextBrother.FindSel(offset, y);
			}
			else if (Depth==1 && Parent!=null && Parent.NextBrother!=null){
				// after the last child, continue with the parent's next sibling
				return Parent.NextBrother.FindSel(offset, y);
			}
			return null;
		}
		
		private void Doclick(){
			if (haschild){
				if (Curnode==this)
					return;
				// A depth-1 node becomes the left pane's source, and that pane scrolls back to the
				// top.
				if (Depth==1){
					Curnode=this;
					Loffsety=0;
				}
				Open=!Open;
				// Children are queried only once; later clicks just toggle Open.
				if (FirstChild==null){
					Cursor cursor = dataProvider.Nodes(this);
					Node Last=null;
					if (cursor.moveToFirst()){
						do{
							Node n = new Node(cursor.getString(0), cursor.getInt(1), cursor.getInt(2)==1, this);
							if (FirstChild==null)
								FirstChild=n;
							else
							{
								Last.NextBrother=n;
								n.PreBrother=Last;
							}
							Last=n;
						}while (cursor.moveToNext());
					}
					cursor.close();
				}
				// If the left pane shows one of this node's children, it is cleared, so toggling a
				// root drops its chapter's pane.
				Node tmp = FirstChild;
				while(tmp!=null){
					if (Curnode==tmp){
						Curnode=null;
						break;
					}
					tmp=tmp.NextBrother;
				}
			}
			else{
				dataProvider.LeafeClick(this);
			}
		}
		
		/**
		 * Height of this node and everything drawn after it; two closed roots of height 70 with a
		 * gap of 12 give 164.
		 */
		private float TreeHeight(){
			float res = InnerHeight+NodeDistnace;
			if (Depth==0 && haschild && Open && FirstChild!=null){
				res+=FirstChild.TreeHeight();
			}
			if (NextBrother!= null)
				res+=NextBrother.TreeHeight();
			return res;
		}
		
		/**
		 * Rebuilds the title by joining the wrapped lines with spaces.
		 */
		public String GetTitle(){
			String res="";
			for (String i : lines) {
				res+=" "+i;
			}
			return res.trim();
		}
		
	}
	
	float LineHeight;
	Typeface typeface;
	/**
	 * Supplies cursors of children (null parent means roots) and handles clicks on childless
	 * nodes.
	 */
	public interface DataProvider {
		public Cursor Nodes(Node parent);
		public void LeafeClick(Node leafe);
	}
	
	DataProvider dataProvider;
	/**
	 * Depth-1 node whose children fill the left pane; null leaves that pane empty.
	 */
	Node Curnode=null;
	Bitmap bookIcon,chapterIcon,leafIcon;
	
	Paint borderPaint,rootBgPaint,branchBgPaint,leafBgPaint, textPaint, selectedBgPaint, selectedTextPaint;
	public SideTree(Context context, DataProvider d, String title) {
		super(context);
		typeface=Typeface.createFromAsset(context.getAssets(),"homa.ttf");
		BoxBorder=new Paint();
		BoxBorder.setStyle(Paint.Style.STROKE);
		BoxBorder.setStrokeWidth(3);
		BoxBorder.setColor(0xFF2B8765);
		BoxBorder.setAntiAlias(true);
		Title=title;
		dataProvider=d;
		bookIcon=CustomResourceManager.GetFitImage(context, "books.png");
		chapterIcon=CustomResourceManager.GetFitImage(context, "chapicon.png");
		leafIcon=CustomResourceManager.GetFitImage(context, "chaps.png");
		
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xFFC3B494);
		borderPaint.setAntiAlias(true);
		
		rootBgPaint = new Paint();
		rootBgPaint.setColor(0xFFFFFFFF);
		
		branchBgPaint =new Paint();
		branchBgPaint.setColor(0xFFFCEDD6);
		branchBgPaint.setAntiAlias(true);
		
		leafBgPaint =new Paint();
		leafBgPaint.setColor(0xFFF8E6FC);
		leafBgPaint.setAntiAlias(true);
		
		rootBgPaint.setAntiAlias(true);
		
		selectedBgPaint =new Paint();
		selectedBgPaint.setColor(0xFF0C7928);
		selectedBgPaint.setAntiAlias(true);
		
		textPaint = new Paint();
		textPaint.setColor(0xff000000);
		
		// Sizes come from GetFit so that the layout scales with the screen.
		LineHeight=CustomResourceManager.GetFit(getContext(),70);
		NodeDistnace=CustomResourceManager.GetFit(getContext(),12);
		basePadding=CustomResourceManager.GetFit(getContext(),20);
		innerPadding=basePadding/2;
		Indent=CustomResourceManager.GetFit(getContext(),30);
		textPaint.setTypeface(typeface);
        
        // Text size fitted to 80% of a line, leaving room between lines.
        GPainterManager.FitTextH(LineHeight *0.8f, textPaint);
        
        textPaint.setAntiAlias(true);

        // Copy of textPaint, so the selected text keeps its font and size but is white.
        selectedTextPaint = new Paint(textPaint);
        selectedTextPaint.setColor(0xffffffff);

		Cursor cursor = dataProvider.Nodes(null);
		if (cursor.moveToFirst()){
			Node Last = new Node(cursor.getString(0), cursor.getInt(1), cursor.getInt(2)==1, null);
			FirstNode=Last;
			while (cursor.moveToNext()){
				Node n = new Node(cursor.getString(0), cursor.getInt(1), cursor.getInt(2)==1, null);
				Last.NextBrother=n;
				n.PreBrother=Last;
				Last=n;
			}
		}
		cursor.close();
		
	}
	/**
	 * Fling velocities per pane, applied one step per onDraw.
	 */
	float speed=0;
	float Lspeed=0;
	@Override
	protected void onDraw(Canvas c) {
		// Each frame moves by the speed and divides it by 1.5; 10 becomes 6.67, then 4.44, and so
		// on until it drops under 0.1 and stops.
		if (speed!=0){
			addoffset(-speed);
			speed/=1.5f;
			if (Math.abs(speed)<0.1)
				speed=0;
		}
		if (Lspeed!=0){
			Laddoffset(-Lspeed);
			Lspeed/=1.5f;
			if (Math.abs(Lspeed)<0.1)
				Lspeed=0;
		}
		
		if (FirstNode!=null)
			FirstNode.Draw(c,offsety);
		// The left pane is drawn after the right tree, so its boxes are painted over the right
		// pane's.
		if (Curnode!=null && Curnode.haschild && Curnode.FirstChild!=null)
			Curnode.FirstChild.Draw(c, Loffsety);
		
	}
	
	@Override
    public boolean onDown(MotionEvent e) {
		// A press in the left half hit-tests Curnode's children; otherwise it hit-tests the right
		// tree.
		if (e.getX()<getWidth()/2){
			if (Curnode!=null)
				Selected=Curnode.FirstChild.FindSel(Loffsety, e.getY());
		}
		else{
			if (FirstNode!=null)
				Selected=FirstNode.FindSel(offsety, e.getY());
		}
		
		return true;
    }
	@Override
	public boolean onUp(MotionEvent e) {
		// The click fires on release, and only if no scroll cleared the selection in between.
		if (Selected!=null){
			Selected.Doclick();
		}
		Selected=null;
		return super.onUp(e);
	}
	@Override
	public void onCancel() {
		Selected=null;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Scrolling cancels the pending click and moves only the pane under the finger.
		Selected=null;
		if (e2.getX()<getWidth()/2){
			Laddoffset(distanceY);
		}
		else{
			addoffset(distanceY);
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e2.getX()<getWidth()/2)
			Lspeed=velocityY/3.5f;
		else
			speed = velocityY/3.5f;
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	Paint titlePaint;
	@Override
	public void DrawTitle(Canvas c) {
        // The title paint is built on first use and sized to 65% of the header height.
        if (titlePaint == null){
			titlePaint = new Paint();
			titlePaint.setTypeface(CustomResourceManager.GetFont(getContext()));
			titlePaint.setColor(0xfffffc00);
	        titlePaint.setAntiAlias(true);
			GPainterManager.FitTextH(backpage.HeaderH*0.65f, titlePaint);
	        titlePaint.setTextAlign(Paint.Align.CENTER);
        }
        c.drawText(Title, getWidth()/2, CustomResourceManager.Cen(titlePaint, backpage.HeaderH), titlePaint);
		super.DrawTitle(c);
	}
	
}
