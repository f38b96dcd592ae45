/*
 * Shows the journey steps as a list and steers the user through unlocking them. loadData starts a
 * LoadJourneyThread over the journey config, and getAdapter later builds the JourneyListAdapter
 * once; until then adapter is null, so every method that uses it checks for that. Clicking a step
 * opens its feedback, prompts for a survey, or explains the lock. Finishing any survey other than
 * the sensors tutorial unlocks the next locked step, and the progress bar shows how far that next
 * step is toward unlocking.
 */
package com.dallarex.emotionsense.list.journey;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.dallarex.emotionsense.R;
import com.dallarex.emotionsense.constants.Assets;
import com.dallarex.emotionsense.dialog.AlertDialogFactory;
import com.dallarex.emotionsense.feedback.FeedbackGridActivity;
import com.dallarex.emotionsense.list.AbstractListActivity;
import com.dallarex.emotionsense.list.AutoSurveyActivity;
import com.dallarex.emotionsense.list.InformationActivity;
import com.dallarex.emotionsense.list.stats.StatsListActivity;
import com.dallarex.profilemanager.ui.home.AbstractProfileListAdapter;
import com.dallarex.profilemanager.ui.home.ProfileEntry;

import java.util.ArrayList;

public class JourneyListActivity extends AbstractListActivity
{
	private static final String BUTTON_TEXT = "Survey Stats";
	private static final String SCREEN_TITLE = "My Emotions";
	private static final String UNLOCK_MESSAGE = "To unlock this feedback, please answer the following questions.";
	private static final String LOCKED_MESSAGE = " feedback locked! You can unlock it by using Emotion Sense for 1 week after unlocking the previous step.";

	/**
	 * Created on the first getAdapter call and reused; holds the Journey that every other method
	 * reads.
	 */
	private JourneyListAdapter adapter;

	@Override
	public void onResume()
	{
		super.onResume();

		// Progress depends on the current time, so it is recomputed each time the screen returns.
		updateProgressBar();

		// Redraws rows so that entries unlocked while away, for example by a survey, show their
		// new state.
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void loadData()
	{
		new LoadJourneyThread(this).start();
	}

	@Override
	protected String getBottomButtonText()
	{
		return BUTTON_TEXT;
	}

	@Override
	protected View.OnClickListener getBottomButtonListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(JourneyListActivity.this, StatsListActivity.class);
				startActivity(intent);
			}
		};
	}

	@Override
	public String getJSONConfigFileName()
	{
		return Assets.JOURNEY_STRUCTURE;
	}

	@Override
	public View getListViewHeader()
	{
		return null;
	}

	@Override
	public AdapterView.OnItemLongClickListener getOnItemLongClickListener(final ArrayList<ProfileEntry> data,
			final boolean includesHeaderView)
	{
		return null;
	}

	@Override
	protected View.OnClickListener getHelpButtonListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(JourneyListActivity.this, AutoSurveyActivity.class);
				intent.putExtra(AutoSurveyActivity.SURVEY_FILE, Assets.TUTORIAL_SENSORS_FILE);
				startActivity(intent);
			}
		};
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.journey_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every item returns true, including ones the switch does not handle.
		switch (item.getItemId())
		{
    		case R.id.reset_journey:
    			final String title = "Warning!";
    			final String message = "This will reset your journey. This cannot be undone!";
    			final String yesLabel = "Reset Journey";
    			final String noLabel = "Cancel";
    			AlertDialogFactory.showDoubleButtonAlert(this, title, message, yesLabel, noLabel, getResetJourneyClickListener());
    			break;
		}
		return true;
	}
	
	private DialogInterface.OnClickListener getResetJourneyClickListener()
	{
		return new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Only the positive button resets; Cancel falls through with no action.
				switch(which)
				{
					case DialogInterface.BUTTON_POSITIVE:
						if (adapter != null)
						{
							adapter.reset();
						}
						updateProgressBar();
						break;
				}
			}
		};
	}

	private void updateProgressBar()
	{
		if (adapter != null)
		{
			final ProgressBar progressBar = (ProgressBar) findViewById(R.id.journeyProgressBar);
			progressBar.setVisibility(View.VISIBLE);
			final Journey journey = adapter.getJourney();
			// The bar tracks the first locked step, not the latest unlocked one.
			final JourneyEntry current = journey.nextStep();
			if(current != null)
			{
				final int progress = journey.progress(current);
				progressBar.setProgress(progress);
			}
			else
			{
				// With every step unlocked, nextStep is null, so the bar is filled.
				Log.d("Journey", "Setting: max");
				progressBar.setProgress(progressBar.getMax());
			}
		}
	}

	@Override
	protected void surveyFinished(final String surveyname)
	{
		super.surveyFinished(surveyname);
		// The sensors tutorial started from the help button must not unlock a step.
		if(!surveyname.equals(Assets.TUTORIAL_SENSORS_FILE))
		{
			if (adapter != null)
			{
				final Journey journey = adapter.getJourney();
				// Unlocks whichever entry is first locked, not a step tied to the finished survey
				// name.
				final JourneyEntry current = journey.nextStep();
				if(current != null)
				{
					journey.unlock(current);
					
					Intent intent = new Intent(this, InformationActivity.class);
					intent.putExtra(InformationActivity.CATEGORY_TITLE, "Feedback Unlocked!");
					intent.putExtra(InformationActivity.FEEDBACK_TITLE, current.getDisplayText());
					intent.putExtra(InformationActivity.FEEDBACK_CONTENT, current.getDescription());
					startActivity(intent);
				}
			}
		}
	}

	private DialogInterface.OnClickListener getDialogClickListener(final JourneyEntry entry)
	{
		return new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The locked-step dialog passes null, so its button only closes the dialog; an
				// unlockable step starts the same life-satisfaction survey file whichever entry
				// was clicked.
				if (entry != null)
				{
					startSurvey(Assets.USER_SATISFACTION_WITH_LIFE_FILE);
				}
			}
		};
	}

	@Override
	protected void onItemClicked(final ProfileEntry entry)
	{
		if (adapter != null)
		{
			final String title = entry.getDisplayText();
			final Journey journey = adapter.getJourney();
			final JourneyEntry jEntry = (JourneyEntry) entry;
			// Three cases: an unlocked step opens its feedback grid with the entry's variable
			// names; the first step, or a step whose previous one has been unlocked for a week,
			// gets the unlock prompt; any other step gets the locked message.
			if (journey.isUnlocked(jEntry))
			{
				Intent intent = new Intent(this, FeedbackGridActivity.class);
				intent.putExtra(FeedbackGridActivity.VARIABLE_NAME, jEntry.getVariables());
				startActivity(intent);
			}
			else if (journey.canBeUnlocked(jEntry))
			{
				AlertDialogFactory.showSingleButtonAlert(this, title, UNLOCK_MESSAGE, getDialogClickListener(jEntry));
			}
			else
			{
				final String message = title + LOCKED_MESSAGE;
				AlertDialogFactory.showSingleButtonAlert(this, title, message, getDialogClickListener(null));
			}
		}
	}

	@Override
	protected String getScreenTitleValue()
	{
		return SCREEN_TITLE;
	}

	@Override
	protected AbstractProfileListAdapter getAdapter(final ArrayList<ProfileEntry> data)
	{
		// Only the first call builds the adapter, and the progress bar can be set only once it
		// exists.
		if (adapter == null)
		{
			adapter = new JourneyListAdapter(this, data);
			updateProgressBar();
		}

		return adapter;
	}
}
