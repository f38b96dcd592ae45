/*
 * Reads a whole text file into a JSONObject, looking first in the app's bundled assets and then in
 * its private internal storage.
 */
package com.talmetro.service;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONFileLoader {
	public JSONObject loadFileContents(Context context, final String filename) throws FileNotFoundException, IOException, JSONException {
		try {
			// Assets are tried first, so a bundled file takes precedence over a stored file with
			// the same name.
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
			return getContent(in);
		} catch (FileNotFoundException e) {
            // Looks into internal storage. Returns same exception if not found
			Log.d("X-Sense", e.getLocalizedMessage());
			
			// If the file is missing here too, the FileNotFoundException from openFileInput
			// propagates to the caller.
			BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput(filename)));
			return getContent(in);
		}
	}

	private JSONObject getContent(BufferedReader in) throws IOException,
			JSONException {
		StringBuffer fileContents = new StringBuffer();
		
		if (in != null) {
			while (true) {
				String line = in.readLine();
				if (line == null) {
					break;
				}
				// Lines are joined without their line breaks, which JSON does not need between
				// tokens.
				fileContents.append(line);
			}

			in.close();
			return new JSONObject(fileContents.toString());
		}

		return null;
	}
}
