/*
 * Stores an object's settings as a key-to-value map. The map is filled from JSON by the required
 * and optional keys the subclass names, turned back into JSON, and written to and read from a
 * Parcel by key. The subclass's listMembers decides which keys become String arrays, and
 * getLoaders gives the class loaders for reading single values back. The build and Parcel
 * constructors call these subclass methods before subclass fields are initialised, so those
 * methods must build their results without instance state.
 */
package com.braleren.surveymanager.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every question, answer, navigator and condition: a map of fields that is read from a
 * JSON object by the required and optional keys, written back as JSON, and carried in a Parcel.
 * The keys of listMembers() hold String[] values, every other key holds a single value.
 */
public abstract class JSONParcelable implements Parcelable
{
	protected final HashMap<String, Object> fields = new HashMap<String, Object>();

	public JSONParcelable()
	{
	}

	public JSONParcelable(JSONObject builder) throws JSONException
	{
		build(builder);
	}

	/**
	 * Reads every required key (a missing one throws) and each optional key that is present.
	 */
	protected void build(JSONObject builder) throws JSONException
	{
		// All required keys are read before any optional ones; the first missing required key
		// stops the build with its name in the message.
		HashSet<String> lists = listMembers();
		for (String key : getRequiredFields())
		{
			if (!builder.has(key))
			{
				throw new JSONException("Missing required field \"" + key + "\"");
			}
			fields.put(key, readValue(builder, key, lists));
		}
		for (String key : getOptionalFields())
		{
			if (builder.has(key))
			{
				fields.put(key, readValue(builder, key, lists));
			}
		}
	}

	private static Object readValue(JSONObject builder, String key, HashSet<String> lists) throws JSONException
	{
		if (lists.contains(key))
		{
			// A list key must hold a JSON array; each element is read with getString and stored in
			// a String[].
			JSONArray array = builder.getJSONArray(key);
			String[] values = new String[array.length()];
			for (int i = 0; i < values.length; i++)
			{
				values[i] = array.getString(i);
			}
			return values;
		}
		// A single-valued key keeps whatever org.json gives back (a String, Number, Boolean,
		// JSONObject and so on), so getters cast on read.
		return builder.get(key);
	}

	public abstract ArrayList<String> getRequiredFields();

	public abstract ArrayList<String> getOptionalFields();

	/**
	 * @return the keys whose values are lists of strings
	 */
	protected abstract HashSet<String> listMembers();

	/**
	 * @return the class loader of each single-valued key, used to read it back from a Parcel
	 */
	protected abstract HashMap<String, ClassLoader> getLoaders();

	/**
	 * @return the list stored under key, or null if there is none
	 */
	protected ArrayList<String> getArray(String key)
	{
		// Copied into a new ArrayList each time, so callers can change the result without touching
		// the stored array.
		String[] values = (String[]) fields.get(key);
		if (values == null)
		{
			return null;
		}
		return new ArrayList<String>(Arrays.asList(values));
	}

	public JSONObject toJSON() throws JSONException
	{
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Object> entry : fields.entrySet())
		{
			Object value = entry.getValue();
			if (value instanceof String[])
			{
				// Turns a stored list back into a JSON array, so build and toJSON keep the same
				// format for list keys.
				value = new JSONArray(Arrays.asList((String[]) value));
			}
			json.put(entry.getKey(), value);
		}
		return json;
	}

	// Parcelable: the number of fields, then each key with its value.
	public JSONParcelable(Parcel in)
	{
		HashSet<String> lists = listMembers();
		HashMap<String, ClassLoader> loaders = getLoaders();
		// Each value is found by its key rather than by its position, so the unordered HashMap can
		// be written and read in any order.
		int size = in.readInt();
		for (int i = 0; i < size; i++)
		{
			String key = in.readString();
			if (lists.contains(key))
			{
				fields.put(key, in.createStringArray());
			}
			else
			{
				ClassLoader loader = loaders.get(key);
				// String, Integer and Boolean come from the bootstrap loader, whose
				// getClassLoader() is null, so their entries fall back to this class's loader.
				fields.put(key, in.readValue(loader != null ? loader : getClass().getClassLoader()));
			}
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		HashSet<String> lists = listMembers();
		// Format: the number of fields, then for each field its key followed by either a string
		// array (list keys) or writeValue's tagged value.
		out.writeInt(fields.size());
		for (Map.Entry<String, Object> entry : fields.entrySet())
		{
			out.writeString(entry.getKey());
			if (lists.contains(entry.getKey()))
			{
				out.writeStringArray((String[]) entry.getValue());
			}
			else
			{
				out.writeValue(entry.getValue());
			}
		}
	}
}
