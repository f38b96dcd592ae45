/*
 * Base screen for lists built from a JSON config file, with an optional help button and bottom
 * button, and a way to run a survey and hear when it completes. startSurvey remembers the file and
 * launches AutoSurveyActivity for a result. onActivityResult then passes that file to
 * surveyFinished, but only when the survey reports success. Subclasses provide the config file
 * name and may override the button hooks, the adapter and surveyFinished.
 */
package com.dallarex.emotionsense.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallarex.emotionsense.R;
import com.dallarex.profilemanager.ui.home.AbstractProfileListActivity;
import com.dallarex.profilemanager.ui.home.AbstractProfileListAdapter;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import java.util.ArrayList;

public abstract class AbstractListActivity extends AbstractProfileListActivity {
    /**
     * Request code marking survey launches, so results from other activities started here are
     * ignored by this class.
     */
    private final static int PROFILE_SURVEY = 53;
    /**
     * Only one survey is tracked. Starting another before the first result arrives overwrites
     * this, so the result is reported against the later file. It is kept in the saved state, so
     * a screen rebuilt while the survey runs still knows it.
     */
    private String currentSurvey;
    private final static String CURRENT_SURVEY = "currentSurvey";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the survey that was running before the screen was rebuilt, so a result arriving
        // afterwards can still be matched to its file.
        if (savedInstanceState != null) {
            currentSurvey = savedInstanceState.getString(CURRENT_SURVEY);
        }

        // The buttons are looked up after super.onCreate, so they must already exist in the layout
        // by then. If they are missing, findViewById returns null and enableButton throws. The
        // help button passes null text and keeps whatever label the layout gives it.
        enableButton(R.id.help_button, null, getHelpButtonListener());
        enableButton(R.id.unlock_button, getBottomButtonText(), getBottomButtonListener());
    }

    /**
     * A null listener makes the button INVISIBLE, which keeps its space in the layout. Null text
     * keeps the current label. With the defaults below, both buttons stay hidden unless a subclass
     * returns a listener.
     */
    private void enableButton(int resourceId, String text, View.OnClickListener listener) {
        Button button = (Button) findViewById(resourceId);
        button.setVisibility(listener == null ? View.INVISIBLE : View.VISIBLE);
        if (text != null) {
            button.setText(text);
        }
        if (listener != null) {
            button.setOnClickListener(listener);
        }
    }

    protected View.OnClickListener getHelpButtonListener() {
        return null;
    }

    protected View.OnClickListener getBottomButtonListener() {
        return null;
    }

    protected String getBottomButtonText() {
        return null;
    }

    protected void startSurvey(String surveyFile) {
        this.currentSurvey = surveyFile;
        Intent surveyIntent = new Intent(this, AutoSurveyActivity.class);
        surveyIntent.putExtra(AutoSurveyActivity.SURVEY_FILE, surveyFile);
        startActivityForResult(surveyIntent, PROFILE_SURVEY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled survey returns a non-OK result, so surveyFinished is not called and
        // currentSurvey keeps its old value.
        if (requestCode == PROFILE_SURVEY && resultCode == RESULT_OK) {
            surveyFinished(currentSurvey);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CURRENT_SURVEY, currentSurvey);
    }

    /**
     * Receives the file given to the most recent startSurvey call. Does nothing by default.
     */
    protected void surveyFinished(String surveyFile) {
        // override this method in subclasses if needed
    }

    @Override
    protected AbstractProfileListAdapter getAdapter(ArrayList<ProfileEntry> data) {
        return new JSONListAdapter(this, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_list;
    }

    @Override
    protected void onNoDataAvailable() {
    }

    @Override
    protected View getNoDataView() {
        return null;
    }

    @Override
    public View getListViewHeader() {
        return null;
    }

    @Override
    public ListView getListView() {
        return (ListView) findViewById(R.id.listView);
    }

    @Override
    protected ProgressBar getLoadingProgressBar() {
        return (ProgressBar) findViewById(R.id.loading_progress);
    }

    @Override
    protected TextView getScreenTitleView() {
        return (TextView) findViewById(R.id.title);
    }

    @Override
    public abstract String getJSONConfigFileName();

    @Override
    protected void onItemLongClicked(ProfileEntry entry) {
        // nothing to do
    }
}
