/*
 * Describes a question whose answer is picked from a list of choices, with optional details and
 * feedback scores alongside them. The AbstractQuestion constructor calls buildNavigator, so every
 * such question gets a StringListNavigator. That navigator compares the chosen answers, as a set,
 * against each condition and falls back to the default next question. The field lists and loaders
 * extend those of AbstractQuestion, and parceling adds nothing beyond what the base class writes.
 */
package com.braleren.surveymanager.data.questions;

import android.os.Parcel;

import com.braleren.surveymanager.data.navigation.AbstractNavigator;
import com.braleren.surveymanager.data.navigation.StringListNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages questions with categorical choices, either
 * multi-choice or single-click
 */
public abstract class AbstractCategoricalQuestion extends AbstractQuestion {
    protected static final String CHOICES = "choices";
    protected static final String DETAILS = "details";

    protected static final String FEEDBACK_SCORES = "feedback_scores";

    /**
     * CategoricalQuestion constructor
     *
     * @param type
     * @param questionBuilder
     * @throws JSONException
     */
    public AbstractCategoricalQuestion(String type, JSONObject questionBuilder)
            throws JSONException {
        super(type, questionBuilder);
    }

    @Override
    protected AbstractNavigator buildNavigator(JSONObject questionBuilder)
            throws JSONException {
        // This runs from inside the AbstractQuestion constructor, so it may only use static
        // constants. The cast throws ClassCastException if next_question is present but is not a
        // JSON object.
        JSONObject navigatorBuilder = (JSONObject) questionBuilder
                .get(NEXT_QUESTION);
        return new StringListNavigator(navigatorBuilder);
    }

    /**
     *
     * @return the choices for this question
     */
    public ArrayList<String> getChoices() {
        return getArray(CHOICES);
    }

    /**
     * @return sub-meanings of the choices for this question
     */
    public ArrayList<String> getDetails() {
        return getArray(DETAILS);
    }

    @Override
    public ArrayList<String> getRequiredFields() {
        ArrayList<String> fields = super.getRequiredFields();
        // Choices are the only key added to the base id, type and text as mandatory.
        fields.add(CHOICES);
        return fields;
    }

    @Override
    protected HashSet<String> listMembers() {
        // This starts from a new empty set instead of calling super, so exactly these three keys
        // are listed as members.
        HashSet<String> keys = new HashSet<>();
        keys.add(CHOICES);
        keys.add(DETAILS);
        keys.add(FEEDBACK_SCORES);
        return keys;
    }

    @Override
    public ArrayList<String> getOptionalFields() {
        ArrayList<String> fields = super.getOptionalFields();
        fields.add(DETAILS);
        fields.add(FEEDBACK_VARIABLE);
        fields.add(FEEDBACK_SCORES);
        return fields;
    }

    public AbstractCategoricalQuestion(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // AbstractQuestion writes the navigator after the fields, and the Parcel constructor reads
        // them back in that same order.
        super.writeToParcel(out, flags);
    }

    @Override
    protected HashMap<String, ClassLoader> getLoaders() {
        HashMap<String, ClassLoader> loaders = super.getLoaders();
        ClassLoader arrayLoader = ArrayList.class.getClassLoader();
        ClassLoader stringLoader = String.class.getClassLoader();
        loaders.put(CHOICES, arrayLoader);
        loaders.put(DETAILS, arrayLoader);
        loaders.put(FEEDBACK_VARIABLE, stringLoader);
        loaders.put(FEEDBACK_SCORES, stringLoader);
        return loaders;
    }

}
