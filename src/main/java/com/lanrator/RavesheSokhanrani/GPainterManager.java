/*
 * Static helpers for drawing on a Canvas: a bitmap cache keyed by title and a fitted flag,
 * nine-slice background drawing, text-size fitting by stepping the Paint size, word wrapping into
 * lines, vertically centred line drawing, and AlertDialog helpers. Text goes from Split to
 * SplitText to the DrawText methods, and every DrawText method takes its line height from
 * FontHeight. TextWidth and TextHeight share one static Rect that each call overwrites.
 */
package com.lanrator.RavesheSokhanrani;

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

public class GPainterManager {
	
	/**
	 * Filled by GetImage and GetFitImage and searched linearly. Entries are only added, so a title
	 * can appear twice, once fitted and once not.
	 */
	public static Vector<Gel> Elements=new Vector<GPainterManager.Gel>();

	

	// Draws Bg like a nine-patch: corners keep their size, edges and center are stretched.
	public static void DrawRect(Canvas c,Bitmap Bg,int leftcornerwidth,int rightcornerwidth,int topcornerheight,int botomcornerheight,int x,int y,int w,int h){

		// A null Bg draws nothing. The corners are copied unscaled and the middle strips are
		// stretched. For example, with a 30-pixel-wide Bg, 10-pixel corners and w=100, the
		// 10-pixel top middle is stretched to 80 pixels.
		if(Bg!=null){
		c.drawBitmap(Bg,new Rect(0,0,leftcornerwidth,topcornerheight),new Rect(x,y,x+leftcornerwidth,
				y+topcornerheight),null);
		c.drawBitmap(Bg,new	Rect(Bg.getWidth()-rightcornerwidth,0,Bg.getWidth(),
				topcornerheight),new Rect(x+w-rightcornerwidth,y,x+w,
						y+topcornerheight),null);
		c.drawBitmap(Bg,new	Rect(0,Bg.getHeight()-botomcornerheight,leftcornerwidth,Bg.getHeight()),
				new Rect(x,y+h-botomcornerheight,x+leftcornerwidth,y+h),
				null);
		c.drawBitmap(Bg,new	Rect(Bg.getWidth()-rightcornerwidth,Bg.getHeight()-botomcornerheight,
				Bg.getWidth(),Bg.getHeight()),new Rect(x+w-rightcornerwidth,y+h-botomcornerheight,
						x+w,y+h),null);
		c.drawBitmap(Bg,new	Rect(leftcornerwidth,topcornerheight,
				Bg.getWidth()-rightcornerwidth,Bg.getHeight()-botomcornerheight),
				new Rect(x+leftcornerwidth,y+topcornerheight,x+w-rightcornerwidth,
						y+h-botomcornerheight),null);
		
		c.drawBitmap(Bg,new	Rect(leftcornerwidth,0,Bg.getWidth()- rightcornerwidth,topcornerheight),
				new Rect(x+leftcornerwidth,y,x+w-rightcornerwidth,
						y+topcornerheight),null);
		c.drawBitmap(Bg,new Rect(leftcornerwidth,Bg.getHeight()-botomcornerheight,
				Bg.getWidth()-rightcornerwidth,Bg.getHeight()),
				new	Rect(x+leftcornerwidth,y+h-botomcornerheight,x+w-rightcornerwidth,
						y+h),null);
		 
		c.drawBitmap(Bg,new Rect(0,topcornerheight,leftcornerwidth,Bg.getHeight()-botomcornerheight),
				new	Rect(x,y+topcornerheight,x+leftcornerwidth,
						y+h-botomcornerheight),null);
		c.drawBitmap(Bg,new Rect(Bg.getWidth()-rightcornerwidth,topcornerheight,
				Bg.getWidth(),Bg.getHeight()-botomcornerheight),
				new	Rect(x+w-rightcornerwidth,y+topcornerheight,x+w,
						y+h-botomcornerheight),null);}
	}

	/**
	 * Spaces end a word and are dropped, while a newline or period ends a word and stays on it:
	 * "Hi. You\nok" gives "Hi.", "You\n" and "ok". A newline right after a space trims to blank,
	 * so it joins the next word: "a \nb" gives "a" and "\nb".
	 */
	private static String[] Split(String S){
		Vector<String> R=new Vector<String>();
		String CW="";
		for(int i=0;i<S.length();i++){
			char c=S.charAt(i);
			if(c==' ' || c=='\n' || c=='.'){
				if(c!=' ')
					CW+=c;
				if(!CW.trim().equals("")){
					R.add(CW);
					CW="";
				}
			}else{
				CW+=c;
			}
		}
		if(!CW.trim().equals("")){
			R.add(CW);
		}
		String[] Res=new String[R.size()];
		for(int i=0;i<R.size();i++)
			Res[i]=R.elementAt(i);

		return Res;
	}

	/**
	 * Lowers the size by 1 until inTitle is no wider than width. Below 1 the size is set to 0.5
	 * and the loop stops, even if the text still does not fit.
	 */
	static void ShrinkToFitFont(Paint P,int width,String inTitle){
		float w;
		w=TextWidth(P, inTitle);
		float sz=P.getTextSize();
		while (w>width) {
			sz-=1;
			if (sz<1) {
				P.setTextSize(.5f);
				break;
			}
			P.setTextSize(sz);
			w= TextWidth(P, inTitle);
		}
	}

	

	/**
	 * Looks only at entries loaded with fitting. On a miss it loads a new Gel and caches it, and a
	 * null Pix is cached too. Callers share the returned Bitmap.
	 */
	public static Bitmap GetFitImage(String S,Context c)
	{
		for(int i=0;i<Elements.size();i++)
			if(Elements.elementAt(i).title.equals(S) &&Elements.elementAt(i).fitted)
				return Elements.elementAt(i).Pix;
		Gel G=new Gel(c,S,true);
		Elements.add(G);
		return G.Pix;
	}
	public static Bitmap GetImage(String S,Context c)
	{
		for(int i=0;i<Elements.size();i++)
			if(Elements.elementAt(i).title.equals(S)&&!Elements.elementAt(i).fitted)
				return Elements.elementAt(i).Pix;
		Gel G=new Gel(c,S,false);
		Elements.add(G);
		return G.Pix;
	}
		
	/**
	 * Loads Pix in the constructor, through GetFitImage when fitted is true and through GetImage
	 * otherwise.
	 */
	static class Gel
	{
		public String title;
		public Bitmap Pix;
		boolean fitted=false;
		public Gel(Context c,String title,boolean fitted)
		{
			this.title=title;
			this.fitted=fitted;
			if(!fitted)
				Pix= CustomResourceManager.GetImage(c,title);
			else
			Pix= CustomResourceManager.GetFitImage(c,title);
		}

	}

	
	/**
	 * -1 means not yet computed, and only in that state does CalcSampleTextSize run.
	 */
	public static float SampleTextSize=-1;
	public static float SampleTextHeight=-1;


	static Rect Rct=null;

	public static float TextHeight(Paint P,String T){
		if(Rct==null)
			Rct=new Rect();
		P.getTextBounds(T,0,T.length(),Rct);
		return Rct.height();

	}

	public static float TextWidth(Paint P,String T){
		if(Rct==null)
			Rct=new Rect();
		P.getTextBounds(T, 0, T.length(),Rct);
		return Rct.width();
	}

	/**
	 * Only shrinks the text, first until T fits w and then until its glyph-bounds height fits h.
	 * Blank text leaves the Paint untouched.
	 */
	public static void FitTextMax(float w,float h,Paint P,String T){
		if(T.trim().equals(""))
			return;
		while(TextWidth(P,T)>w){
			P.setTextSize(P.getTextSize()-1);
		}
		while(TextHeight(P,T)>h){
			P.setTextSize(P.getTextSize()-1);
		}
	}
	

	
	/**
	 * Grows the size from 2 in steps of 2 until T is at least w wide, steps back by 1 until it
	 * fits, then shrinks until FontHeight fits h. For example, if 30 is the first size that
	 * reaches w and 29 fits, the width phase ends at 29.
	 */
	public static void FitText(float w,float h,Paint P,String T){
		w=Math.abs(w);
		if(T.trim().equals(""))
			return;
		P.setTextSize(2);
		while (TextWidth(P, T)<w) {
			P.setTextSize(P.getTextSize()+2);
		}
		while (TextWidth(P, T)>w) {
			P.setTextSize(P.getTextSize()-1);
		}
		while (FontHeight(P)>h) {
			P.setTextSize(P.getTextSize()-1);
		}
	}

	/**
	 * ascent is negative, so this is the font's line height, which does not depend on any string.
	 */
	public static float FontHeight(Paint P){
		
		return Math.abs(P.getFontMetrics().ascent)+P.getFontMetrics().descent;
	}
	/**
	 * Steps the size 2, 4.5, 7 and so on until FontHeight reaches h, then lowers it by 0.5 until
	 * the height is no more than h.
	 */
	public static void FitTextH(float h,Paint P){
		P.setTextSize(2);
		while (FontHeight(P)<h) {
			P.setTextSize(P.getTextSize()+2.5f);
		}
		while (FontHeight(P)>h) {
			P.setTextSize(P.getTextSize()-.5f);
		}
	}
	/**
	 * Fits string str0 in the app font to the box from Getw and Geth and keeps the resulting size.
	 * After the first call, every call returns at once.
	 */
	public static void CalcSampleTextSize(Context c){
		if(SampleTextSize>-1)
			return;
		Paint P=new Paint();
		P.setTypeface(CustomResourceManager.GetFont(c));
		// FitText resets the size to 2 for any non-blank string.
		P.setTextSize(1);
		String ST=c.getResources().getString(R.string.str0);
		FitText(CustomResourceManager.Getw(c),CustomResourceManager.Geth(c), P, ST);
		SampleTextSize=P.getTextSize();
		// top and bottom are the font's largest extents, so this can exceed FontHeight.
		SampleTextHeight=P.getFontMetrics().bottom-P.getFontMetrics().top;
	}


	/**
	 * cl runs with a null View only when the button is pressed, not when the dialog is cancelled.
	 */
	public static void ShowMessage(String Mess,String Title,Context con,final View.OnClickListener cl){
		AlertDialog alertDialog = new AlertDialog.Builder(con).create();
		alertDialog.setTitle(Title);
		alertDialog.setMessage(Mess);
		alertDialog.setButton(con.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(cl!=null)cl.onClick(null);

			}
		});
		alertDialog.show();
		
	}


	/**
	 * yes is called without a null check. No and cancelling only close the dialog.
	 */
	public static void ShowDialog(String Mess,String Title,Context con,final View.OnClickListener yes){

		AlertDialog alertDialog = new AlertDialog.Builder(con).create();
		alertDialog.setTitle(Title);
		alertDialog.setMessage(Mess);
		alertDialog.setButton(con.getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				yes.onClick(null);

			}
		});
		alertDialog.setButton2(con.getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		alertDialog.show();
	}

	/**
	 * Both No and a cancel call no, so both listeners must be non-null.
	 */
	public static void ShowDialog(String Mess,String Title,Context con,final View.OnClickListener yes,final View.OnClickListener no){
		
		AlertDialog alertDialog = new AlertDialog.Builder(con).create();
		alertDialog.setTitle(Title);
		alertDialog.setMessage(Mess);
		alertDialog.setButton(con.getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				yes.onClick(null);

			}
		});
		alertDialog.setButton2(con.getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				no.onClick(null);
			}
		});
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				no.onClick(null);
			}
		});
		alertDialog.show();
	}


	/**
	 * Greedy wrap: tw sums word widths plus Spc, which is the width of "A A" minus two "A"s. With
	 * w=100, Spc=5 and words 40, 40 and 30, tw becomes 45 and then 90, and 90+30>100 starts a new
	 * line.
	 */
	public static String[] SplitText(float w,Paint P,String S){
		Vector<String> R=new Vector<String>();
		String[] Ws=Split(S);
		String Cl="";
		float tw=0;
		float Spc=(TextWidth(P,"A A")-2*TextWidth(P,"A"));
		boolean hasenter=false;
		for(String W: Ws){
			if(W.equals(""))
				continue;
			float ww=TextWidth(P, W.trim());
			// A word that had a newline forces a break before the next word. A first word that is
			// already too wide stays on the first line, so no empty line is emitted.
			if(hasenter|| (tw+ww>w && !Cl.equals(""))){
				hasenter=false;
				R.add(Cl.trim());
				tw=ww;
				// The line starts with the untrimmed word, and the trim on add strips a newline at
				// either end.
				Cl=W;
				if(W.contains("\n")){
					hasenter=true;
				}
			}else{
				if(W.contains("\n")){
					hasenter=true;
				}
				W=W.trim();
				Cl+= " "+W;
				tw+=ww+Spc;
				
			}
		}
		if(!Cl.equals(""))
			R.add(Cl.trim());
		String[] Ra=new String[R.size()];
		R.copyInto(Ra);
		return Ra;
	}

	
	/**
	 * Gives the first line fls less room. fls becomes 0 at the first break, so later lines get the
	 * full w.
	 */
	public static String[] SplitText(float w,Paint P,String S,float fls){
		Vector<String> R=new Vector<String>();
		String[] Ws=Split(S);
		String Cl="";
		float tw=0;
		float Spc=(TextWidth(P,"A A")-2*TextWidth(P,"A"));
		boolean hasenter=false;
		for(String W: Ws){
			if(W.equals(""))
				continue;
			float ww=TextWidth(P, W.trim());
			if(hasenter|| (tw+ww>w-fls && !Cl.equals(""))){
				fls=0;
				hasenter=false;
				R.add(Cl.trim());
				tw=ww;
				Cl=W;
				if(W.contains("\n")){
					hasenter=true;
				}
			}else{
				if(W.contains("\n")){
					hasenter=true;
				}
				W=W.trim();
				Cl+= " "+W;
				tw+=ww+Spc;
				
			}
		}
		if(!Cl.equals(""))
			R.add(Cl.trim());
		String[] Ra=new String[R.size()];
		R.copyInto(Ra);
		return Ra;
	}

	
	/**
	 * With lh=20, three lines and h=100, t starts at (100-60)/2=20 and grows by 20 per line. Cen
	 * offsets each baseline within its line, and the original alignment is restored afterwards.
	 */
	public static void DrawTextCenter(Canvas c,float x,float y,float w,float h,String[] S,Paint P){
		Paint.Align ca=P.getTextAlign();
		float lh=FontHeight(P);
		float th=lh*S.length;
		float t=(h-th)/2f;
		P.setTextAlign(Paint.Align.CENTER);
		float l=x+w/2f;
		for(String S1:S){
			c.drawText(S1,l,y+t+CustomResourceManager.Cen(P, lh),P);
			t+=lh;
		}
		P.setTextAlign(ca);
	}
	public static void DrawTextRightJust(Canvas c,float x,float y,float w,float h,String[] S,Paint P){
		Paint.Align ca=P.getTextAlign();
		float lh=FontHeight(P);
		float th=lh*S.length;
		float t=(h-th)/2f;
		P.setTextAlign(Paint.Align.RIGHT);
		float l=x+w;
		for(String S1:S){
			c.drawText(S1,l,y+t+CustomResourceManager.Cen(P, lh),P);
			t+=lh;
		}
		P.setTextAlign(ca);
	}
	
	
	
	/**
	 * Only the first line ends fls left of x+w, because l is reset after the first draw.
	 */
	public static void DrawTextRightJust(Canvas c,float x,float y,float w,float h,String[] S,Paint P,float fls){
		Paint.Align ca=P.getTextAlign();
		float lh=FontHeight(P);
		float th=lh*S.length;
		float t=(h-th)/2f;
		P.setTextAlign(Paint.Align.RIGHT);
		float l=x+w-fls;
		for(String S1:S){
			c.drawText(S1,l,y+t+CustomResourceManager.Cen(P, lh),P);
			l=x+w;
			t+=lh;
		}
		P.setTextAlign(ca);
	}

	/**
	 * Lines outside the clipped box are cut off, and restore removes the clip.
	 */
	public static void DrawTextLeftJust(Canvas c,float x,float y,float w,float h,String[] S,Paint P){
		Paint.Align ca=P.getTextAlign();
		c.save();
		c.clipRect(x,y,x+w,y+h,Region.Op.INTERSECT);
		float lh=FontHeight(P);
		float th=lh*S.length;
		float t=(h-th)/2f;
		P.setTextAlign(Paint.Align.LEFT);
		for(String S1:S){
			c.drawText(S1,x,y+t+CustomResourceManager.Cen(P, lh),P);
			t+=lh;
		}
		c.restore();
		P.setTextAlign(ca);
	}

	/**
	 * Draws at most Maxlinecount lines. When lines are dropped, "..." is added to the last line
	 * drawn: five lines with a limit of 3 draw S[0], S[1] and S[2]+"...".
	 */
	public static void DrawTextCenter_Double(Canvas c,float x,float y,float w,float h,String[] S,Paint P,Context cn,
			int Maxlinecount){
		c.save();
		c.clipRect(x,y,x+w,y+h,Region.Op.INTERSECT);
		Paint.Align ca=P.getTextAlign();
		float lh=FontHeight(P);
		int sl=S.length;
		if(sl>Maxlinecount)
			sl=Maxlinecount;
		float th=lh*sl;
		float t=(h-th)/2f;
		P.setTextAlign(Paint.Align.CENTER);
		for(int i=0;i<sl;i++){
			String S1=S[i];
			if( i==sl-1 && sl!=S.length)
				S1+="...";
			float l=x+w/2f;
			c.drawText(S1,l,y+t+CustomResourceManager.Cen(P, lh),P);
			t+=lh;
		}
		c.restore();
		P.setTextAlign(ca);
	}
	
	

}
