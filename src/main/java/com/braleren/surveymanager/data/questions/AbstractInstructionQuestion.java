/*
 * Base for questions that only show an instruction text, which is a required field. Navigation
 * always goes to the navigator's default question whatever the answer, and updateScores leaves the
 * feedback untouched.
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
 * Base class for instruction questions, which show directions, navigate
 * linearly and do not contribute to scores
 */
public abstract class AbstractInstructionQuestion extends
        AbstractQuestion {

    private static final String INSTRUCTION = "instruction";

    public AbstractInstructionQuestion(String childType, JSONObject questionBuilder)
            throws JSONException {
        super(childType, questionBuilder);
    }

    @Override
    protected AbstractNavigator buildNavigator(JSONObject questionBuilder)
            throws JSONException {
        JSONObject navigatorBuilder = (JSONObject) questionBuilder.get(NEXT_QUESTION);
        // LinearNavigator ignores the answer, so the next question is fixed by the default key
        // inside next_question.
        return new LinearNavigator(navigatorBuilder);
    }

    public String getDirections() {
        return (String) fields.get(INSTRUCTION);
    }

    @Override
    public void updateScores(SurveyFeedback feedback, AbstractAnswer answer, boolean couldBeIncomplete) {
        // This doesn't contribute to scores
    }

    @Override
    public ArrayList<String> getRequiredFields() {
        ArrayList<String> fields = super.getRequiredFields();
        fields.add(INSTRUCTION);
        return fields;
    }

    @Override
    protected HashSet<String> listMembers() {
        // No member keys are listed for this type, and none for its subclasses unless they
        // override this method.
        return new HashSet<>();
    }

    public AbstractInstructionQuestion(Parcel in) {
        super(in);
    }

    @Override
    protected HashMap<String, ClassLoader> getLoaders() {
        HashMap<String, ClassLoader> loaders = super.getLoaders();
        // The instruction gets a String loader alongside the string fields inherited from
        // AbstractQuestion.
        loaders.put(INSTRUCTION, String.class.getClassLoader());
        return loaders;
    }
}
