package com.braleren.surveymanager.data.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import com.braleren.surveymanager.data.JSONParcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages one possible condition that would cause the user to
 * navigate to a particular question
 */
public class Condition extends JSONParcelable {
    protected final static String IF_ANSWER = "if_answer";
    protected final static String GO_TO_KEY = "go_to";

    /**
     * Constructor that builds an individual condition
     * @param conditionBuilder the JSON object from which we can build the
     *                         condition
     * @throws JSONException if JSON doesn't contain necessary keys
     */
    public Condition(JSONObject conditionBuilder) throws JSONException {
        super(conditionBuilder);
    }

    @Override
    public ArrayList<String> getRequiredFields() {
        ArrayList<String> keys = new ArrayList<String>();
        keys.add(IF_ANSWER);
        keys.add(GO_TO_KEY);
        return keys;
    }

    @Override
    public ArrayList<String> getOptionalFields() {
        return new ArrayList<>();
    }

    /**
     * Only IF_ANSWER is list-valued and is read back as a String[]; GO_TO_KEY stays a single
     * String with its own loader below.
     */
    @Override
    protected HashSet<String> listMembers() {
        HashSet<String> keys = new HashSet<>();
        keys.add(IF_ANSWER);
        return keys;
    }

    @Override
    protected HashMap<String, ClassLoader> getLoaders() {
        HashMap<String, ClassLoader> loaders = new HashMap<>();
        loaders.put(GO_TO_KEY, String.class.getClassLoader());
        return loaders;
    }

    /**
     * @return the next question to navigate to, given that
     * {@link #sameSet(java.util.Set)} returned true
     */
    public String nextQuestion() {
        // Only meaningful once this condition has matched; navigators take the first matching
        // condition.
        return (String) fields.get(GO_TO_KEY);
    }

    /**
     * Check whether this condition is met, i.e. if the provided set of options
     * is the same set as the one required by this condition
     *
     * @param selectedAnswers one or more user answers
     * @return whether the provided answer set matches the condition
     */
    public boolean sameSet(Set<String> selectedAnswers) {
        // Matches only when the selection equals the required set: the sizes must agree and every
        // required answer must be selected, in any order. ["yes"] matches {"yes"}, but ["yes"]
        // against {"yes","no"} fails on size alone. An empty IF_ANSWER matches only an empty
        // selection.
        boolean result = false;
        String[] requiredAnswers = (String[]) fields.get(IF_ANSWER);
        if (requiredAnswers.length == selectedAnswers.size()) {
            int i = 0;
            for (i = 0; i < requiredAnswers.length; i++) {
                if (!selectedAnswers.contains(requiredAnswers[i])) {
                    return result;
                }
            }
            return true;
        }
        return result;
    }

    public Condition(Parcel in) {
        super(in);
    }

    /**
     * Builds a plain Condition; subclasses declare their own CREATOR so a parcel restores the
     * right type.
     */
    public static final Parcelable.Creator<Condition> CREATOR = new Parcelable.Creator<Condition>() {
        public Condition createFromParcel(Parcel in) {
            return new Condition(in);
        }

        public Condition[] newArray(int size) {
            return new Condition[size];
        }
    };
}
