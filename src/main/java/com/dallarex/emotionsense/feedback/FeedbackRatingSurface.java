/*
 * Draws responses as coloured dots on the affect grid without accepting touches. setFeedback
 * stores the responses, the variable to colour by and a Paint for each colourMap entry, then calls
 * doDraw. doDraw paints the background and one dot for each response whose value has a Paint, or a
 * NO DATA message when no dot was drawn.
 */
package com.dallarex.emotionsense.feedback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.braleren.surveymanager.surfaces.AffectGridSurface;
import com.dallarex.emotionsense.constants.Variables;

import java.util.HashMap;
import java.util.List;

public class FeedbackRatingSurface extends AffectGridSurface
{
    private List<HashMap<String, String>> events;
    private HashMap<String, Paint> colours;
    private String currentVariable;

    public FeedbackRatingSurface( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
    }
    
    public FeedbackRatingSurface(Context context)
    {
        super(context);
    }

    public FeedbackRatingSurface(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Declining every touch keeps the inherited grid from reacting to input.
     */
    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        // STATIC SURFACE!
        return false;
    }
    
    public void setFeedback(String variable, List<HashMap<String, String>> responses, HashMap<String, Integer> colourMap)
    {
        this.currentVariable = variable;
        this.events = responses;
        this.colours = getColours( colourMap );
        doDraw();
    }

    private HashMap<String, Paint> getColours( HashMap<String, Integer> colourMap )
    {
        HashMap<String, Paint> paintMap = new HashMap<String, Paint>();
        for (String key : colourMap.keySet())
    {
            Integer colourValue = colourMap.get( key );
            if (colourValue != null)
            {
                Paint p = new Paint();
                p.setColor( colourMap.get( key ));
                p.setStyle( Paint.Style.FILL );
                // An alpha of 150 out of 255 leaves the dots partly see-through, so overlapping
                // responses stay visible.
                p.setAlpha( 150 );
                paintMap.put( key, p );
    }
        }
        return paintMap;
    }

    @Override
    public void doDraw()
    {
        // lockCanvas gives null when the surface isn't ready, and then nothing is drawn this time.
        final Canvas c = surfaceHolder.lockCanvas();
        if (c != null)
        {
            // Drops any save left over from the previous draw, such as the one made before
            // posting, so drawing starts from the base state.
            c.restoreToCount(1);
            drawBackground(c);
            
            int dots = 0;
            if (events != null)
            {
                for (HashMap<String, String> map : this.events)
                {
                    String property = currentVariable;
                    if (map.containsKey( property ))
                    {
                        String value = map.get( property );
                        // Values without a Paint, such as those beyond the colour array in the
                        // category case, are reported and skipped.
                        if (colours.containsKey( value ))
                        {
                            // Valence and arousal are read as pixel positions on the canvas; each
                            // dot has a radius of 20.
                            float x = Float.valueOf( map.get( Variables.GRID_X_RATING ));
                            float y = Float.valueOf( map.get( Variables.GRID_Y_RATING ));
                            c.drawCircle( x, y, 20, colours.get( value ) );
                            dots++;
                        }
                        else
                        {
                            System.err.println("Paint is missing a colour for: " + value);
                        }
                    }
                }
            }
            
            if (dots==0)
            {
                int width = c.getWidth();
                int height = c.getHeight();
                
                float x = width / 2;
                float y = height / 2;
                // This is integer arithmetic: on a 1080 by 1920 canvas the text sits at 540, 960,
                // lifted by 24.
                float shift = (height / 80);
                
                c.drawText( "NO DATA!", x, y-shift, white_thick_paint );
            }
            
            c.save();
            surfaceHolder.unlockCanvasAndPost(c);
        }

    }

}
