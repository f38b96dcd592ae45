package com.braleren.surveymanager.data.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.answers.RatingAnswer;
import com.braleren.surveymanager.data.answers.RatingListAnswer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages navigation specifically for rating lists - because we
 * need to pass the rating answer list along to the conditionals to check.
 */
public class RatingListNavigator extends ConditionalNavigator {

    protected final static String RATING_IDS = "rating_ids";

    /**
     * Constructor that builds the navigator
     *
     * @param navigatorBuilder the JSON object to build the RatingListNavigator
     * @throws org.json.JSONException if the JSON object doesn't contain required fields
     */
    public RatingListNavigator(JSONObject navigatorBuilder) throws JSONException {
        super(navigatorBuilder);
    }

    /**
     * Builds RatingListCondition rather than Condition, which the cast in match relies on.
     */
    @Override
    protected void buildConditions(JSONArray conditionJson) throws JSONException {
        int i;
        for (i = 0; i < conditionJson.length(); i++) {
            RatingListCondition next = new RatingListCondition(
                    (JSONObject) conditionJson.get(i));
            conditions.add(next);
        }
    }

    /**
     * The answer must be a non-null RatingListAnswer; any other value throws here. Conditions are
     * tried in JSON order and the first match wins. A null return sends getNextQuestionId to the
     * default.
     */
    @Override
    protected String match(AbstractAnswer answer) {
        String nextQuestion = null;
        RatingListAnswer ratingList = (RatingListAnswer) answer;
        ArrayList<RatingAnswer> ratingAnswers = ratingList.getAnswers();
        for (int i = 0; i < conditions.size(); i++) {
            RatingListCondition condition = (RatingListCondition) conditions
                    .get(i);
            if (condition.matches(ratingAnswers)) {
                nextQuestion = condition.nextQuestion();
                break;
            }
        }
        return nextQuestion;
    }

    public RatingListNavigator(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<RatingListNavigator> CREATOR = new Parcelable.Creator<RatingListNavigator>() {
        public RatingListNavigator createFromParcel(Parcel in) {
            return new RatingListNavigator(in);
        }

        public RatingListNavigator[] newArray(int size) {
            return new RatingListNavigator[size];
        }
    };
}
