package com.braleren.surveymanager.data.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import com.braleren.surveymanager.data.answers.AbstractAnswer;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages navigation for LinearQuestions - there are no conditions,
 * only a default question to navigate to
 */
public class LinearNavigator extends AbstractNavigator {

    /**
     * Constructor that builds the navigator
     * @param navigatorBuilder the JSON object to build the LinearNavigator
     * @throws JSONException if the JSON object doesn't contain required fields
     */
    public LinearNavigator(JSONObject navigatorBuilder) throws JSONException {
        super(navigatorBuilder);
    }

    /**
     * The answer is ignored and may be null; every answer leads to the default id.
     */
    @Override
    public String getNextQuestionId(AbstractAnswer answer) {
        return getDefault();
    }

    /**
     * No list-valued fields; the only field is the default id.
     */
    @Override
    protected HashSet<String> listMembers() {
        return new HashSet<>();
    }

    public LinearNavigator(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<LinearNavigator> CREATOR = new Parcelable.Creator<LinearNavigator>() {
        public LinearNavigator createFromParcel(Parcel in) {
            return new LinearNavigator(in);
        }

        public LinearNavigator[] newArray(int size) {
            return new LinearNavigator[size];
        }
    };

}
