package com.braleren.surveymanager.data.navigation;

import android.os.Parcel;

import com.braleren.surveymanager.data.answers.AbstractAnswer;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages navigation for questions with conditions, for example
 * navigating to one question if a YesNo answer is Yes, and another question if
 * the answer is No
 */
public abstract class ConditionalNavigator extends AbstractNavigator {

    private final static String CONDITIONS = "conditions";
    protected ArrayList<Condition> conditions;

    /**
     * Constructor that builds the navigator
     *
     * @param navigatorBuilder the JSON object to build the ConditionalNavigator
     * @throws org.json.JSONException if the JSON object doesn't contain required fields
     */
    public ConditionalNavigator(JSONObject navigatorBuilder) throws
            JSONException {
        super(navigatorBuilder);
    }

    @Override
    protected void build(JSONObject builder) throws JSONException {
        super.build(builder);
        // Recreated on every build, so a rebuild never appends to earlier conditions.
        conditions = new ArrayList<Condition>();
        // isNull is true both for a missing key and for a JSON null; either leaves conditions
        // empty, so every answer goes to the default.
        if (!builder.isNull(CONDITIONS)) { // No conditions redirects to
            // default
            JSONArray conditionJson = builder.getJSONArray(CONDITIONS);
            buildConditions(conditionJson);
        }
    }

    /**
     * Subclasses override this to build the Condition subtype that their match() casts to.
     */
    protected void buildConditions(JSONArray conditionJson) throws JSONException {
        int i;
        for (i = 0; i < conditionJson.length(); i++) {
            Condition next = new Condition((JSONObject) conditionJson.get(i));
            conditions.add(next);
        }
    }

    @Override
    public String getNextQuestionId(AbstractAnswer answer) {
        String questionId = match(answer);
        // A null from match means no condition applied.
        if (questionId == null) {
            questionId = getDefault();
        }
        return questionId;
    }

    /**
     * Abstract method to return the ID of the next question, or null if there
     * are no conditions that match
     * @param answer
     * @return
     */
    protected abstract String match(AbstractAnswer answer);

    public ConditionalNavigator(Parcel in) {
        super(in);
        conditions = new ArrayList<Condition>();
        // Must follow super(in), matching the order writeToParcel writes. writeList records each
        // element's class, so subclass conditions come back as their own type.
        in.readList(conditions, getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeList(conditions);
    }

    @Override
    protected HashSet<String> listMembers() {
        return new HashSet<>();
    }
}
