/*
 * Shows the book index, choosing a landscape or portrait view from the current screen size and
 * rebuilding it on each configuration change. Both views place a search box under the header and a
 * tree widget below it, filling the rest of the screen. The tree asks its provider for children:
 * books at the root, chapters under a book and sections under a chapter, each filtered by the
 * search text. Any edit to that text clears the tree. A click looks up a page and starts
 * textdisplay with the book id and page.
 */
package com.lanrator.RavesheSokhanrani;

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
import com.lanrator.HazrateMahdi.DataManager;

public class Booktree extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before loadPage because the views' constructors read sizes, fonts and images
		// through CustomResourceManager.
		CustomResourceManager.initialize(this);
		loadPage();
		
	}

	private void loadPage()
	{
		
		// Width greater than height picks landscape, so a square screen gets the portrait view.
		if (CustomResourceManager.Getw(this)>CustomResourceManager.Geth(this))
		{		
			Landscapetreedisp td= new Landscapetreedisp(this);
			setContentView(td);
		}
		else
		{		
			Portraittreedisp td= new Portraittreedisp(this);
			setContentView(td);
		}
		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {	
		super.onConfigurationChanged(newConfig);
		// A fresh view is built, so search text and expanded nodes from the old view are not
		// carried over.
		loadPage();
	}
	
	class Landscapetreedisp extends backpage
	{
		Paint titlePaint=new Paint();
		Bitmap Bg,bottomLeftImage;
		
		SearchBox sb;
		SideTree sideTree;
		
		/**
		 * Centred across the width, with the vertical position taken from
		 * CustomResourceManager.Cen for this paint.
		 */
		@Override
		protected void DrawTitle(Canvas c) {
			c.drawText("فهرست",getWidth()/2, CustomResourceManager.Cen(titlePaint, CustomResourceManager.GetFiti(getContext(), 100)), titlePaint);
		}
		
		private Landscapetreedisp(Context c) {
			super(c);
			titlePaint.setTypeface(CustomResourceManager.GetFont(c));
			Bg=CustomResourceManager.GetFitImage(c,"ListBg.jpg");
			bottomLeftImage=CustomResourceManager.GetFitImage(c,"botleft.png");
			titlePaint.setColor(0xfffffc00);
			titlePaint.setTextAlign(Paint.Align.CENTER);
			GPainterManager.FitTextH(HeaderH*0.65F,titlePaint);		
			titlePaint.setAntiAlias(true);
			
			// Nodes reads sb.GetText() on every query, so once the tree is cleared, later loads
			// use the new filter.
			sb=new SearchBox(c,new SearchBox.onchange() {
				
				@Override
				public void changed(String s) {
					sideTree.clearNodes();
					
				}
			});
			
			
			
			sideTree=new SideTree(getContext(), new SideTree.DataProvider() {
				
				@Override
				public Cursor Nodes(SideTree.Node Par) {
					if (Par==null)
						return DataManager.GetData(getContext()).Getbooks(sb.GetText());
					if (Par.Parent==null)
						return DataManager.GetData(getContext()).GetChapters(Par.id,sb.GetText());
					else
						return DataManager.GetData(getContext()).Getsections(Par.id, Par.Parent.id,sb.GetText());
				}

				@Override
				public void LeafeClick(SideTree.Node N) {
					int pg=DataManager.GetData(getContext()).GetPageBySecton(N.id);
					Intent I=new Intent(getContext(),textdisplay.class);
					I.putExtra("bookid", N.Parent.Parent.id);
					I.putExtra("Page", pg);
					((Activity)getContext()).startActivity(I);
				}
			}, getResources().getString(R.string.booklist));
			
			
			// The search box spans the full width just under the header, and the tree takes the
			// remaining height. With an 800-pixel screen, HeaderH 100 and BoxHeight 60, the tree
			// gets 640 pixels starting at y=160.
			addView(sb,new AbsoluteLayout.LayoutParams(CustomResourceManager.Getw(c), sb.BoxHeight,0, HeaderH));
			addView(sideTree,new AbsoluteLayout.LayoutParams(CustomResourceManager.Getw(c), CustomResourceManager.Geth(c)-HeaderH-sb.BoxHeight,0, HeaderH+sb.BoxHeight));			
		}

		@Override
		protected void onDraw(Canvas c) {
			
			// save and restore keep the rotation from affecting the corner image and backpage's
			// drawing.
			c.save();
			
			// the background image is drawn rotated a quarter turn in landscape
			c.rotate(90, getWidth(), 0);			
			c.drawBitmap(Bg, getWidth(), 0, null);
			
			c.restore();
			
			// Subtracting its own height pins the image to the bottom edge.
			c.drawBitmap(bottomLeftImage, 0, getHeight()-bottomLeftImage.getHeight(), null);
			
			super.onDraw(c);
		}
		
		
	}
	
	class Portraittreedisp extends backpage
	{
		
		Paint titlePaint=new Paint();
		SearchBox sb;
		Bitmap Bg,bottomLeftImage;
		Tree tree;
		private Portraittreedisp(Context c) {
			super(c);
			
			titlePaint.setTypeface(CustomResourceManager.GetFont(c));
			titlePaint.setColor(0xfffffc00);
			titlePaint.setTextAlign(Paint.Align.CENTER);
			GPainterManager.FitTextH(HeaderH*0.65F,titlePaint);		
			titlePaint.setAntiAlias(true);			
			
			sb=new SearchBox(c,new SearchBox.onchange() {
				
				@Override
				public void changed(String s) {					
					tree.clearNodes();
				}
			});
			
			
						
			Bg=CustomResourceManager.GetFitImage(c,"ListBg.jpg");
			bottomLeftImage=CustomResourceManager.GetFitImage(c,"botleft.png");
			
			
			
			 tree=new Tree(getContext(), new Tree.DataProvider() 
			{					
				@Override
				public Cursor Nodes(Tree.Node Par) {
					if (Par==null)
						return DataManager.GetData(getContext()).Getbooks(sb.GetText());
					
					if (Par.Parent==null)
						return DataManager.GetData(getContext()).GetChapters(Par.id,sb.GetText());
					
					return DataManager.GetData(getContext()).Getsections(Par.id, Par.Parent.id,sb.GetText());
				}
				@Override
				public void LeafeClick(Tree.Node N) {
					int pg,book;
					
					if(N.Parent==null)
					{
						pg=DataManager.GetData(getContext()).GetPageByBook(N.id);
						book=N.id;
					}
					else
					{
						if (N.Parent.Parent==null)
						{
							pg=DataManager.GetData(getContext()).GetPageByChap(N.id);
							book=N.Parent.id;
						}
						else
						{
							pg=DataManager.GetData(getContext()).GetPageBySecton(N.id);
							book=N.Parent.Parent.id;
						}
					}
					
					// A page of 0 or less is replaced with 1, so the reader always gets a positive
					// page.
					if (pg<=0)
						pg=1;
					
					Intent I=new Intent(getContext(),textdisplay.class);
					I.putExtra("bookid", book);
					I.putExtra("Page", pg);
					((Activity)getContext()).startActivity(I);
				}
			},getResources().getString(R.string.booklist));			
			 
			
			 addView(sb,new AbsoluteLayout.LayoutParams(CustomResourceManager.Getw(c), sb.BoxHeight,0, HeaderH));
			 // The same stacking as the landscape view: header, then search box, then the tree
			 // filling the rest.
			 addView(tree,new AbsoluteLayout.LayoutParams(CustomResourceManager.Getw(c), CustomResourceManager.Geth(c)-HeaderH-sb.BoxHeight,0, HeaderH+sb.BoxHeight));
			        
		}
		
		@Override
		protected void onDraw(Canvas c) {
			// Drawn unscaled at the origin, unlike the rotated landscape background.
			c.drawBitmap(Bg,0,0,null);			
			c.drawBitmap(bottomLeftImage, 0, getHeight()-bottomLeftImage.getHeight(), null);
			super.onDraw(c);			
		}

		@Override
		protected void DrawTitle(Canvas c) {
			c.drawText("فهرست",getWidth()/2, CustomResourceManager.Cen(titlePaint, CustomResourceManager.GetFiti(getContext(), 100)), titlePaint);			
		}
		
		
	}
}
