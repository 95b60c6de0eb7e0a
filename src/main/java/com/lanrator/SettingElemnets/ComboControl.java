/*
 * A drop-down input that draws a framed box with the current value right-aligned and an arrow at
 * the left. A tap inside the box opens a single-choice AlertDialog list of Values. OnDown sets
 * Selected only when the control is enabled and the touch is inside the content rectangle. OnTap
 * opens the list only if Selected is still set, and OnCancelDown clears it. Choosing an item
 * stores its index in CurSel and reports it to the EventController. CurSel must remain a valid
 * index into Values, because painting and GetValue index the array directly.
 */
package com.lanrator.SettingElemnets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.widget.ArrayAdapter;

import com.lanrator.RavesheSokhanrani.CustomResourceManager;
import com.lanrator.RavesheSokhanrani.GPainterManager;

public class ComboControl extends InputControl {
	String[] Values;
	public int CurSel;
	
	Bitmap comboImage;
	EventController eventController;
	Paint textPaint,selectedPaint,disabledPaint;
	/**
	 * Static and shared by all callers: GetList writes it, and callers read it afterwards as the
	 * initial selection. It is not reset at the start of GetList, so a call with no match keeps
	 * the earlier value unless that value is out of range.
	 */
	public static int matchedindex=0;
	/**
	 * Copies column 0 of every cursor row into an array and records the index of the row equal to
	 * Match; a null or empty cursor gives the one-element array {"?"}. Rows a,b,c with Match "b"
	 * give matchedindex 1. With no match and an earlier value of 5, the index becomes 0 because 5
	 * >= 3.
	 */
	public static String[] GetList(Cursor cr,String Match){
		String[] returning=null;
		if(cr!=null&&cr.moveToFirst()){
			int idx=0;
			returning=new String[cr.getCount()];
			do {
				returning[idx]=cr.getString(0);
				if(returning[idx].equals(Match))
					matchedindex=idx;
				idx++;
			} while (cr.moveToNext());
		}else{
			returning=new String[1];
			returning[0]="?";
		}
		if(matchedindex<0)matchedindex=0;
		if(matchedindex>=returning.length)matchedindex=0;
		return returning;
		
	}
	public String GetValue(){
		return Values[CurSel];
	}
	public ComboControl(Context context,float width,String Title,String[] V,EventController controller) {
		super(context,width, Title);
		eventController=controller;
		comboImage=CustomResourceManager.GetFitImage(context, "combo.png");
		downArrow=CustomResourceManager.GetFitImage(context, "darow.png");
		selectedDownArrow=CustomResourceManager.GetFitImage(context, "Sdarow.png");
		Values=V;
		textPaint=new Paint();
		textPaint.setTypeface(CustomResourceManager.GetFont(context));
		
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setColor(0xFF03113C);
		// The text is fitted to the content height divided by 1.3, leaving a margin inside the
		// box.
		GPainterManager.FitTextH(contentHeight/1.3f, textPaint);
		textPaint.setAntiAlias(true);
		selectedPaint=new Paint(textPaint);
		selectedPaint.setColor(0xFFC50000);
		textPadding=gv(15);
		disabledPaint=new Paint(selectedPaint);
		disabledPaint.setColor(0xFFA6A8AD);
	}
	int textPadding;
	Bitmap downArrow,selectedDownArrow;
	@Override
	protected void ExtraPaint(Canvas c) {
		GPainterManager.DrawRect(c, comboImage, gv(53), gv(13), gv(8), gv(8), (int)left, (int)top, (int)contentWidth, (int)contentHeight);
		
		c.save();
		// Clipping to the content rectangle keeps long values inside the box; save and restore
		// drop the clip afterwards.
		c.clipRect(left, top, left+contentWidth, top+contentHeight, Region.Op.INTERSECT);
		// The disabled state outranks Selected and uses grey text; Selected uses red text and the
		// alternate arrow, and the arrow is centered in the leftmost gv(47) pixels.
		if(!Enabled){
			c.drawBitmap(downArrow, left+(gv(47)-downArrow.getWidth())/2, top+(contentHeight-downArrow.getHeight())/2,null);
			c.drawText(Values[CurSel], left+contentWidth-textPadding, top+CustomResourceManager.Cen(textPaint, contentHeight), disabledPaint);
		}
		else if(Selected){
			c.drawBitmap(selectedDownArrow, left+(gv(47)-downArrow.getWidth())/2, top+(contentHeight-downArrow.getHeight())/2,null);
			c.drawText(Values[CurSel], left+contentWidth-textPadding, top+CustomResourceManager.Cen(textPaint, contentHeight), selectedPaint);
		}else{
			c.drawBitmap(downArrow, left+(gv(47)-downArrow.getWidth())/2, top+(contentHeight-downArrow.getHeight())/2,null);
			c.drawText(Values[CurSel], left+contentWidth-textPadding, top+CustomResourceManager.Cen(textPaint, contentHeight), textPaint);
		}
		c.restore();
		
	}
	boolean Selected=false;
	public boolean Enabled=true;
	@Override
	protected void OnDown(float x, float y) {
		if(Enabled)
			if(y>top&&y<top+contentHeight)
				if(x>left&&x<left+contentWidth)
					Selected=true;
	}
	@Override
	protected void OnTap(float x, float y) {
		// The release point is checked again against the content rectangle, and Selected is
		// cleared only once the list has opened.
		if(Enabled)
			if(Selected)
				if(y>top&&y<top+contentHeight)
					if(x>left&&x<left+contentWidth)
						if(Selected){
							OpenList();
							Selected=false;
						}
	}
	@Override
	protected void OnCancelDown() {
		Selected=false;
	}
	private void OpenList(){
		if(Enabled){
			ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_dropdown_item, Values);
			
	        AlertDialog.Builder ad = new AlertDialog.Builder(getContext()); 
	        ad.setTitle(Tit);
	        // Passing -1 shows the list with no row preselected. Picking a row dismisses the
	        // dialog, stores the index in CurSel and then notifies the controller.
	        ad.setSingleChoiceItems(listAdapter, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlg, int pos) {
					dlg.dismiss();
					CurSel=pos;
					if(eventController!=null)eventController.OnChanged(CurSel);
				}
			});
	        
	        ad.show();
		}
	}
	public int GetValuei() {
		return CurSel;
	}
	/**
	 * Replaces the values and the selection together; indx is not checked against cts, so the
	 * caller must pass a valid index.
	 */
	public void SettList(String[] cts, int indx) {
		CurSel=indx;
		Values=cts;
	}
	public String[] GetList() {
		return Values;
	}
}
