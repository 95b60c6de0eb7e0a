/*
 * Shows the start screen: a full-screen background chosen by the screen's aspect ratio, with six
 * menu hotspots and a bottom strip. The MainPage constructor picks the nearest entry in aspects,
 * loads the matching background and selection images, and scales that entry's hotspot rectangles
 * to the screen. A press on a hotspot records it in selected, the 40 ms redraw shows the selection
 * image inside that rectangle, and lifting the finger starts that item's activity. A press and
 * release in the middle of the bottom strip opens the site list.
 */
package com.lanrator.HazrateMahdi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class HazrateMahdi extends Activity 
{
	
    /**
     * Height-to-width ratios whose nearest index names the bg_ and sel_ images and picks the row
     * of Poses.
     */
    static float[] aspects = new float[]{1.706f, 1.4f, 1.5f,1.6f,1.333f,  1.777f};
    static float[] menu = new float[]{0.81f, 1.0f, 1.0f, 1.0f, 1.75f};

    /**
     * Returns the index of the closest entry, and a tie keeps the earlier one because only a
     * strictly smaller distance replaces it. Example: 1.65 is 0.05 from 1.6 and 0.056 from 1.706,
     * giving 3. An empty array throws.
     */
    public static int nearNum(float myNumber, float[] numbers)
    {
        int idx = 0;
        float distance = Math.abs(numbers[idx] - myNumber);
        for (int c = 1; c < numbers.length; c++) 
        {
            float cdistance = Math.abs(numbers[c] - myNumber);
            if (cdistance < distance)
            {
                idx = c;
                distance = cdistance;
            }
        }
        return idx;
    }
    
    private static class MainPage extends View
    {
    	
    	/**
    	 * Per aspect, six rectangles {left, top, right, bottom} in the pixels of that aspect's
    	 * unscaled background; hotspot i opens what case i of the switch in onTouchEvent opens.
    	 */
    	public float Poses[][][]=new float[][][]{	{  
    													{64,524,152,642},	
    													{66,731,158,845},	
    								    				{256,529,359,638},	
    								    				{262,725,351,846},	
    								    				{450,524,557,636},	
    								    				{453,724,555,845}
    								    			},
    								    			{	{82,589,204,716},
    													{85,815,207,944},	
    								    				{337,593,471,708},	
    								    				{347,811,460,942},	
    								    				{596,590,732,713},	
    								    				{602,809,733,942}
    								    			},
    								    		/* 3*/	{
    								    				{80,642,201,782}	,
    								    				{83,883,201,1019}	,
    								    				{335,648,469,779}	,
    								    				{346,880,460,1016}	,
    								    				{603,645,727,782}	,
    								    				{600,873,724,1020}
    								    			},
    								    			{	{76,662,204,807},
    													{82,914,204, 1062},	
    								    				{335,662,472,801},	
    								    				{340,914,471,1062},	
    								    				{602,657,727,807},	
    								    				{599,912,729,1060}
    								    			},
    								    		/* 5*/	{	{147,1100,396,1329},
    													{159,1508,387,1734},	
    								    				{642,1106,894,1329},	
    								    				{651,1499,903,1743},	
    								    				{1146,1100,1401,1332},	
    								    				{1149,1496,1395,1737}
    								    			},
    								    		{	{67,677,182,813},
    													{72,908,192,1044},	
    								    				{303,681,431,807},	
    								    				{310,895,420,1047},	
    								    				{545,681,657,813},	
    								    				{545,908,662,1044}
    								    			}
    								    			}; 

        public float MenuPos[][]=new float[6][4];
    	
        Bitmap Bg,Menusel;
        float resaspectx=1,resaspecty=1;
    	 
        Timer T;
        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Stops the timer so it no longer posts redraws for a detached view.
            T.cancel();
        }
        public MainPage(HazrateMahdi activity) 
        {
            super(activity);
            
            // Redraws every 40 ms, about 25 frames a second, for the selection highlight, until
            // the page leaves its window.
            T=new Timer();
            
            T.schedule(new TimerTask() 
            {
				
				@Override
				public void run() {
					 // postInvalidate can be called from the timer's background thread.
					 postInvalidate();
				}
			}, 40,40);
            

            float asp=(float)CustomResourceManager.Geth(getContext())/CustomResourceManager.Getw(getContext());
            
            
            int fasp=nearNum(asp,aspects);
            
            
            Bg=CustomResourceManager.GetImage(getContext(),"bg_"+fasp+".jpg");
            Menusel=CustomResourceManager.GetImage(getContext(),"sel_"+fasp+".png");
            
            // Computed from the original image size, so this must come before GetResizedImage
            // replaces Bg.
            resaspectx=(float)CustomResourceManager.Getw(getContext())/Bg.getWidth();
            resaspecty=(float)CustomResourceManager.Geth(getContext())/Bg.getHeight();
            
            
            Bg=CustomResourceManager.GetResizedImage(CustomResourceManager.Getw(getContext()), Bg);
            Menusel=CustomResourceManager.GetResizedImage(CustomResourceManager.Getw(getContext()), Menusel);
            
            // Columns 0 and 2 are x values and take the horizontal factor. Example: a 1440-wide
            // image on a 720-wide screen maps left 147 to 73.5.
            for(int i=0;i<6;i++)
            	for(int j=0;j<4;j++)
            		if (j==0 || j==2)
            			MenuPos[i][j]=Poses[fasp][i][j]*resaspectx;
            		else
            			MenuPos[i][j]=Poses[fasp][i][j]*resaspecty;
        }
        private float scaleToFit(float v)
        {
        	return CustomResourceManager.GetFit(getContext(),v);
        	}
        /**
         * Pressed hotspot index or -1; reset on release or cancel.
         */
        int selected=-1;
        
        @Override 
        protected void onDraw(Canvas c) 
        {
        	c.drawBitmap(Bg,new Rect(0,0,Bg.getWidth(),Bg.getHeight()),new Rect(0, 0, getWidth(), getHeight()),null);
        	
        	if (selected!=-1)
            {
        		c.save();
        		// REPLACE sets the clip to just the hotspot, so the full-screen selection image
        		// shows only there.
        		c.clipRect(MenuPos[selected][0], MenuPos[selected][1], MenuPos[selected][2],MenuPos[selected][3], Region.Op.REPLACE);
        	
        		c.drawBitmap(Menusel,new Rect(0,0,Menusel.getWidth(),Menusel.getHeight()),new Rect(0, 0, getWidth(), getHeight()),null);
        		c.restore();
            }
        	
        }
        boolean fdown=false;
    	@Override
    	public boolean onTouchEvent(MotionEvent e) {

        	float x=e.getX();
        	float y=e.getY();
        	// The strip is the bottom scaleToFit(150) pixels; a release there counts only within
        	// scaleToFit(150) of the center.
        	float cen=getWidth()/2 ;
			float rig=cen+scaleToFit(150);
			float lef=cen-scaleToFit(150);
			
			float top=getHeight()-scaleToFit(150);
			
			
			
        	if (e.getAction()==MotionEvent.ACTION_DOWN)
        	{
        		fdown=false;
        		if (y>top)
        		{
        			fdown=true;
        		
        			
        			return true;
        		}
            	for (int i=0;i<6;i++)
            	{
            		if (x>MenuPos[i][0] && y>MenuPos[i][1] && x<MenuPos[i][2] && y<MenuPos[i][3])
            		{
            			selected=i;
            			return true;
            		}
            	}    
            	
        		
        	}

        	if (e.getAction()==MotionEvent.ACTION_CANCEL)
        		selected=-1;
        	if (e.getAction()==MotionEvent.ACTION_UP)
        	{
        		// Both the press and the release must fall in the strip.
        		if(fdown && y>top && x>lef && x<rig)
    			{
    				Intent I=new Intent(getContext(),sitelist.class);
    				getContext().startActivity(I);
    				fdown=false;
    				return true;
    			}
        		fdown=false;
        		
        		// The item was chosen on press, so lifting the finger anywhere opens it.
        		switch (selected) 
        		{
				case 0:
					Intent in3=new Intent(getContext(),Setting.class);
					
					((Activity)getContext()).startActivity(in3);
					
					break;
				case 1:
					Intent in2=new Intent(getContext(),Search.class);
					
					((Activity)getContext()).startActivity(in2);
					
					break;
				case 2:
					Intent in0=new Intent(getContext(),Booktree.class);
					
					((Activity)getContext()).startActivity(in0);
					break;
				case 3:
					// Reopens the stored book and page; an empty stored page shows a toast
					// instead.
					String lastpage=DataManager.GetData(getContext()).getVal(DataManager.Setting_LastAccessPage).trim();
					String lastbook=DataManager.GetData(getContext()).getVal(DataManager.Setting_LastAccessBook).trim();
					
					if (lastpage.equals(""))
					{
						Toast.makeText(getContext(), getResources().getString(R.string.nolastaccess), Toast.LENGTH_LONG).show();
						
					}
					else					
					{
						Intent in=new Intent(getContext(),textdisplay.class);
						in.putExtra("bookid", Integer.parseInt(lastbook));
						in.putExtra("Page", Integer.parseInt(lastpage));
						((Activity)getContext()).startActivity(in);
					}
					break;
				case 4:
					Intent in4=new Intent(getContext(),note.class);						
					((Activity)getContext()).startActivity(in4);
					break;

				case 5:
					Intent in5=new Intent(getContext(),AboutApp.class);						
					((Activity)getContext()).startActivity(in5);
					break;
					
				default:
					break;
				}
        		selected=-1;
        	}
			return super.onTouchEvent(e);
    	}
        

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(new MainPage(this));
    }
}
