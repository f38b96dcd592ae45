/*
 * Walks the app's launch chain the way the platform would. It resolves the launcher intent, builds
 * and sets up each target activity, and follows whatever activity that one started until nothing
 * more is started. The last activity that is not finishing is the screen left showing. Its view
 * tree's texts are printed, and its window is drawn into a 480 by 800 PNG.
 */
package com.dallarex.emotionsense;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as Android would: the application class and the launcher activity
 * come from the manifest, and each activity that a screen starts is built in turn. Prints the texts
 * on the screen that is left showing and saves it to target/start.png. Run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity shown = null;
		// getNextStartedActivity returns null once an activity started nothing, which ends the
		// loop. An intent without a component also stops it.
		while (intent != null && intent.getComponent() != null)
		{
			Class<? extends Activity> target = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(target, intent).setup().get();
			// Runs work the activity posted during setup, so any start it posts is recorded before
			// getNextStartedActivity reads it.
			ShadowLooper.idleMainLooper();
			System.out.println("Started " + target.getName());
			// A finishing activity, such as one that only forwards to another, is not kept as the
			// screen shown.
			if (!activity.isFinishing())
			{
				shown = activity;
			}
			intent = shadowOf(activity).getNextStartedActivity();
		}
		View root = shown.getWindow().getDecorView();
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Measures and lays out the view at the bitmap's exact size, so the drawing fills the
		// whole image.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new android.graphics.Canvas(bitmap));
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static void printTexts(View view)
	{
		// Returns on both GONE and INVISIBLE, so the children of a hidden container are skipped as
		// well.
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
