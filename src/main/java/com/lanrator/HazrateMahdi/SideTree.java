/*
 * Shows a two-pane, lazily loaded tree drawn directly on a canvas. The right half lists the
 * top-level nodes from DataProvider.Nodes(null), with an open top-level node's children inlined
 * under it. Tapping a second-level node that has children makes it Curnode, and its children fill
 * the left half. Each pane scrolls by its own offset (offsety on the right, Loffsety on the left),
 * and Draw and FindSel walk nodes in the same order, so a tap lands on the node drawn there. A tap
 * is resolved in onDown, kept in Selected, and acted on in onUp unless a scroll or cancel cleared
 * it.
 */
package com.lanrator.HazrateMahdi;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

public class SideTree extends PageElement {
	float innerPadding=5;
	float basePadding=0;
	float Indent=0;
	float NodeDistnace=10;
	/**
	 * Rows have the title in column 0, the id in column 1 and a has-children flag equal to 1 in
	 * column 2. A null parent asks for the top level, and LeafeClick receives taps on nodes
	 * without children.
	 */
	public interface DataProvider{
		Cursor Nodes(Node Parent);
		void LeafeClick(Node N);
	}
	Paint BoxBorder;
	Node FirstNode =null;
	Node Selected =null;
	DataProvider dataProvider;
	/**
	 * FirstChild heads a child chain that continues through NextBrother, with PreBrother pointing
	 * back. Depth is 0 for the top level and grows by one per level.
	 */
	class Node{
		public Node FirstChild=null;
		public Node NextBrother=null;
		public Node PreBrother=null;
		public boolean Open=false;
		public boolean haschild=false;
		Node Parent=null;
		int Depth=0;
		public float padding;
		public int id;
		Bitmap Icon;
		public float InnerHeight;
		float RoundedCorner= gv(35);
		String[] lines;
		public Node(String Title, int id, boolean hschld,Node par) {
			Parent=par;
			if (par!=null)
				Depth=par.Depth+1;
			haschild=hschld;
			this.id=id;
			// Wrap width loses both base paddings, plus Indent for second-level nodes, then the
			// inner padding on each side, and the icon width plus 6 is reserved as well.
			float d=basePadding*2;
			if (Depth==1) d+=Depth*Indent;
			if (hschld)
				Icon=(par==null)?bookIcon:chapterIcon;
			else Icon=leafIcon;
				
			// wrap the title to half the screen width, leaving room for the icon
			lines=GPainterManager.SplitText(
					(CustomResourceManager.Getw(SideTree.this.getContext()))/2-d-innerPadding*2, textPaint, Title,Icon.getWidth()+6);
			// Height follows the wrapped line count; for example, 3 lines at a LineHeight of 70
			// give 210.
			InnerHeight=lines.length* LineHeight;
			
		}
		/**
		 * Paints this node at ofy, then the nodes after it, and returns the y just past the last
		 * one painted.
		 */
		private float Draw(Canvas c,float ofy){
			
			
			// A node wholly above the top edge is not painted but still advances ofy, so the nodes
			// below it keep their place.
			if (InnerHeight+ofy >0){
				float ld=basePadding;	float rd=SideTree.this.getWidth();
			// nodes with children go in the right half, leaves in the left half
			if (haschild){
				ld+=(SideTree.this.getWidth()/2);
				// Second-level nodes stop Indent short of the right edge, which sets them apart
				// from top-level nodes in the same pane.
				if (Depth==1)
				rd-=Indent;
			} else{
				rd=SideTree.this.getWidth()/2;
			}
			if (!haschild){
				c.drawRoundRect(new RectF(ld,ofy,rd-basePadding, (ofy + InnerHeight)), RoundedCorner, RoundedCorner, leafBgPaint); 
			}else if (Parent==null)
				c.drawRoundRect(new RectF(ld,ofy,rd-basePadding, (ofy + InnerHeight)), RoundedCorner, RoundedCorner, rootBgPaint);
			else
				c.drawRoundRect(new RectF(ld,ofy,rd-basePadding, (ofy + InnerHeight)), RoundedCorner, RoundedCorner, branchBgPaint);
			
			c.drawRoundRect(new RectF(ld,ofy,rd-basePadding, (ofy + InnerHeight)), RoundedCorner, RoundedCorner, BoxBorder);
			
			// The pressed node and Curnode get the selected fill and white text instead of the
			// normal border and black text.
			if (this!=Selected && this!=Curnode){
			c.drawRoundRect(new RectF(ld,ofy,rd-basePadding, (ofy + InnerHeight)), RoundedCorner, RoundedCorner, borderPaint);
			
			GPainterManager.DrawTextRightJust(c, ld+innerPadding, ofy, rd-ld-basePadding-innerPadding*2, InnerHeight, lines,textPaint,Icon.getWidth()+6);
										
			}else{
				c.drawRoundRect(new RectF(ld,ofy,rd-basePadding, (ofy + InnerHeight)), RoundedCorner, RoundedCorner, selectedBgPaint); 
				c.drawRoundRect(new RectF(ld,ofy,rd-basePadding, (ofy + InnerHeight)), RoundedCorner, RoundedCorner, BoxBorder);
				GPainterManager.DrawTextRightJust(c, ld+innerPadding, ofy, rd-ld-basePadding-innerPadding*2, InnerHeight, lines,selectedTextPaint,Icon.getWidth()+6);
			}
			// The icon sits at the right end, centred on the first text line rather than on the
			// whole box.
			c.drawBitmap(Icon, rd-basePadding-innerPadding-Icon.getWidth(),ofy+ (LineHeight-Icon.getHeight())/2, null);
			}
			
			
			ofy+=InnerHeight+NodeDistnace;
			// Recursion stops once the next node would start below the bottom edge.
			if (ofy >getHeight()) return ofy;
			// Only top-level nodes expand inline; children of deeper nodes are painted in the left
			// pane by onDraw. Children come before brothers so they appear right under their
			// parent.
			if (Depth==0 && haschild && Open && FirstChild !=null) ofy=FirstChild.Draw(c, ofy);
			if (NextBrother !=null) ofy=NextBrother.Draw(c, ofy);
			return ofy;
		}
		
		/**
		 * Returns the node whose box spans y, stepping with the same spacing as Draw, or null if y
		 * falls in a gap or below the view.
		 */
		private Node FindSel(float offsety, float y) {
			if (offsety<y && InnerHeight+offsety >y) return this;
			offsety+=InnerHeight+NodeDistnace;
			if (offsety>getHeight()) return null;
			// After an open top-level node comes its first child. At the end of a child chain the
			// search resumes at the parent's next brother, because the recursion does not return
			// to the parent.
			if (haschild && Open && Depth==0 && FirstChild !=null)
				return FirstChild.FindSel(offsety, y);
			else if (NextBrother !=null)
				return NextBrother.FindSel(offsety, y);
			else if (Depth==1 && Parent !=null && Parent.NextBrother !=null)
				return Parent.NextBrother.FindSel(offsety, y);
			return null;
		}
		/**
		 * A node with children toggles Open and loads its children on first use, and a
		 * second-level one also becomes Curnode. A leaf is handed to LeafeClick.
		 */
		private void Doclick() {
			if (haschild){
				// Tapping the node already shown in the left pane does nothing, so its scroll
				// position stays.
				if (Curnode==this) return;
				if (Depth==1){
					Curnode=this;
					// The left pane restarts at its top for the newly chosen node.
					Loffsety=0;
				}
				Open=!Open;
				// children are loaded lazily on first click
				if (FirstChild ==null){
					Cursor cr=dataProvider.Nodes(this);
					Node lastchld=null;
					if (cr.moveToFirst()){
						do{
							Node Nn=new Node(cr.getString(0),cr.getInt(1),cr.getInt(2)==1,this);
							if (FirstChild ==null){
								FirstChild =Nn;
								
							}
							else{
								lastchld.NextBrother=Nn;
								Nn.PreBrother=lastchld;
							}
							lastchld=Nn;
						}while(cr.moveToNext());
					}
					// When the cursor returns no rows, FirstChild stays null and the provider is
					// queried again on the next tap.
					cr.close();
				}
				// If Curnode is one of this node's children it is cleared, which empties the left
				// pane, for example when its top-level parent is collapsed.
				for(Node N=FirstChild; N!=null; N=N.NextBrother)
					if (Curnode==N){
						Curnode= null;
						break;
					}
				
			}else
				dataProvider.LeafeClick(this);
		}
		/**
		 * Adds the height of this node, its inline children if it is open, and every later
		 * brother, each with its NodeDistnace gap. The scroll clamps rely on this total.
		 */
		private float TreeHeight() {
			float oy=InnerHeight+NodeDistnace;
			if (Depth==0 && haschild && Open && FirstChild !=null)
				oy+=FirstChild.TreeHeight();
			if (NextBrother !=null)
				oy+=NextBrother.TreeHeight();
			return oy;
		}
		public String GetTitle(){
			String T="";
			for (String t:lines)T+=" "+t;
			return T.trim();
		}
		
	}
	
	
	Paint rootBgPaint;
	Paint branchBgPaint;
	Paint leafBgPaint;
	Paint selectedBgPaint;
	Paint borderPaint;
	Paint textPaint;
	float LineHeight;
	/**
	 * Resets selection, scroll and Curnode, then reloads the top level the same way the
	 * constructor does, dropping all loaded children.
	 */
	void clearNodes() {
		FirstNode =null;
		Selected =null;
		offsety=0;
		Curnode=null;
		Cursor cr=dataProvider.Nodes(null);
		if (cr.moveToFirst()){
			Node N=new Node(cr.getString(0),cr.getInt(1),cr.getInt(2)==1,null);
			FirstNode =N;
			if (cr.moveToNext())
			do{
				Node Nn=new Node(cr.getString(0),cr.getInt(1),cr.getInt(2)==1,null);
				N.NextBrother=Nn;
				Nn.PreBrother=N;
				N=Nn;
			}while(cr.moveToNext());
		}
		cr.close();
	}
	public SideTree(Context c,DataProvider dp,String t) {
		super(c);
		typeface=Typeface.createFromAsset(c.getAssets(), "homa.ttf");
		
		BoxBorder=new Paint();
		BoxBorder.setStyle(Paint.Style.STROKE);
		BoxBorder.setStrokeWidth(3);
		BoxBorder.setColor(0xFF2B8765);
		BoxBorder.setAntiAlias(true);
		Title=t;
		dataProvider=dp;
		bookIcon=CustomResourceManager.GetFitImage(c, "books.png");
		chapterIcon=CustomResourceManager.GetFitImage(c, "chapicon.png");
		leafIcon=CustomResourceManager.GetFitImage(c, "chaps.png");
		
		borderPaint=new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xFFC3B494);
		borderPaint.setAntiAlias(true);
		
		rootBgPaint=new Paint();
		rootBgPaint.setColor(0xffffffff);
				
		branchBgPaint=new Paint();
		branchBgPaint.setColor(0xFFFCEDD6);
		branchBgPaint.setAntiAlias(true);
		leafBgPaint=new Paint();
		leafBgPaint.setColor(0xFFF8E6FC);
		leafBgPaint.setAntiAlias(true);
		rootBgPaint.setAntiAlias(true);
		
		selectedBgPaint=new Paint();
		selectedBgPaint.setColor(0xFF0C7928);
		selectedBgPaint.setAntiAlias(true);
		
		
		textPaint=new Paint();
		textPaint.setColor(0xFF000000);
		// Sizes are scaled by GetFit from these base values, and the text is fitted to 80% of a
		// line's height.
		LineHeight=CustomResourceManager.GetFit(getContext(),70);
		NodeDistnace=CustomResourceManager.GetFit(getContext(),12);
		basePadding=CustomResourceManager.GetFit(getContext(),20);
		innerPadding=basePadding/2;
		Indent=CustomResourceManager.GetFit(getContext(),30);
		textPaint.setTypeface(typeface);
		GPainterManager.FitTextH(LineHeight*0.8f, textPaint);
		textPaint.setAntiAlias(true);
		selectedTextPaint=new Paint(textPaint);
		selectedTextPaint.setColor(0xFFffffff);
		
		
		// An empty cursor leaves FirstNode null, which onDraw and addoffset check for.
		Cursor cr=dataProvider.Nodes(null);
		if (cr.moveToFirst()){
			Node N=new Node(cr.getString(0),cr.getInt(1),cr.getInt(2)==1,null);
			FirstNode =N;
			if (cr.moveToNext())
			do{
				Node Nn=new Node(cr.getString(0),cr.getInt(1),cr.getInt(2)==1,null);
				N.NextBrother=Nn;
				Nn.PreBrother=N;
				N=Nn;
			}while(cr.moveToNext());
		}
		cr.close();
	}
	@Override
	protected void onDraw(Canvas c) {
		// decay the fling speed of each pane a little on every frame
		if (speed != 0.0){
			addoffset(-speed);
			// Each frame divides the speed by 1.5, for example 300, 200, 133.3, until it falls
			// under 0.1 and is set to 0.
			speed /=1.5f;
			if (Math.abs(speed)<0.1) speed=0f;
		}
		if (Lspeed != 0.0){
			Laddoffset(-Lspeed);
			Lspeed /=1.5f;
			if (Math.abs(Lspeed)<0.1) Lspeed=0f;
		}
		
		
		// The right pane is painted first, then Curnode's children at the left pane's own offset.
		if (FirstNode !=null) 
			FirstNode.Draw(c, offsety);
		
		if (Curnode !=null && Curnode.haschild && Curnode.FirstChild !=null)
			Curnode.FirstChild.Draw(c, Loffsety);
		
	}
	@Override
	public boolean onDown(MotionEvent me) {
		// The half the touch falls in picks which pane and which offset the hit test uses.
		if (me.getX()<getWidth()/2){
			if (Curnode!=null)
			Selected=Curnode.FirstChild.FindSel(Loffsety, me.getY());
		} else{
			if (FirstNode !=null)
			Selected=FirstNode.FindSel(offsety, me.getY());
		}
		return true;
	}
	@Override
	public boolean onUp(MotionEvent me) {
		// The click runs only if no scroll or cancel has cleared Selected since onDown.
		if (Selected !=null) Selected.Doclick();
		Selected=null;
		return super.onUp(me);
	}
	@Override
	public void onCancel(){
		Selected=null;
	}
	
	/**
	 * Clamps offsety to the range from minus the overflow up to 0; a 1500-high tree in a 1000-high
	 * view ranges from -500 to 0. The upper clamp runs last, so a tree shorter than the view stays
	 * at 0.
	 */
	private void addoffset(float y){
		if (FirstNode==null) return;
		offsety-=y;
		float r=FirstNode.TreeHeight();
		r=r-getHeight();
		if (offsety<-r) offsety=-r;
		if (offsety>0) offsety=0;
	}
	float offsety=0,Loffsety=0;
	Node Curnode=null;
	@Override
	public boolean onScroll(MotionEvent e1,MotionEvent e2, float distanceX,
			float distanceY) {
		// Clearing the pending tap means that releasing after a drag does not click.
		Selected=null;
		if (e2.getX()<getWidth()/2)
			Laddoffset(distanceY);
		else
			addoffset(distanceY);
		return true;
	}
	float speed=0;
	float Lspeed=0;
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The fling velocity is divided by 3.5 and then used up by the decay in onDraw.
		if (e2.getX()<getWidth()/2)
			Lspeed=velocityY/3.5f;
		else
			speed=velocityY/3.5f;
		return super.onFling(e1, e2, velocityX, velocityY);
	}
	/**
	 * Uses the same clamping as addoffset, measured over Curnode's children.
	 */
	private void Laddoffset(float y){
		if (Curnode!=null){
		Loffsety-=y;
		float r=Curnode.FirstChild.TreeHeight();
		r=r-getHeight();
		if (Loffsety<-r) Loffsety=-r;
		if (Loffsety>0) Loffsety=0;
		}
	}
	Paint selectedTextPaint;
	Bitmap bookIcon,chapterIcon,leafIcon;;
	
	Paint titlePaint;
	Typeface typeface;
	String Title="";
	@Override
	public void DrawTitle(Canvas c) {
		// The title paint is built once, on first draw, sized to 65% of the header height and
		// centred across the view.
		if (titlePaint==null){
			titlePaint=new Paint();
			titlePaint.setTypeface(CustomResourceManager.GetFont(getContext()));
			titlePaint.setColor(0xFFFFFC00);
			titlePaint.setAntiAlias(true);
			GPainterManager.FitTextH(backpage.HeaderH*0.65f,titlePaint);
			titlePaint.setTextAlign(Paint.Align.CENTER);
		}
		c.drawText(Title, getWidth()/2, CustomResourceManager.Cen(titlePaint, backpage.HeaderH), titlePaint);
		super.DrawTitle(c);
	}
	


}
