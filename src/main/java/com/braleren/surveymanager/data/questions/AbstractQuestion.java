package com.braleren.surveymanager.data.questions;

import android.os.Parcel;

import com.braleren.surveymanager.data.JSONParcelable;
import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.navigation.AbstractNavigator;
import com.braleren.surveymanager.data.score.SurveyFeedback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The super class for everything that can be called a question. Extendable, so
 * not all questions contribute to scoring - text fields, for example.
 */
public abstract class AbstractQuestion extends JSONParcelable {

    /**
     * These are the values stored under TYPE. Subclasses pass one of them to the constructor.
     */
    public static final String TYPE = "question_type";
    public static final String TYPE_SAMPLE_GROUP = "sample_group";
    public static final String TYPE_RANDOM_SAMPLE = "random_sample";
    public static final String TYPE_CATEGORICAL_SINGLE_CHOICE = "categorical_single_choice";
    public static final String TYPE_CATEGORICAL_MULTIPLE_CHOICE = "categorical_multi_choice";
    public static final String TYPE_AFFECT_GRID = "affect_grid";
    public static final String TYPE_INSTRUCTION_AFFECT_GRID = "instruction_affect_grid";
    public static final String TYPE_TEXT_SINGLE_LINE = "text_single_line";
    public static final String TYPE_TEXT_MULTI_LINE = "text_multi_line";
    public static final String TYPE_TEXT_USER_NAME = "text_user_name";
    public static final String TYPE_RATING_ENTRY = "likert_entry";
    public static final String TYPE_RATING_LIST = "likert_list";
    public static final String TYPE_BINARY_ANSWER = "binary";
    public static final String TYPE_SELECT_USER_ACCOUNT = "text_user_account";
    public static final String TYPE_INSTRUCTION_SINGLE_LINE = "instruction_single_line";
    public static final String TYPE_INSTRUCTION_MULTI_LINE = "instruction_multi_line";

    protected final static String FEEDBACK_VARIABLE = "feedback_variable";
    protected final static String TEXT = "question_text";
    protected final static String ID = "question_id";
    protected final static String BUTTON_TEXT = "button_text";
    protected final static String NEXT_QUESTION = "next_question";

    /**
     * Final: assigned exactly once in each constructor, either via buildNavigator from the JSON or
     * from the parcel. It is null only after restoring a parcel whose flag was 0.
     */
    protected final AbstractNavigator surveyNavigation;

    /**
     * AbstractQuestion constructor
     *
     * @param type
     * @param questionBuilder
     * @throws JSONException
     */
    public AbstractQuestion(String type, JSONObject questionBuilder)
            throws JSONException {
        super(questionBuilder);
        // Put after super() returns, so the type passed in replaces any TYPE value that super
        // stored.
        fields.put(TYPE, type);
        // Called during construction, before subclass field initializers run. Overrides should
        // therefore rely only on questionBuilder and inherited state.
        surveyNavigation = buildNavigator(questionBuilder);
    }

    /**
     * Each question outputs some kind of navigator based on the contents - kind
     * of an abstract factory pattern.
     * @param questionBuilder
     * @return
     * @throws JSONException
     */
    protected abstract AbstractNavigator buildNavigator(
            JSONObject questionBuilder) throws JSONException;

    /**
     * Some questions include data about themselves - but not all of them. For
     * example a slider question has a starting and ending value and a user
     * answer, but a fill-in-the-blank question may not. This method takes an
     * object that represents the current survey feedback and an answer,
     * and updates that scorecard based on the contents of the answer.
     *
     * @param feedback
     * @param answer
     */
    public abstract void updateScores(SurveyFeedback feedback,
                                      AbstractAnswer answer, boolean couldBeIncomplete);

    /**
     * Scoring is opt-in: a question counts only when its JSON names a feedback variable.
     */
    public boolean includeInScoring() {
        return fields.containsKey(FEEDBACK_VARIABLE);
    }

    public String getVariable() {
        return (String) fields.get(FEEDBACK_VARIABLE);
    }

    /**
     *
     * @return the text for the header row of the question
     */
    public String getText() {
        return (String) fields.get(TEXT);
    }

    /**
     *
     * @return the question type
     */
    public String getType() {
        return (String) fields.get(TYPE);
    }

    /**
     *
     * @return the text label the accompanies the action button to take the
     * user to the next question
     */
    public String getButtonText() {
        return (String) fields.get(BUTTON_TEXT);
    }

    /**
     *
     * @return the unique id for this question, as specified in the JSON file
     */
    public String getId() {
        return (String) fields.get(ID);
    }

    /**
     * Delegates to this question's navigator.
     *
     * @param answer
     * @return the next question for the user to navigate to
     */
    public String getNextQuestionId(AbstractAnswer answer) {
        return surveyNavigation.getNextQuestionId(answer);
    }

    @Override
    public ArrayList<String> getRequiredFields() {
        ArrayList<String> fields = new ArrayList<String>();
        fields.add(ID);
        fields.add(TYPE);
        fields.add(TEXT);

        return fields;
    }

    @Override
    public ArrayList<String> getOptionalFields() {
        ArrayList<String> fields = new ArrayList<String>();
        fields.add(BUTTON_TEXT);
        fields.add(FEEDBACK_VARIABLE);
        return fields;
    }

    public AbstractQuestion(Parcel in) {
        super(in);
        // Read order mirrors writeToParcel: inherited fields, then an int flag (1 means a
        // navigator follows), then the navigator itself.
        boolean hasNavigator = in.readInt() == 1;
        if (hasNavigator) {
            // readParcelable uses the class name that writeParcelable wrote, so the concrete
            // navigator subclass is restored.
            surveyNavigation = in
                    .readParcelable(AbstractNavigator.class.getClassLoader());
        } else {
            surveyNavigation = null;
        }
    }

    @Override
    protected HashMap<String, ClassLoader> getLoaders() {
        // Every base field is a single String, so they all share the String loader.
        ClassLoader stringLoader = String.class.getClassLoader();
        HashMap<String, ClassLoader> loaders = new HashMap<>();
        loaders.put(ID, stringLoader);
        loaders.put(TYPE, stringLoader);
        loaders.put(TEXT, stringLoader);
        loaders.put(BUTTON_TEXT, stringLoader);
        loaders.put(FEEDBACK_VARIABLE, stringLoader);
        return loaders;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt((surveyNavigation != null) ? 1 : 0);
        if (surveyNavigation != null) {
            out.writeParcelable(surveyNavigation, flags);
        }
    }
}
