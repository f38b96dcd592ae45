/*
 * Base of activities that run surveys. onCreate installs the layout and drawer, and the drawer
 * then follows the post-create, configuration and menu callbacks. startSurvey builds a
 * SurveyControl from a question file. Its result comes back through onActivityResult under
 * SURVEY_REQUEST, which calls surveyFinished or surveyCancelled and then clears surveyControl
 * unless the callback started another survey.
 */
package com.dallarex.emotionsense;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.braleren.surveymanager.data.QuestionList;
import com.braleren.surveymanager.nav.NavigationDrawer;
import com.dallarex.emotionsense.survey.SurveyControl;

/**
 * Base of the screens that run surveys: it sets the layout of getLayout() (0 = none) and the
 * navigation drawer, starts a survey from its asset file and hands back its end to surveyFinished
 * or surveyCancelled.
 */
public abstract class EmotionSenseSurveyActivity extends Activity
{
	/**
	 * The survey running from this screen; while surveyFinished runs it holds the finished survey's
	 * answers and scores. Null when no survey is running here: once surveyFinished or
	 * surveyCancelled has run, it is no longer held (unless that started another survey).
	 */
	protected SurveyControl surveyControl;

	private NavigationDrawer navigationDrawer;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// With no layout, no drawer is looked up and all drawer forwarding below is skipped. The
		// lookup comes after setContentView, so a subclass can find the drawer in the new layout.
		if (getLayout() != 0)
		{
			setContentView(getLayout());
			navigationDrawer = getNavigationDrawer();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		if (navigationDrawer != null)
		{
			navigationDrawer.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (navigationDrawer != null)
		{
			navigationDrawer.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (navigationDrawer != null && navigationDrawer.onOptionsItemSelected(item))
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Loads the survey asset and opens its first question; a survey that cannot be loaded goes to
	 * onQuestionListErrorReceived.
	 */
	protected void startSurvey(String surveyFile)
	{
		try
		{
			QuestionList questions = new QuestionList(this, surveyFile);
			surveyControl = new SurveyControl(this, questions);
			surveyControl.startSurvey();
		}
		catch (Exception e)
		{
			// Any failure, in loading the file or in starting the survey, becomes a message here
			// instead of an exception.
			onQuestionListErrorReceived("Could not load " + surveyFile + ": " + e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SurveyControl.SURVEY_REQUEST)
		{
			// Trace: a finished survey replaces surveyControl with the copy sent back in the
			// result, and ended points to that copy. If surveyFinished calls startSurvey,
			// surveyControl becomes a new object, the check below fails and the new survey is
			// kept.
			SurveyControl ended = surveyControl;
			// A missing result intent counts as cancelled, even with RESULT_OK.
			if (resultCode == RESULT_OK && data != null)
			{
				surveyControl = ended = data.getParcelableExtra(SurveyControl.SURVEY_CONTROL);
				surveyFinished();
			}
			else
			{
				surveyCancelled();
			}
			if (surveyControl == ended)
			{
				surveyControl = null;
			}
		}
	}

	protected void surveyFinished()
	{
		Log.d(activityTag(), "Survey finished: " + surveyControl.getSurveyIdentifier());
	}

	protected void surveyCancelled()
	{
		Log.d(activityTag(), "Survey cancelled.");
	}

	public void onQuestionListErrorReceived(String errorString)
	{
		Log.d(activityTag(), errorString);
		Toast.makeText(this, errorString, Toast.LENGTH_LONG).show();
	}

	/**
	 * @return the layout to show, or 0 for none.
	 */
	protected abstract int getLayout();

	protected abstract String activityTag();

	/**
	 * @return the drawer of this screen's layout, or null for none.
	 */
	protected NavigationDrawer getNavigationDrawer()
	{
		return null;
	}

	protected String getProgressMessage()
	{
		return null;
	}

	public Activity getActivity()
	{
		return this;
	}

	/**
	 * Shows a progress dialog with getProgressMessage() for View.VISIBLE, hides it otherwise.
	 */
	public void showProgress(int visibility)
	{
		// The dialog is made once and its message is read only on first show, so a later change to
		// getProgressMessage() is not picked up. INVISIBLE and GONE both dismiss it.
		if (visibility == View.VISIBLE)
		{
			if (progress == null)
			{
				progress = new ProgressDialog(this);
				// Back cannot dismiss it; only showProgress with another visibility does.
				progress.setCancelable(false);
				progress.setMessage(getProgressMessage());
			}
			progress.show();
		}
		else if (progress != null)
		{
			progress.dismiss();
		}
	}
}
