/*
 * Runs one survey, named by the SURVEY_FILE intent extra, and finishes. On completion it stores
 * the survey's feedback as JSON under the file name in UserPreferences. It then returns RESULT_OK,
 * which AbstractListActivity uses to call its surveyFinished. On cancel it only finishes, so the
 * caller sees no OK result.
 */
package com.dallarex.emotionsense.list;

import android.os.Bundle;
import android.widget.Toast;

import com.braleren.surveymanager.data.score.SurveyFeedback;
import com.dallarex.emotionsense.EmotionSenseSurveyActivity;
import com.dallarex.emotionsense.preferences.UserPreferences;

import org.json.JSONException;

public class AutoSurveyActivity extends EmotionSenseSurveyActivity {
    private static final String TAG = "AutoSurvey";
    public static String SURVEY_FILE = "survey_file";

    private String surveyFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry SURVEY_FILE. With a null name, the contains check in
        // surveyFinished would throw.
        surveyFile = getIntent().getStringExtra(SURVEY_FILE);

        startSurvey(surveyFile);
    }

    @Override
    protected String activityTag() {
        return TAG;
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void surveyFinished() {
        super.surveyFinished();

        // Files whose name contains "tutorial" finish without the thank-you toast.
        if (!surveyFile.contains("tutorial")) {
            Toast.makeText(this, "Responses received, thank you!", Toast.LENGTH_LONG).show();
        }

        try {
            SurveyFeedback feedback = surveyControl.getFeedback();
            // Nothing is stored when there is no feedback, and the name's earlier stored result,
            // if any, is not overwritten here.
            if (feedback != null) {
                UserPreferences.setProfileSurveyResult(surveyFile, feedback.toJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error storing your survey result!", Toast.LENGTH_LONG).show();
        }

        // Reached even after a JSONException, so the caller treats the survey as finished although
        // nothing was stored.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void surveyCancelled() {
        super.surveyCancelled();

        finish();
    }

}
