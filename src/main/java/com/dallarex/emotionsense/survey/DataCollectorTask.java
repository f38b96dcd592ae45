/*
 * Builds one momentary-feedback record on its own thread. run finds the affect grid question and
 * stores its two ratings, a timestamp and a time-of-day label in a string map. It then adds
 * single-valued scoring variables from the answers. For each variable-to-sensor mapping it pulls
 * recent sensor data, reduces it to one string with filter, and adds that string. The finished map
 * is logged and saved under the same timestamp.
 */
package com.dallarex.emotionsense.survey;

import android.util.Log;

import com.braleren.surveymanager.data.AnswerList;
import com.braleren.surveymanager.data.QuestionList;
import com.braleren.surveymanager.data.answers.AbstractAnswer;
import com.braleren.surveymanager.data.answers.AffectGridAnswer;
import com.braleren.surveymanager.data.questions.AbstractQuestion;
import com.braleren.surveymanager.profile.QATranslator;
import com.braleren.surveymanager.profile.VariableAnswerMap;
import com.dallarex.datahandler.ESDataManager;
import com.dallarex.emotionsense.EmotionSenseApplication;
import com.dallarex.emotionsense.constants.Variables;
import com.dallarex.emotionsense.data.DataStore;
import com.dallarex.sensormanager.data.SensorData;
import com.dallarex.sensormanager.data.pull.AbstractContentReaderListData;
import com.dallarex.sensormanager.data.pull.AccelerometerData;
import com.dallarex.sensormanager.data.pull.MicrophoneData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DataCollectorTask extends Thread
{
    /**
     * Stays null if getInstance threw; each sensor lookup in run then throws, is caught, and adds
     * nothing.
     */
    private ESDataManager dataManager;

    private final QuestionList questions;
    private final AnswerList answers;
    private static final long TWO_HOURS = 2 * 3600 * 1000;
    private static final long ONE_DAY = 24 * 3600 * 1000;
    
    public DataCollectorTask(QuestionList questions, AnswerList answers)
    {
        this.questions = questions;
        this.answers = answers;
        
        try
        {
            dataManager = ESDataManager.getInstance(EmotionSenseApplication.getContext());
        }
        catch (Exception e)
        {
            dataManager = null;
            e.printStackTrace();
        }
    }
    
    /**
     * Picks how far back to fetch each sensor type. Types 5001, 5005 and 5008 reach back two
     * hours, and 5013 and 5014 reach back one day. Any other type gets the current time; for
     * example, at 12:00 the cutoff for 5001 is 10:00.
     */
    private long getCutOffTime(int sensorType)
    {
        long cutOffTime = System.currentTimeMillis();
        switch (sensorType)
        {
        case 5001:
        case 5005:
        case 5008:
            cutOffTime -= TWO_HOURS;
            break;
        case 5013:
        case 5014:
            cutOffTime -= ONE_DAY;
            break;
        default:
            break;
        }
        return cutOffTime;
    }

    /**
     * Averages the magnitude sqrt(x²+y²+z²) over every reading in every sample; for example,
     * readings (3,4,0) and (0,0,1) give (5+1)/2 = 3.0. Returns null when there are no readings,
     * and every element must be AccelerometerData or the cast throws.
     */
    private String getAccelerometerAverage(List<SensorData> data)
    {
        String filtered = null;
        int count = 0;
        double result = 0.0;
        for (SensorData sensor : data)
        {
            AccelerometerData accData = (AccelerometerData) sensor;
            ArrayList<float[]> values = accData.getSensorReadings();
            for (float[] value : values)
            {
                double sum = (value[0] * value[0] + value[1] * value[1] + value[2] * value[2]);
                result += Math.sqrt(sum);
            }
            count += values.size();
        }
        if (count > 0)
        {
            filtered = String.valueOf(result / (double) count);
        }
        return filtered;
    }
    
    /**
     * Returns the mean amplitude across all samples as a decimal string, or null when there are no
     * amplitudes; for example, 10, 20 and 30 give "20.0".
     */
    private String getMicrophoneAverage(List<SensorData> data)
    {
        String filtered = null;
        int count = 0;
        int total = 0;
        
        for (SensorData sensor : data)
        {
            MicrophoneData micData = (MicrophoneData)sensor;
            int[] samples = micData.getAmplitudeArray();
            for (int sample : samples)
            {
                total += sample;
                count++;
            }
        }
        
        if (count > 0)
            filtered = String.valueOf(((double)total/(double)count));
        
        return filtered;
    }
    
    /**
     * Reads only the first element, which must be content-reader list data, and returns how many
     * of its entries are newer than since. An empty list gives null.
     */
    private String getRecentContentCount(List<SensorData> data, long since)
    {
        String filtered = null;

        if (data.size() > 0)
        {
            AbstractContentReaderListData contentData = (AbstractContentReaderListData) data.get(0);
            int count = contentData.getNumberOfEntriesSince(since);
            filtered = String.valueOf(count);
        }
        
        return filtered;
    }
    
    /**
     * Turns raw data into one string per sensor type. A null list or an unlisted type yields null,
     * which run treats as no value. Type 5008 counts the samples fetched; for example, 12 samples
     * give "12".
     */
    private String filter(List<SensorData> data, int sensorType)
    {
        if (data != null)
        {
            switch (sensorType)
            {
            case 5001 : 
                return getAccelerometerAverage(data);
            case 5005 :
                return getMicrophoneAverage(data);
            case 5008 :
                return String.valueOf(data.size());
            // These count entries from the last two hours, although getCutOffTime fetched a full
            // day of data for them.
            case 5013 :
            case 5014 :
                long past = System.currentTimeMillis() - TWO_HOURS;
                return getRecentContentCount(data, past);
            default :
                break;
            }
        }
        return null;
    }
    
    /**
     * Returns the id of the first question typed affect_grid in the map's iteration order, which
     * HashMap does not fix, or null if there is none.
     */
    private String getIdForGridQuestion(HashMap<String, AbstractQuestion> questions)
    {
        String id = null;
        for (String qid : questions.keySet())
        {
            AbstractQuestion question = questions.get(qid);
            if (question.getType().equals("affect_grid"))
            {
                id = question.getId();
                break;
            }
        }
        return id;
    }
    
    /**
     * Buckets the hour: 0 to 5 is Night, 6 to 11 Morning, 12 to 17 Afternoon and 18 to 22 Evening,
     * while 23 reaches the final else as Night. For example, 14:30 gives Afternoon.
     */
    private String getTimeOfDay(Calendar calendar)
    {
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        String timeOfDay = null;
        if (hours < 6 || hours > 23)
            timeOfDay = "Night";
        else
        {
            if (hours < 12)
                timeOfDay = "Morning";
            else if(hours < 18)
                timeOfDay = "Afternoon";
            else if(hours < 23)
                timeOfDay = "Evening";
            else
                timeOfDay = "Night";
        }
        return timeOfDay;
    }
    
    /**
     * Adds each scored, answered question's translated variables to dataMap, keeping a variable
     * only when it has exactly one value. A variable with no values or several is dropped, and a
     * name already in the map is overwritten.
     */
    private void addQuestionVariables(HashMap<String, String> dataMap)
    {
        HashMap<String, AbstractQuestion> questionMap = questions.getQuestions();
        HashMap<String, AbstractAnswer> answerMap = answers.getAnswerMap();
        List<AbstractQuestion> questionList = new ArrayList<AbstractQuestion>();
        questionList.addAll(questionMap.values());
        
        for (AbstractQuestion question : questionList)
        {
            if (question.includeInScoring())
            {
                AbstractAnswer answer = answerMap.get(question.getId());
                if (answer != null)
                {
                    VariableAnswerMap variableMap = QATranslator.getVariableValue(question, answer);
                    HashMap<String, List<String>> responses = variableMap.getResponseMap();
                    for (String variableName : responses.keySet())
                    {
                        List<String> values = responses.get(variableName);
                        if (values.size() == 1)
                        {
                            String value = values.get(0);
                            dataMap.put(variableName, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing without an affect grid question or an answer map. The answer under the grid id
     * is cast to AffectGridAnswer and read straight away.
     */
    public void run()
    {
        HashMap<String, AbstractQuestion> questionMap = questions.getQuestions();
        String id = getIdForGridQuestion(questionMap);
        if (id != null)
        {
            HashMap<String, AbstractAnswer> answerMap = answers.getAnswerMap();
            if (answerMap != null)
            {
                // Taken once and used both as the stored TIMESTAMP variable and as the record key,
                // so the two always match.
                long timestamp = System.currentTimeMillis();
                AffectGridAnswer answer = (AffectGridAnswer) answerMap.get(id);
                
                HashMap<String, String> dataMap = new HashMap<String, String>();
                dataMap.put(Variables.GRID_X_RATING, String.valueOf(answer.getPositiveNegativeRating()));
                dataMap.put(Variables.GRID_Y_RATING, String.valueOf(answer.getArousalRating()));
                
                Calendar calendar = Calendar.getInstance();
                dataMap.put(Variables.TIMESTAMP, String.valueOf(timestamp));
                dataMap.put(Variables.TIME_OF_DAY, getTimeOfDay(calendar));
                
                // add computed variables
                addQuestionVariables(dataMap);
                
                // Sensor values go in after the question variables, so a sensor result overwrites
                // a question variable with the same name.
                HashMap<String, Integer> sensors = Variables.getVariableSensorMapping();
                for (String variable : sensors.keySet())
                {
                    // Any exception for one variable, not only a failed pull, skips that variable,
                    // and the loop carries on.
                    try 
                    {
                        int sensor = sensors.get(variable);
                        long past = getCutOffTime(sensor);
                        List<SensorData> data = dataManager.getRecentSensorData(sensor, past);
                        if (data != null)
                        {
                            String filtered = filter(data, sensor);
                            if (filtered != null)
                                dataMap.put(variable, filtered);
                        }
                    } 
                    catch (Exception e) {} // expect pull failed exceptions.
                }
                
                for (String key : dataMap.keySet())
                    Log.d("DataCollector", key + " :: "+dataMap.get(key));
                DataStore database = DataStore.getInstance();
                database.addMomentaryFeedback(timestamp, dataMap);
            }
        }
    }
}
