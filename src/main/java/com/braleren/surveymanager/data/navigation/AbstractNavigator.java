package com.braleren.surveymanager.data.navigation;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.braleren.surveymanager.data.JSONParcelable;
import com.braleren.surveymanager.data.answers.AbstractAnswer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so it declares no CREATOR; each concrete subclass supplies one for its own type.
 */
@SuppressLint("ParcelCreator")
public abstract class AbstractNavigator extends JSONParcelable {

    /**
     * Key under which the fallback question id is stored, both in the JSON and in fields.
     */
    public static final String DEFAULT_NEXT_QUESTION = "default";

    /**
     * AbstractNavigator constructor - a navigator object will be created as
     * part of every question you can build, and manages where the user gets
     * navigated to after answering a question
     *
     * @param navigatorBuilder
     * @throws org.json.JSONException
     */
    public AbstractNavigator(JSONObject navigatorBuilder) throws JSONException {
        super(navigatorBuilder);
    }

    /**
     * @return the id of the question to navigate to by default
     */
    protected String getDefault() {
        return (String) fields.get(DEFAULT_NEXT_QUESTION);
    }

    @Override
    public ArrayList<String> getRequiredFields() {
        ArrayList<String> fields = new ArrayList<String>();
        // Required for every navigator: LinearNavigator returns only this, and
        // ConditionalNavigator falls back to it when no condition matches.
        fields.add(DEFAULT_NEXT_QUESTION);
        return fields;
    }

    @Override
    public ArrayList<String> getOptionalFields() {
        return new ArrayList<>();
    }

    @Override
    protected HashMap<String, ClassLoader> getLoaders() {
        HashMap<String, ClassLoader> loaders = new HashMap<>();
        loaders.put(DEFAULT_NEXT_QUESTION, String.class.getClassLoader());
        return loaders;
    }

    /**
     * Abstract method - given a particular answer return an id for the next
     * question we should navigate to
     */
    public abstract String getNextQuestionId(AbstractAnswer answer);

    public AbstractNavigator(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
