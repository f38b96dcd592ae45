/*
 * Base for free-text questions. It adds an optional hint, an optional storage key and a required
 * flag saying whether a blank answer is accepted. Every such question is built with a
 * LinearNavigator, so the next question is the default one whatever text was entered.
 */
package com.braleren.surveymanager.data.questions;

import android.os.Parcel;

import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.navigation.AbstractNavigator;
import com.braleren.surveymanager.data.navigation.LinearNavigator;
import com.braleren.surveymanager.data.score.SurveyFeedback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for free text questions, which navigate linearly and can
 * optionally store their result
 */
public abstract class AbstractTextQuestion extends AbstractQuestion {

    protected final static String HINT = "hint";
    protected final static String STORE_KEY = "store_result";
    protected final static String ALLOW_BLANK = "allow_blank_answer";

    public AbstractTextQuestion(String childType, JSONObject questionBuilder)
            throws JSONException {
        super(childType, questionBuilder);
    }

    public String getHint() {
        return (String) fields.get(HINT);
    }

    @Override
    protected HashSet<String> listMembers() {
        return new HashSet<>();
    }

    @Override
    protected AbstractNavigator buildNavigator(JSONObject questionBuilder) throws
            JSONException {
        // The setup matches the instruction questions: next_question must be present and must be a
        // JSON object holding the default next question id.
        JSONObject navigatorBuilder = (JSONObject) questionBuilder
                .get(NEXT_QUESTION);
        return new LinearNavigator(navigatorBuilder);
    }

    @Override
    public void updateScores(SurveyFeedback feedback, AbstractAnswer answer, boolean couldBeIncomplete) {
        throw new NullPointerException("Unimplemented");
    }

    /**
     * @return the key for storing this result, or null if it should not be
     *         saved.
     */
    public String getStorageKey() {
        return (String) fields.get(STORE_KEY);
    }

    /**
     * @return whether the user may leave this question without answering it
     */
    public boolean emptyAnswerAllowed() {
        // This unboxes the stored Boolean. Because allow_blank_answer is a required field, the
        // value is expected to be present for any question built through this class.
        return (Boolean) fields.get(ALLOW_BLANK);
    }

    @Override
    public ArrayList<String> getRequiredFields() {
        ArrayList<String> fields = super.getRequiredFields();
        // Unlike the hint and the storage key, the blank-answer flag must be given in the JSON.
        fields.add(ALLOW_BLANK);
        return fields;
    }

    @Override
    public ArrayList<String> getOptionalFields() {
        ArrayList<String> fields = super.getOptionalFields();
        fields.add(HINT);
        fields.add(STORE_KEY);
        return fields;
    }

    @Override
    protected HashMap<String, ClassLoader> getLoaders() {
        HashMap<String, ClassLoader> loaders = super.getLoaders();
        ClassLoader stringLoader = String.class.getClassLoader();
        // ALLOW_BLANK is the only Boolean-valued field here, so it gets its own loader, while the
        // hint and storage key share the String loader.
        ClassLoader booleanLoader = Boolean.class.getClassLoader();
        loaders.put(HINT, stringLoader);
        loaders.put(STORE_KEY, stringLoader);
        loaders.put(ALLOW_BLANK, booleanLoader);
        return loaders;
    }

    public AbstractTextQuestion(Parcel in) {
        // The fields and navigator are read back through AbstractQuestion, and this class writes
        // nothing extra to the Parcel.
        super(in);
    }
}
