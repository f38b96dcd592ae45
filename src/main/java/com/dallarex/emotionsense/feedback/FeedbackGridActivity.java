/*
 * Plots past emotion responses on a read-only affect grid, coloured by the values of one chosen
 * variable. onCreate reads an array of variable names: more than one hands off to
 * VariableListActivity, while exactly one sets up the header and loads the last 30 days. Each load
 * runs on an AsyncTask that fetches responses from DataStore, rebuilds colourMap through
 * buildLegend and passes both to FeedbackRatingSurface. Moving the seek bar repeats the load for
 * the chosen span, and the legend button shows the current colourMap.
 */
package com.dallarex.emotionsense.feedback;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallarex.emotionsense.EmotionSenseSurveyActivity;
import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.data.DataStore;
import com.dallarex.emotionsense.list.stats.VariableListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FeedbackGridActivity extends EmotionSenseSurveyActivity
{
    public static final String VARIABLE_NAME = "VariableName";
    
    private static final String TAG = "FeedbackGrid";
    /**
     * Days of history shown when the screen opens, before the seek bar is touched.
     */
    private static final int INITIAL_FEEDBACK_LENGTH = 30;

    /**
     * Labels that replace numeric values in the response maps; in the numeric case they are also
     * the keys of colourMap.
     */
    private static final String EQUAL_TO_AVERAGE = "Average";
    private static final String LESS_THAN_AVERAGE = "Less than Average";
    private static final String MORE_THAN_AVERAGE = "More than Average";
    
    private FeedbackRatingSurface ratingGrid;
    
    /**
     * Maps each label or value to a colour int; shared by the legend dialog and the grid, and
     * rebuilt on every load.
     */
    private HashMap<String, Integer> colourMap;
    private String variableName;
    
    /**
     * Sorts case-insensitively and breaks ties case-sensitively, so distinct strings never compare
     * equal: Apple and apple tie at first, then Apple comes first because A sorts before a.
     */
    private static Comparator<String> ALPHABETICAL_ORDER = new Comparator<String>()
    {
        @Override
        public int compare( String str1, String str2 )
        {
            int res = String.CASE_INSENSITIVE_ORDER.compare( str1, str2 );
            if (res == 0)
            {
                res = str1.compareTo( str2 );
            }
            return res;
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ratingGrid = (FeedbackRatingSurface) findViewById( R.id.surfaceView );
        
        colourMap = new HashMap<String, Integer>();
        String[] variableArray = getIntent().getStringArrayExtra( VARIABLE_NAME );
        // A single name means a direct grid; several names go to a list to pick from, and this
        // screen closes.
        if (variableArray.length > 1)
        {
            Intent intent = new Intent( this, VariableListActivity.class );
            intent.putExtra( VariableListActivity.VARIABLES, variableArray );
            intent.putExtra( VariableListActivity.FEEDBACK_TYPE, VariableListActivity.FEEDBACK_TYPE_GRID );
            startActivity( intent );
            finish();
        }
        else
        {
            variableName = variableArray[0];

            // Respond to user interactions
            initHeader();
            updateGrid( INITIAL_FEEDBACK_LENGTH, false );        
        }
    }
 
    @Override
    protected int getLayout()
    {
        return R.layout.activity_grid_feedback;
    }

    public void onShowLegendButtonClicked(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setTitle( R.string.legend_button_text );

        ListView listView = new ListView( this );
        // The legend reflects colourMap as the latest finished load left it.
        listView.setAdapter( new LegendListAdapter( this, colourMap ) );
        
        builder.setView( listView );
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Fills colourMap for the current variable. If every present value parses as a number, the
     * response maps are rewritten in place to LESS_THAN_AVERAGE, EQUAL_TO_AVERAGE or
     * MORE_THAN_AVERAGE against the mean of the positive values. Otherwise each distinct value
     * gets its own colour.
     */
    private List<HashMap<String, String>> buildLegend(List<HashMap<String, String>> events)
    {
        // Cleared first so colours from an earlier span or variable don't linger.
        colourMap.clear();
        boolean numerical = true;
        double totalMomentary = 0;
        int countForAverage = 0;
        for (HashMap<String, String> map : events)
        {
            if ( map.containsKey( variableName ))
            {
                try
                {
                    Double value = Double.valueOf( map.get( variableName) );
                    // Only positive values count toward the mean; zero and negatives are parsed
                    // but left out.
                    if (value > 0)
                    {
                        totalMomentary += value;
                        countForAverage++;
                    }
                }
                catch (Exception e)
                {
                    // One unparsable value, including a null (Double.valueOf throws on it),
                    // switches the whole variable to category colours, and the loop stops there.
                    numerical = false;
                    break;
                }
            }
        }

        // Colours come in order from the colours array resource; the numeric case uses the first
        // three.
        int[] colours = getResources().getIntArray( R.array.colours );
        if (numerical)
        {
            List<HashMap<String, String>> adjustedEvents = new ArrayList<HashMap<String, String>>();
            // E.g. values 2, 4 and 0 give an average of 3, since zero is left out of the mean;
            // then 2 and 0 become LESS_THAN_AVERAGE and 4 becomes MORE_THAN_AVERAGE.
            double average = totalMomentary/ (double) countForAverage;
            for (HashMap<String, String> map : events)
            {
                if ( map.containsKey( variableName ))
                {
                    Double value = Double.valueOf( map.get( variableName) );
                    // Negative values are dropped from the map, so the grid won't draw them; zero
                    // is kept and classified.
                    if (value >= 0)
                    {
                        if (value < average)
                        {
                            map.put( variableName, LESS_THAN_AVERAGE );
                        }
                        else if (value > average)
                        {
                            map.put( variableName, MORE_THAN_AVERAGE );
                        }
                        else
                        {
                            map.put( variableName, EQUAL_TO_AVERAGE );
                        }
                    }
                    else
                    {
                        map.remove( variableName );
                    }
                }
            }
            
            colourMap.put( LESS_THAN_AVERAGE, colours[0] );
            colourMap.put( EQUAL_TO_AVERAGE, colours[1] );
            colourMap.put( MORE_THAN_AVERAGE, colours[2] );
            
            return adjustedEvents;
        }
        else
        {
            // A set collects each distinct non-null value once, so duplicates share one colour.
            HashSet<String> keySet = new HashSet<String>();
            for (HashMap<String, String> map : events)
            {
                if (map.containsKey( variableName ) && map.get( variableName ) != null )
                {
                    keySet.add( map.get( variableName ) );
                }
            }
            
            ArrayList<String> keyList = new ArrayList<String>(keySet);
            Collections.sort( keyList, ALPHABETICAL_ORDER );
            // Values get colours only while colours remain; later values in sorted order stay out
            // of colourMap, and the grid skips their points.
            for (int i=0 ; i<colours.length && i<keyList.size() ; i++)
            {
                colourMap.put( keyList.get( i ),  colours[i] );
            }
        }
        return events;
    }
    
    private void initHeader()
    {
        TextView headerTitle = (TextView) findViewById( R.id.feedbackTitle );
        headerTitle.setText( variableName );
        
        TextView leftLabel = (TextView) findViewById( R.id.left_label );
        // The side labels are turned to run vertically: the left one reads upward, the right one
        // downward.
        rotate( leftLabel, -90, 0.40f );

        TextView rightLabel = (TextView) findViewById( R.id.right_label );
        rotate( rightLabel, 90, 0.55f );
        
        final TextView filterLabel = (TextView) findViewById( R.id.timeInPastLabel );
        final SeekBar filterBar  = (SeekBar) findViewById( R.id.timeSeekBar );
        
        filterBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch( SeekBar seekBar )
            {
            }

            @Override
            public void onStartTrackingTouch( SeekBar seekBar )
            {
            }

            @Override
            public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
            {
                // Changes not made by the user are ignored here.
                if (fromUser)
                {
                    // The far right end of the bar means all history rather than a number of days.
                    boolean isMax = (progress == filterBar.getMax());
                    setProgressText( filterLabel, progress, isMax );
                    updateGrid( progress, isMax );
                }
            }
        } );
    }
    
    private void updateGrid(final int daysInPast, final boolean isMax)
    {
        new AsyncTask<Void, Void, List<HashMap<String, String>>>()
        {
            private ProgressDialog loadingDialog;
            
            protected void onPreExecute()
            {
                super.onPreExecute();
                loadingDialog = new ProgressDialog( FeedbackGridActivity.this);
                loadingDialog.setMessage( "Loading..." );
                loadingDialog.setCancelable( true );
                loadingDialog.setOnCancelListener( new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel( DialogInterface dialog )
                    {
                        // Cancelling the dialog cancels the task as well, so onPostExecute won't
                        // update the grid.
                        cancel( true );
                    }
                } );
                loadingDialog.show();
            }
            
            protected List<HashMap<String, String>> doInBackground( Void ... arg0 )
            {
                DataStore db = DataStore.getInstance();
                int numberOfDays = daysInPast;
                if (isMax)
                {
                    // Integer.MAX_VALUE is passed as the span when the bar is at its maximum.
                    numberOfDays = Integer.MAX_VALUE;
                }
                List<HashMap<String, String>> responses = db.getResponses( numberOfDays );
                // buildLegend rewrites numeric values in these same maps, so the list returned
                // below already holds the average labels.
                buildLegend( responses );
                return responses;
            }
            
            protected void onPostExecute(List<HashMap<String, String>> feedbackResponses)
            {
                super.onPostExecute( feedbackResponses );
                // Runs on the UI thread after buildLegend has filled colourMap, so the grid and
                // the legend match.
                ratingGrid.setFeedback( variableName, feedbackResponses, colourMap );
                loadingDialog.dismiss();
            }
        }.execute();
    }
        
    private void setProgressText(TextView textView, int daysInPast, boolean isMax)
    {
        String text = "";
        if ( isMax )
        {
            text = "All data.";
        }
        else if ( daysInPast == 0 )
        {
            // A span of zero days is labelled as the last 12 hours.
            text = "Last 12 hours.";
        }
        else
        {
            text = "Last " + daysInPast + " days.";
        }
        textView.setText( text );
    }
    

    private void rotate( TextView label, int angle, float pivot_y )
    {
        // The label turns about a point at the given fraction across its width and on its bottom
        // edge; setFillAfter keeps it turned once the animation ends.
        RotateAnimation rotateLabel = new RotateAnimation( 0, angle, Animation.RELATIVE_TO_SELF, 
                pivot_y, Animation.RELATIVE_TO_SELF, 1f );
        rotateLabel.setFillAfter( true );
        label.setAnimation( rotateLabel );
    }
    
    @Override
    protected String activityTag()
    {
        return TAG;
    }
}
