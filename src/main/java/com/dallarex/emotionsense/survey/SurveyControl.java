/*
 * Connects the survey library's control flow to this app's screens and storage. It maps each
 * question type string to the activity class that shows it, and hands out the app's file logger
 * and score summary screen. When a survey ends, it starts a DataCollectorTask and records the
 * answer time, except for app and tutorial surveys. It can be rebuilt from a Parcel through
 * CREATOR.
 */
package com.dallarex.emotionsense.survey;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.braleren.surveymanager.data.QuestionList;
import com.dallarex.emotionsense.EmotionSenseApplication;
import com.dallarex.emotionsense.data.DataStore;
import com.dallarex.emotionsense.list.profile.SurveyScoreSummaryActivity;
import com.dallarex.emotionsense.survey.questions.AffectGridActivity;
import com.dallarex.emotionsense.survey.questions.GridTutorialQuestion;
import com.dallarex.emotionsense.survey.questions.InstructionMultiActivity;
import com.dallarex.emotionsense.survey.questions.LoginActivity;
import com.dallarex.emotionsense.survey.questions.RandomSampleListActivity;
import com.dallarex.emotionsense.survey.questions.RatingListActivity;
import com.dallarex.emotionsense.survey.questions.lists.MultiCategoryList;
import com.dallarex.emotionsense.survey.questions.lists.SingleCategoryList;
import com.talmetro.prefs.TalmeTroPreferences;
import com.talmetro.transfer.FileDataLogger;

public class SurveyControl extends com.braleren.surveymanager.control.SurveyControl
{
    
    public SurveyControl(Activity activity, QuestionList questions)
    {
        // User and device ids are read from the shared preferences library at construction and
        // handed to the superclass.
        super(activity, questions, TalmeTroPreferences.getUserId(activity), TalmeTroPreferences.getDeviceId(activity));
    }

    @Override
    protected Class<?> getTarget(String type)
    {
        // Returns whatever addQuestionClassesToMap registered for the type in intentMap.
        return intentMap.get(type);
    }

    @Override
    protected FileDataLogger getDataLogger()
    {
        return FileDataLogger.getInstance(EmotionSenseApplication.getContext());
    }

    @Override
    protected void addQuestionClassesToMap()
    {
        // Keys must equal the type strings that questions carry; "affect_grid" is also the type
        // DataCollectorTask searches for.
        intentMap.put("categorical_multi_choice", MultiCategoryList.class);
        intentMap.put("categorical_single_choice", SingleCategoryList.class);
        intentMap.put("affect_grid", AffectGridActivity.class);
        intentMap.put("instruction_multi_line", InstructionMultiActivity.class);
        intentMap.put("text_user_name", LoginActivity.class);
        intentMap.put("instruction_affect_grid", GridTutorialQuestion.class);
        intentMap.put("likert_list", RatingListActivity.class);
        intentMap.put("random_sample", RandomSampleListActivity.class);
    }

    @Override
    protected Class<?> getFeedbackInterface()
    {
        return SurveyScoreSummaryActivity.class;
    }

    @Override
    protected void surveyFinished()
    {
        super.surveyFinished();
        String surveyID = getSurveyIdentifier();
        // The task runs on its own thread, so this method returns without waiting for sensor reads
        // or storage.
        DataCollectorTask task = new DataCollectorTask(questions, answers);
        task.start();
        
        // The app's own surveys ("app-" files) and tutorials are not logged as answered surveys.
        if (!surveyID.startsWith("app-") && !surveyID.startsWith("tutorial"))
        {
            DataStore.getInstance().logSurveyAnswered(System.currentTimeMillis());
        }
    }
    
    /**
     * Android finds this public static field by name to recreate the control from a Parcel,
     * routing to the Parcel constructor below.
     */
    public static final Parcelable.Creator<SurveyControl> CREATOR = new Parcelable.Creator<SurveyControl>()
    {
        public SurveyControl createFromParcel(Parcel in)
        {
            return new SurveyControl(in);
        }

        public SurveyControl[] newArray(int size)
        {
            return new SurveyControl[size];
        }
    };
    
    public SurveyControl(Parcel in)
    {
        super(in);
    }
}
