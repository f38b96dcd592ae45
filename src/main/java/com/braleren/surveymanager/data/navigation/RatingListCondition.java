package com.braleren.surveymanager.data.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import com.braleren.surveymanager.data.answers.RatingAnswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of Condition specifically for likert lists - required fields are a
 * list of IDs and corresponding answers
 */
public class RatingListCondition extends Condition {

    /**
     * Entry ids, paired by index with the answers in IF_ANSWER.
     */
    protected final static String RATING_ENTRIES = "likert_entries";

    /**
     * Constructor that builds the condition
     *
     * @param conditionBuilder the JSON object to build the condition
     * @throws JSONException    if the JSON object doesn't contain required fields
     */
    public RatingListCondition(JSONObject conditionBuilder) throws JSONException {
        super(conditionBuilder);
    }

    /**
     * Pairs each rating entry id with the answer this condition requires for it.
     *
     * @return map from rating entry id to required answer
     */
    private HashMap<String, String> conditionMap() {
        // Pairs by position: likert_entries ["q1","q2"] with if_answer ["Agree","Never"] gives
        // {q1=Agree, q2=Never}. IF_ANSWER needs at least as many items as RATING_ENTRIES. A
        // repeated id keeps the later answer.
        HashMap<String, String> conditionMap = new HashMap<String, String>();
        String[] conditionIds = (String[]) fields.get(RATING_ENTRIES);
        String[] conditionAnswers = (String[]) fields.get(IF_ANSWER);
        for (int i = 0; i < conditionIds.length; i++) {
            conditionMap.put(conditionIds[i], conditionAnswers[i]);
        }
        return conditionMap;
    }

    /**
     * Check whether the list of Rating answers you're checking matches the
     * condition
     * @param ratingAnswers list of ratings that are the user's answer set
     * @return whether the answer set matches the condition
     */
    public boolean matches(ArrayList<RatingAnswer> ratingAnswers) {
        // Every entry named by the condition must be answered with exactly the required
        // description. Answers for other entries are ignored. An entry missing from the list fails
        // the match. A condition with no entries matches any list.
        boolean result = false;
        HashMap<String, String> answerMap = new HashMap<String, String>();
        for (RatingAnswer rating : ratingAnswers) {
            answerMap.put(rating.getId(), rating
                    .getAnswerDescription());
        }
        HashMap<String, String> conditionMap = conditionMap();
        for (String conditionEntry : conditionMap.keySet()) {
            if (!answerMap.containsKey(conditionEntry)) return result;
            String answer = answerMap.get(conditionEntry);
            String condition = conditionMap.get(conditionEntry);
            if (!condition.equals(answer)) return result;
        }
        result = true;
        return result;
    }


    @Override
    public ArrayList<String> getRequiredFields() {
        ArrayList<String> keys = super.getRequiredFields();
        keys.add(RATING_ENTRIES);
        return keys;
    }

    /**
     * RATING_ENTRIES joins the inherited IF_ANSWER as a list field, so both are read back as
     * String[].
     */
    @Override
    protected HashSet<String> listMembers() {
        HashSet<String> keys = super.listMembers();
        keys.add(RATING_ENTRIES);
        return keys;
    }

    public RatingListCondition(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<RatingListCondition> CREATOR = new Parcelable.Creator<RatingListCondition>() {
        public RatingListCondition createFromParcel(Parcel in) {
            return new RatingListCondition(in);
        }

        public RatingListCondition[] newArray(int size) {
            return new RatingListCondition[size];
        }
    };

}
