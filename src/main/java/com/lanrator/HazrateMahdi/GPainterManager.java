/*
 * Drawing helpers shared by the app's views: a nine-part stretched frame, text measuring,
 * font-size fitting, greedy word wrapping, multi-line text drawing, a bitmap cache and alert
 * dialogs. SplitText turns a string into lines measured with the same Paint that the DrawText
 * methods then draw. Those methods center the block of lines vertically in a box, with each line
 * one FontHeight tall. All state is static: the bitmap cache in Elements, the scratch Rect behind
 * TextWidth and TextHeight, and the sample size that CalcSampleTextSize fills once.
 */
package com.lanrator.HazrateMahdi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

import java.util.Vector;

public class GPainterManager
{	

	/**
	 * Bitmap cache, searched linearly by title and fit mode; entries are only added, so a title
	 * asked for in both modes holds two entries.
	 */
	public static Vector<Gel> Elements = new Vector<Gel>();
	/**
	 * Scratch rectangle shared by TextWidth and TextHeight and created on first use; each call
	 * overwrites it.
	 */
	static Rect Rct = null;
	
	/**
	 * Draws Bg as a nine-part frame over the box x,y,w,h. The corners keep their own size, the top
	 * and bottom edges stretch across, the side edges stretch down, and the middle stretches both
	 * ways. Example: a 30x30 image with 10-pixel corners drawn at 100x50 keeps 10x10 corners and
	 * stretches its middle to 80x30. A null Bg draws nothing.
	 */
	public static void DrawRect(Canvas c,Bitmap Bg,int leftcornerwidth,int rightcornerwidth,int topcornerheight,int botomcornerheight,int x,int y,int w,int h)
	{
		if (Bg!=null)
		{
			c.drawBitmap(Bg,new Rect(0,0,leftcornerwidth,topcornerheight),new Rect(x,y,x+leftcornerwidth,y+topcornerheight),null);
			c.drawBitmap(Bg,new Rect(Bg.getWidth()-rightcornerwidth,0,Bg.getWidth(),topcornerheight),new Rect(x+w-rightcornerwidth,y,x+w,y+topcornerheight),null);
			
			c.drawBitmap(Bg,new Rect(0,Bg.getHeight()-botomcornerheight,leftcornerwidth,Bg.getHeight()),new Rect(x,y+h-botomcornerheight,x+leftcornerwidth,y+h),null);
			c.drawBitmap(Bg,new Rect(Bg.getWidth()-rightcornerwidth,Bg.getHeight()-botomcornerheight,Bg.getWidth(),Bg.getHeight()),new Rect(x+w-rightcornerwidth,y+h-botomcornerheight,x+w,y+h),null);
			
			c.drawBitmap(Bg,new Rect(leftcornerwidth,topcornerheight,Bg.getWidth()-rightcornerwidth,Bg.getHeight()-botomcornerheight),new Rect(x+leftcornerwidth,y+topcornerheight,x+w-rightcornerwidth,y+h-botomcornerheight),null);
			
			c.drawBitmap(Bg,new Rect(leftcornerwidth,0,Bg.getWidth()-rightcornerwidth,topcornerheight),new Rect(x+leftcornerwidth,y,x+w-rightcornerwidth,y+topcornerheight),null);
			c.drawBitmap(Bg,new Rect(leftcornerwidth,Bg.getHeight()-botomcornerheight,Bg.getWidth()-rightcornerwidth,Bg.getHeight()),new Rect(x+leftcornerwidth,y+h-botomcornerheight,x+w-rightcornerwidth,y+h),null);						
			
			c.drawBitmap(Bg,new Rect(0,topcornerheight,leftcornerwidth,Bg.getHeight()-botomcornerheight),new Rect(x,y+topcornerheight,x+leftcornerwidth,y+h-botomcornerheight),null);
			c.drawBitmap(Bg,new Rect(Bg.getWidth()-rightcornerwidth,topcornerheight,Bg.getWidth(),Bg.getHeight()-botomcornerheight),new Rect(x+w-rightcornerwidth,y+topcornerheight,x+w,y+h-botomcornerheight),null);						
		}		
	}
	/**
	 * Breaks S into words at spaces, newlines and periods, keeping a newline or period on the end
	 * of the word it closes and dropping spaces. Example: "Hi. you\nok" gives "Hi.", "you\n",
	 * "ok". A newline right after a space closes no word, so it starts the next one: "a \nb" gives
	 * "a", "\nb".
	 */
	private static String[] Split(String S)
	{
		Vector<String> R=new Vector<String>();
		
		
		String CW="";
		for (int i=0;i<S.length();i++)
		{
			char c=S.charAt(i);
			
			if (c==' ' || c=='\n' || c=='.')
			{				
				if (c!=' ')
					CW+=c;

				if (!CW.trim().equals(""))
				{
					R.add(CW);
					CW="";
				}
			}
			else
				CW+=c;
		}
		
		if (!CW.trim().equals(""))
			R.add(CW);
		
		String[] Res=new String[R.size()];
		for (int i=0;i<R.size();i++)
			Res[i]=R.elementAt(i);
		
		return Res;
	}
	/**
	 * Lowers the size one unit at a time until inTitle fits in width; below 1 it sets 0.5 and
	 * stops, which also ends the loop for text that never fits.
	 */
	static void ShrinkToFitFont(Paint P,int width,String inTitle)
	{
		float w=TextWidth(P, inTitle);
        float sz=P.getTextSize();
        while (w>width)
        {
        	sz--;
        	if (sz<1)
        	{
        		P.setTextSize(0.5f);
        		break;
        	}
        	
        	P.setTextSize(sz);
        	w=TextWidth(P, inTitle);
        }
	}
	/**
	 * Returns the cached fitted bitmap for S, loading and caching it through a new Gel on the
	 * first request.
	 */
	public static Bitmap GetFitImage(String S,Context c)
	{
		for (int i=0;i<Elements.size();i++)
		{
			if (Elements.elementAt(i).title.equals(S) && Elements.elementAt(i).fitted==true)
				return Elements.elementAt(i).Pix;
		}
		Gel G=new Gel(c,S,true);
		Elements.add(G);
		return G.Pix;
	}
	public static Bitmap GetImage(String S,Context c)
	{
		for (int i=0;i<Elements.size();i++)
		{
			if (Elements.elementAt(i).title.equals(S) && Elements.elementAt(i).fitted==false)
				return Elements.elementAt(i).Pix;
		}
		Gel G=new Gel(c,S,false);
		Elements.add(G);
		return G.Pix;
	}
	static class Gel 
	{
		boolean fitted=false;
		public String title;
		public Bitmap Pix;
		/**
		 * fitted true loads the fitted image (GetFitImage), false the plain one (GetImage).
		 */
		public Gel(Context c,String title,boolean fitted) 
		{
			this.title=title;
			this.fitted=fitted;
			
			if (fitted==false)
			{
				Pix=CustomResourceManager.GetImage(c, title);	
			}	
			else
			{
				Pix=CustomResourceManager.GetFitImage(c, title);	
			}
		}
		
	}
	
	public static float SampleTextSize=-1;
	public static float SampleTextHeight=-1;
	/**
	 * Height of the ink bounds of T, not the font's line height, so it depends on the letters in
	 * T.
	 */
	public static float TextHeight(Paint P,String T)
	{
		if(Rct  == null) Rct = new Rect();

		P.getTextBounds(T, 0, T.length(), Rct);
		return Rct.height();
	}	
	/**
	 * Uses the tight glyph bounds from getTextBounds rather than the advance width, so leading and
	 * trailing spaces add nothing.
	 */
	public static float TextWidth(Paint P,String T)
	{
		if(Rct  == null) Rct = new Rect();

		P.getTextBounds(T, 0, T.length(), Rct);
		return Rct.width();
	}
	/**
	 * Only shrinks P, first until T fits in w and then until its ink fits in h; blank text leaves
	 * P untouched.
	 */
	public static void FitTextMax(float w, float h, Paint P, String T)
	{
		if (!T.trim().equals(""))
		{
		
			while (TextWidth(P,T) > w)
				P.setTextSize(P.getTextSize()-1);
		    
		    while (TextHeight(P,T) > h)
		    	P.setTextSize(P.getTextSize()-1f);
		}
	  }
	/**
	 * Grows the size from 2 in steps of 2 until T is at least |w| wide, then shrinks it by 1 until
	 * T fits. Example: T is 90 wide at 18 and 105 at 20 with w=100, so the size goes to 20 and
	 * back to 19, or 18 if still too wide. The last loop shrinks it until one full FontHeight line
	 * fits in h.
	 */
	public static void FitText(float w, float h, Paint P, String T)
	{
		w=Math.abs(w);
		if (!T.trim().equals(""))
		{
			P.setTextSize(2f);


	        while (TextWidth(P,T) < w)
	            P.setTextSize(P.getTextSize()+2);

	        while (TextWidth(P,T) > w)
	            P.setTextSize(P.getTextSize()-1);
	        

	        while (FontHeight(P) > h)
	            P.setTextSize(P.getTextSize() - 1f);
		}
	  }
	
	/**
	 * Ascent is negative above the baseline, so its absolute value plus descent spans one full
	 * line.
	 */
	public static float FontHeight(Paint P)
	{
		return Math.abs(P.getFontMetrics().ascent)+P.getFontMetrics().descent;
	}
	
	/**
	 * Grows from 2 in steps of 2.5 until FontHeight reaches h, then backs off by 0.5 until it is
	 * no taller than h.
	 */
	public static void FitTextH(float h, Paint P)
	{
	        P.setTextSize(2f);


	        while (GPainterManager.FontHeight(P) < h)
	            P.setTextSize(P.getTextSize()+2.5f);


	        while (GPainterManager.FontHeight(P) > h)
	        	P.setTextSize(P.getTextSize() - 0.5f);
	}
	
	/**
	 * Runs once, since later calls see SampleTextSize above its initial -1. It fits str0 in the
	 * app font to the sizes from CustomResourceManager.Getw and Geth. It keeps the bottom-to-top
	 * height, which is taller than FontHeight.
	 */
	public static void CalcSampleTextSize(Context c)
	{
		if (SampleTextSize>-1)
			return ;
		
		Paint P=new Paint();
		P.setTypeface(CustomResourceManager.GetFont(c));
		P.setTextSize(1);
		String ST=c.getResources().getString(R.string.str0);
		
		GPainterManager.FitText(CustomResourceManager.Getw(c), CustomResourceManager.Geth(c), P, ST);
		SampleTextSize=P.getTextSize();
		SampleTextHeight=P.getFontMetrics().bottom - P.getFontMetrics().top;
	}
	/**
	 * The callback is optional and, when given, runs with a null view.
	 */
	public static void ShowMessage(String Mess,String Title,Context con,final View.OnClickListener cl)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(con).create();
		alertDialog.setTitle(Title);
		alertDialog.setMessage(Mess);
		alertDialog.setButton(con.getString(R.string.ok),  new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if (cl!=null)
					cl.onClick(null);
			}
		});
		alertDialog.show();
	}
	/**
	 * Only yes runs a callback; no just closes the dialog, and backing out calls nothing.
	 */
	public static void ShowDialog(String Mess,String Title,Context con,final View.OnClickListener yes)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(con).create();
		alertDialog.setTitle(Title);
		alertDialog.setMessage(Mess);
		alertDialog.setButton(con.getString(R.string.yes),  new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				yes.onClick(null);
			}
		});
		alertDialog.setButton2(con.getString(R.string.no),  new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		alertDialog.show();
	}		
	public static void ShowDialog(String Mess,String Title,Context con,final View.OnClickListener yes,final View.OnClickListener no)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(con).create();
		alertDialog.setTitle(Title);
		alertDialog.setMessage(Mess);
		alertDialog.setButton(con.getString(R.string.yes),  new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				yes.onClick(null);
			}
		});
		alertDialog.setButton2(con.getString(R.string.no),  new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				no.onClick(null);
			}
		});
		// Backing out of the dialog is treated as no.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				no.onClick(null);				
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Greedy wrap: a word joins the current line while running width tw plus its width stays
	 * within w, else the line is emitted and the word starts a new one. Spc estimates a space as
	 * the extra width of "A A" over two A's. Example: w=100, words 40 wide, Spc 5: after two words
	 * tw is 90, the third would make 130, so it opens line two.
	 */
	public static String[] SplitText(float w,Paint P,String S)
	{
		Vector<String> R=new Vector<String>();

		String Cl="";
		
		String[] Ws=Split(S);
		float ww,tw=0;
		
		float Spc=TextWidth(P, "A A")-TextWidth(P, "A")*2;
		
		boolean hasenter=false;
		for (String W : Ws) 
		{
			if (!W.equals(""))
			{
				ww=TextWidth(P,W.trim());
				// On the very first word Cl is empty, so an overflow there keeps the word on the
				// first line.
				if (hasenter || (tw+ww>w && !Cl.equals("")))
				{
					hasenter=false;
					R.add(Cl.trim());
					Cl=W;
					tw=ww;

					if (W.contains("\n"))
						hasenter=true;
					
				}
				else
				{
					if (W.contains("\n"))
						hasenter=true;					
					
					Cl+=" "+W.trim();
					tw+=ww+Spc;
				}
			}
			
		}
		if (!Cl.equals(""))
			R.add(Cl.trim());
		
		String[] Ra=new String[R.size()];
		R.copyInto(Ra);
		
		return Ra;
	}
	/**
	 * The first line has only w-fls to fill; fls is zeroed at the first break so later lines get
	 * all of w, matching the DrawTextRightJust overload that moves the first line in by fls.
	 */
	public static String[] SplitText(float w,Paint P,String S,float fls)
	{
		Vector<String> R=new Vector<String>();

		String Cl="";
		
		String[] Ws=Split(S);
		float ww,tw=0;
		
		float Spc=TextWidth(P, "A A")-TextWidth(P, "A")*2;
		
		boolean hasenter=false;
		for (String W : Ws) 
		{
			if (!W.equals(""))
			{
				ww=TextWidth(P,W.trim());
				if (hasenter || (tw+ww>w-fls && !Cl.equals("")))
				{
					fls=0;
					hasenter=false;
					R.add(Cl.trim());
					Cl=W;
					tw=ww;

					if (W.contains("\n"))
						hasenter=true;
					
				}
				else
				{
					if (W.contains("\n"))
						hasenter=true;
					
					Cl+=" "+W.trim();
					tw+=ww+Spc;
				}
			}
		}
		
		if (!Cl.equals(""))
			R.add(Cl.trim());
		
		String[] Ra=new String[R.size()];
		R.copyInto(Ra);
		
		return Ra;
	}
	/**
	 * Centers the lines across x..x+w and, as a block, down y..y+h, placing each baseline with
	 * CustomResourceManager.Cen, then restores P's alignment. Example: h=100 and 3 lines of 20
	 * start the block 20 below y; nothing is clipped.
	 */
	public static void DrawTextCenter(Canvas c,float x,float y,float w,float h,String[] S,Paint P)
	{
		Paint.Align ca=P.getTextAlign();
		float lh=FontHeight(P);
		float th=lh*S.length;
		float l;
		float t=(h-th)/2;
		
		P.setTextAlign(Paint.Align.CENTER);
		l=x+w/2;
		
		for (String S1 : S) 
		{
			c.drawText(S1,l, y+t+CustomResourceManager.Cen(P, lh),P);
			t+=lh;
		}
		
		P.setTextAlign(ca);
	}
	public static void DrawTextRightJust(Canvas c,float x,float y,float w,float h,String[] S,Paint P)
	{
		Paint.Align ca=P.getTextAlign();
		float lh=FontHeight(P);
		float th=lh*S.length;
		float l;
		float t=(h-th)/2;
		
		P.setTextAlign(Paint.Align.RIGHT);
		l=x+w;
		
		for (String S1 : S) 
		{
			c.drawText(S1,l, y+t+CustomResourceManager.Cen(P, lh),P);
			t+=lh;
		}
		
		P.setTextAlign(ca);
	}
	/**
	 * The first line ends fls before the right edge, the rest at x+w.
	 */
	public static void DrawTextRightJust(Canvas c,float x,float y,float w,float h,String[] S,Paint P,float fls)
	{
		Paint.Align ca=P.getTextAlign();
		float lh=FontHeight(P);
		float th=lh*S.length;
		float l;
		float t=(h-th)/2;
		
		
		P.setTextAlign(Paint.Align.RIGHT);
		l=x+w-fls;
				
		for (String S1 : S) 
		{
			c.drawText(S1,l, y+t+CustomResourceManager.Cen(P, lh),P);
			l=x+w;
			t+=lh;			
		}
		
		P.setTextAlign(ca);
	}
	/**
	 * Left-aligned at x and clipped to the box, with the canvas saved and restored around the
	 * drawing.
	 */
	public static void DrawTextLeftJust(Canvas c,float x,float y,float w,float h,String[] S,Paint P)
	{		
		Paint.Align ca=P.getTextAlign();
		c.save();
		c.clipRect(x, y, x+w, y+h, Region.Op.INTERSECT);
		
		float lh=FontHeight(P);
		float th=lh*S.length;
		float t=(h-th)/2;
		
		P.setTextAlign(Paint.Align.LEFT);
		
		for (String S1 : S) 
		{
			c.drawText(S1,x, y+t+CustomResourceManager.Cen(P, lh),P);
			t+=lh;
		}
		
		c.restore();
		P.setTextAlign(ca);
	}
	/**
	 * Shows at most Maxlinecount lines and appends "..." to the last one when lines were cut.
	 * Centering counts only the shown lines, so 5 lines with a limit of 2 center as a two-line
	 * block.
	 */
	public static void DrawTextCenter_Double(Canvas c,float x,float y,float w,float h,String[] S,Paint P,Context cn,int Maxlinecount)
	{
		
		c.save();
		c.clipRect(x, y, x+w, y+h, Region.Op.INTERSECT);
		

		Paint.Align ca=P.getTextAlign();
		float lh=FontHeight(P);
		float th;
		int sl=S.length;
		if (sl>Maxlinecount)
			sl=Maxlinecount;
		th=lh*sl;
		
		
		float l;
		float t=(h-th)/2;
		int i=0;
		
		P.setTextAlign(Paint.Align.CENTER);
		
		String S1;
		for (i=0;i<sl;i++) 
		{
			S1=S[i]; 
			if (i==sl-1 && sl!=S.length)
				S1+="...";
			
			l=x+w/2;
			c.drawText(S1,l, y+t+CustomResourceManager.Cen(P, lh),P);
			t+=lh;
		}		
		c.restore();
		P.setTextAlign(ca);
	}
	
}
