package com.braleren.surveymanager.data.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import com.braleren.surveymanager.data.answers.AbstractAnswer;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages navigation for StringListNavigators which have a list of
 * Conditions to match against the string answer set
 */
public class StringListNavigator extends ConditionalNavigator {

    /**
     * Constructor that builds the navigator
     *
     * @param navigatorBuilder the JSON object to build the StringListNavigator
     * @throws org.json.JSONException if the JSON object doesn't contain required fields
     */
    public StringListNavigator(JSONObject navigatorBuilder) throws
            JSONException {
        super(navigatorBuilder);
    }

    @Override
    protected String match(AbstractAnswer answer) {
        String nextQuestion = null;
        int i;
        // A null answer matches nothing, so navigation falls back to the default.
        if (answer != null) {
            // Duplicates collapse and order is ignored: answers ["b","a","a"] become {"a","b"},
            // which equals if_answer ["a","b"].
            HashSet<String> answerSet = new HashSet<String>();
            answerSet.addAll(answer.getAnswerList());
            // The first matching condition in JSON order wins.
            for (i = 0; i < conditions.size(); i++) {
                Condition condition = conditions.get(i);
                if (condition.sameSet(answerSet)) {
                    nextQuestion = condition.nextQuestion();
                    break;
                }
            }
        }
        return nextQuestion;
    }

    public StringListNavigator(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<StringListNavigator> CREATOR = new Parcelable.Creator<StringListNavigator>() {
        public StringListNavigator createFromParcel(Parcel in) {
            return new StringListNavigator(in);
        }

        public StringListNavigator[] newArray(int size) {
            return new StringListNavigator[size];
        }
    };

}
