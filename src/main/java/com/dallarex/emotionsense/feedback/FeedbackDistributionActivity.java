/*
 * Shows the stored frequency distribution of one variable by filling in the hooks of
 * AbstractStoredDistributionActivity: the layout, list, progress bar, title and a
 * FeedbackDistributionAdapter for the rows. The variable name and description come from the intent
 * extras VARIABLE_NAME and VARIABLE_DESCRIPTION. The name serves both as the screen title and as
 * the key of the distribution to load.
 */
package com.dallarex.emotionsense.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dallarex.emotionsense.R;
import com.dallarex.profilemanager.data.FrequencyDistribution;
import com.dallarex.profilemanager.ui.distribution.AbstractDistributionListAdapter;
import com.dallarex.profilemanager.ui.distribution.AbstractStoredDistributionActivity;

public class FeedbackDistributionActivity extends AbstractStoredDistributionActivity
{
    public static final String VARIABLE_NAME = "VariableName";
    public static final String VARIABLE_DESCRIPTION = "VariableDescription";
    
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // The description extra goes into descriptionText; a missing extra leaves that text empty.
        String description = getIntent().getStringExtra( VARIABLE_DESCRIPTION );
        TextView descriptionView = (TextView) findViewById( R.id.descriptionText );
        descriptionView.setText( description );
    }    
    
    @Override
    protected View getNoDataView()
    {
        return null;
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_profile;
    }

    @Override
    public ListView getListView()
    {
        return (ListView)findViewById(R.id.listView);
    }

    @Override
    public View getListViewHeader()
    {
        return null;
    }

    @Override
    protected ProgressBar getLoadingProgressBar()
    {
        return (ProgressBar)findViewById(R.id.loading_progress);
    }

    @Override
    protected String getDistributionVariableName()
    {
        // Reuses the title value, so the distribution shown matches the name in the header.
        return getScreenTitleValue();
    }

    @Override
    protected void onNoDataAvailable()
    {
        // The screen closes right after the toast, so with no data the user goes back instead of
        // seeing an empty list.
        Toast.makeText( this, "No data available! Keep completing surveys and responding to notifications.", Toast.LENGTH_LONG).show();
        finish();    
    }
    
    @Override
    public AbstractDistributionListAdapter getAdapter( FrequencyDistribution distribution )
    {
        return new FeedbackDistributionAdapter( this, distribution );
    }

    @Override
    protected TextView getScreenTitleView()
    {
        return (TextView)findViewById(R.id.screen_title);
    }

    @Override
    protected String getScreenTitleValue()
    {
        return getIntent().getStringExtra( VARIABLE_NAME );
    }
}
