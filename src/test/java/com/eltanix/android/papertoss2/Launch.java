/*
 * Runs one fixed session: launch, three seconds of idle for the splash, pause, resume, then pause,
 * stop and destroy. After each step it prints the children of the content layout and the engine
 * lines logged since the previous print.
 */
package com.eltanix.android.papertoss2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in Robolectric, the Android host here: `mvn -q test -Dtest=Launch`, with an
 * optional deep link, `-Durl=game://level/3?score=10`. Prints which views show and what the
 * engine logged at each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	/**
	 * Count of game log lines already printed, so each step prints only the new ones.
	 */
	private int m_engineLinesShown = 0;
	
	@Test
	public void run()
	{
		String url = System.getProperty("url");
		// Without -Durl the launcher intent is used, so no deep link is sent.
		Intent intent = url == null
				? GameActivityTest.launcherIntent()
				: new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent);
		
		controller.setup();
		show("started " + intent, controller.get());
		// Three seconds is past the 3000 ms by which GameActivityTest expects the splash to be
		// gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		show("after the splash delay", controller.get());
		controller.pause();
		show("paused", controller.get());
		controller.resume();
		show("resumed", controller.get());
		controller.pause().stop().destroy();
		show("finished", controller.get());
	}
	
	private void show(String step, GameActivity activity)
	{
		System.out.println("== " + step);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Guarded so a step with no layout found still prints its engine lines.
		if (content != null && content.getChildCount() > 0)
		{
			ViewGroup layout = (ViewGroup) content.getChildAt(0);
			for (int i = 0; i < layout.getChildCount(); i++)
			{
				View view = layout.getChildAt(i);
				// An ImageView is reported as the splash image and any other child as the engine
				// view.
				System.out.println("   showing: " + (view instanceof ImageView ? "splash image" : "engine view")
						+ " (" + view.getClass().getSimpleName() + ")");
			}
		}
		List<String> lines = GameActivityTest.logLines("game");
		for (String line : lines.subList(m_engineLinesShown, lines.size()))
		{
			System.out.println("   engine: " + line);
		}
		m_engineLinesShown = lines.size();
	}
}
