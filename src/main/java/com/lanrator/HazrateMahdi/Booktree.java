/*
 * Shows a three-level list of books, chapters and sections, filtered by a search box, in either a
 * landscape or a portrait layout. The layout is chosen by comparing width and height at creation
 * and again on each configuration change. Both layouts put the search box under the header and the
 * tree beneath it. The tree's data provider chooses a query by the depth of the node it is given
 * and always passes the current search text. Editing the search text clears the tree's nodes.
 * Tapping a leaf looks up a page number and starts textdisplay with "bookid" and "Page" extras.
 */
package com.lanrator.HazrateMahdi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.AbsoluteLayout;

public class Booktree extends Activity{


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before loadPage because the views built there read sizes, fonts and images through
		// CustomResourceManager.
		CustomResourceManager.initialize(this);
		loadPage();
	}
	private void loadPage() {
		
		
		// Landscape only when the width is strictly greater than the height, so a square screen
		// gets the portrait layout.
		if (CustomResourceManager.Getw(this)>CustomResourceManager.Geth(this)){
		
			Landscapetreedisp td=new Landscapetreedisp(this);
			setContentView(td);	
			
		}else {		
			Portraittreedisp td=new Portraittreedisp(this);
			setContentView(td);		
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Builds a completely new view with a new search box and tree, so the typed filter and any
		// opened nodes are not carried over to the new orientation.
		loadPage();
	}
	
	

	
	
	
	class Landscapetreedisp extends backpage{

		Paint titlePaint;
		Bitmap Bg,bottomLeftImage;
		SearchBox sb;
		SideTree sideTree;
		@Override
		protected void DrawTitle(Canvas c) {
			// Draws the fixed title text centred horizontally, with the same vertical placement as
			// the about screen's title.
			c.drawText("فهرست", getWidth()/2
			,CustomResourceManager.Cen(titlePaint, CustomResourceManager.GetFiti(getContext(), 100.0)), titlePaint);
			
		}
		private Landscapetreedisp(Context c) {
			super(c);
			this.titlePaint = new Paint();
			this.titlePaint.setTypeface(CustomResourceManager.GetFont(c));
			this.Bg = CustomResourceManager.GetFitImage(c, "ListBg.jpg");
			this.bottomLeftImage = CustomResourceManager.GetFitImage(c, "botleft.png");
			this.titlePaint.setColor(0xFFFFFC00);
			this.titlePaint.setTextAlign(Paint.Align.CENTER);
			GPainterManager.FitTextH(HeaderH*0.65f,titlePaint);
			this.titlePaint.setAntiAlias(true);		
		
		sb=new SearchBox(c,new SearchBox.onchange() {
			
			@Override
			public void changed(String NewText) {

				sideTree.clearNodes();
			}
		});
		
		sideTree=new SideTree(getContext(),new SideTree.DataProvider() {
			
			@Override
			public Cursor Nodes(SideTree.Node Par) {
				
				// Depth decides the query: a null parent means top level and gives books, a node
				// without a parent is a book and gives its chapters, and anything deeper is a
				// chapter and gives its sections.
				if (Par!=null){
					if (Par.Parent!=null){
						
						// The section query needs both the chapter id and the id of the chapter's
						// book.
						return DataManager.GetData(getContext()).Getsections(Par.id,Par.Parent.id, sb.GetText());
					
						
					}else{
								return DataManager.GetData(getContext()).GetChapters(Par.id, sb.GetText());
					}
					}
						
				return DataManager.GetData(getContext()).Getbooks(sb.GetText());	
			}
			
			@Override
			public void LeafeClick(SideTree.Node N) {
		
				// Treats every clicked leaf as a section, so the book id is taken from the node's
				// grandparent; the page is used without being clamped.
				int pg=DataManager.GetData(getContext()).GetPageBySecton(N.id);				
			    Intent I =new Intent(getContext(),textdisplay.class);
			    I.putExtra("bookid", N.Parent.Parent.id);
			    I.putExtra("Page", pg);
			    ((Activity)getContext()).startActivity(I);	
			}
		}, getResources().getString(R.string.booklist));

		addView(sb,new AbsoluteLayout.LayoutParams(CustomResourceManager.Getw(c), sb.BoxHeight,0, HeaderH));
		// The tree fills the rest of the screen below the search box; for example, with height
		// 800, HeaderH 60 and BoxHeight 50, the tree is 690 high and starts at y=110.
		addView(sideTree,new AbsoluteLayout.LayoutParams(CustomResourceManager.Getw(c),CustomResourceManager.Geth(c) -  HeaderH-sb.BoxHeight ,0, HeaderH+sb.BoxHeight));
		}
		@Override
		protected void onDraw(Canvas c) {
			c.save();
			// Rotating 90 degrees about the top-right corner and drawing at that corner makes the
			// bitmap's width run down the screen and its height run leftward, so the same ListBg
			// image turned on its side covers the landscape view.
			c.rotate(90, getWidth(), 0);
			c.drawBitmap(Bg,getWidth(),0,null);
			// Restoring the canvas keeps the corner image and the base drawing unrotated.
			c.restore();			
			// Anchors the image to the bottom-left corner by subtracting its height from the view
			// height.
			c.drawBitmap(bottomLeftImage,0, getHeight()-bottomLeftImage.getHeight(),null);
			super.onDraw(c);
		}
		
	}
	
	
	
	
	
	class Portraittreedisp extends backpage{

	Paint titlePaint;
	SearchBox sb;
	Bitmap Bg,bottomLeftImage;
	Tree  tree;
	private Portraittreedisp(Context c) {
		super(c);
		this.titlePaint = new Paint();
		this.titlePaint.setTypeface(CustomResourceManager.GetFont(c));
		this.titlePaint.setColor(0xFFFFFC00);
		this.titlePaint.setTextAlign(Paint.Align.CENTER);
		GPainterManager.FitTextH(HeaderH*0.65f,titlePaint);
		this.titlePaint.setAntiAlias(true);

		sb=new SearchBox(c,new SearchBox.onchange() {
			
			@Override
			public void changed(String NewText) {

				tree.clearNodes();
			}
		});
		
		Bg = CustomResourceManager.GetFitImage(c, "ListBg.jpg");
		bottomLeftImage = CustomResourceManager.GetFitImage(c, "botleft.png");
		
		tree=new Tree(getContext(), new Tree.DataProvider() {
			
			@Override
			public Cursor Nodes(Tree.Node Par) {
				
				if (Par!=null){
					if (Par.Parent!=null){
						
						return DataManager.GetData(getContext()).Getsections(Par.id,Par.Parent.id, sb.GetText());
					
						
					}else{
								return DataManager.GetData(getContext()).GetChapters(Par.id, sb.GetText());
					}
					}
							
				return DataManager.GetData(getContext()).Getbooks(sb.GetText());
			}

			@Override
			public void LeafeClick(Tree.Node N) {

				int pg,book;
				
				// Any node can be clicked here: a book uses its own page lookup, a chapter uses
				// the chapter lookup with its parent as the book, and a section uses its
				// grandparent as the book.
				if (N.Parent==null){
					pg=DataManager.GetData(getContext()).GetPageByBook(N.id);
					book=N.id;
				}
				else if (N.Parent.Parent==null){
					pg=DataManager.GetData(getContext()).GetPageByChap(N.id);
					book=N.Parent.id;
				} else {				
				pg=DataManager.GetData(getContext()).GetPageBySecton(N.id);
				book=N.Parent.Parent.id;
				}
				// A lookup that gives 0 or a negative number opens page 1 instead.
				if (pg<=0) pg=1;
				
				    Intent I =new Intent(getContext(),textdisplay.class);
				    I.putExtra("bookid", book);
				    I.putExtra("Page", pg);
				    ((Activity)getContext()).startActivity(I);
			}
		}, getResources().getString(R.string.booklist));

		addView(sb,new AbsoluteLayout.LayoutParams(CustomResourceManager.Getw(c), sb.BoxHeight,0, HeaderH));
		addView(tree,new AbsoluteLayout.LayoutParams(CustomResourceManager.Getw(c), CustomResourceManager.Geth(c) -  HeaderH-sb.BoxHeight ,0, HeaderH+sb.BoxHeight));
		
		
	}
	@Override
	protected void onDraw(Canvas c) {
		
		// The background is drawn unscaled at the origin, before the corner image and the base
		// drawing.
		c.drawBitmap(Bg,0,0,null);
        c.drawBitmap(bottomLeftImage,0, getHeight()-bottomLeftImage.getHeight(),null);
		
		super.onDraw(c);	
		
	}
	@Override
	protected void DrawTitle(Canvas c) {
		c.drawText("فهرست", getWidth()/2
		,CustomResourceManager.Cen(titlePaint, CustomResourceManager.GetFiti(getContext(), 100.0)), titlePaint);
	}
	}
	
	
	
			
}
