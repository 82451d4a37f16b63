/*
 * Robolectric tests that start GameActivity and check, through the lines logged under the tag
 * game, what reaches the engine: the splash sequence, lifecycle calls, deep links, mediator
 * registration and a native module message. Splash timing is advanced by idling the main looper by
 * hand. The static helpers here are also used by Launch.
 */
package com.eltanix.android.papertoss2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.applovin.mediation.ApplovinAdapter;
import com.eltanix.bf_applovin.AppLovin;
import com.eltanix.bf_core.application.ApplicationContext;
import com.eltanix.bf_core.application.BFSApplicationResources;
import com.eltanix.bf_core.application.BFSApplicationResources.ClassType;
import com.eltanix.bf_core.application.BFSApplicationResources.ResourceType;
import com.eltanix.native_modules.NativeModules;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
	/**
	 * ApplicationContext key for the list of ad mediator classes that enable reads and extends.
	 */
	private static final String MEDIATORS_KEY = "__runtime_ad_mod_video_mediator_classes";
	
	/**
	 * Returns the messages ShadowLog captured for one tag, in logging order.
	 */
	static List<String> logLines(String tag)
	{
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			lines.add(item.msg);
		}
		return lines;
	}
	
	/**
	 * The package's launcher intent carries no data URI, so starting with it sends no deep link.
	 */
	static Intent launcherIntent()
	{
		android.app.Application app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}
	
	static ActivityController<GameActivity> launch()
	{
		// setup() drives create, start and resume, so onApplicationBecameActive is already logged
		// when it returns.
		return Robolectric.buildActivity(GameActivity.class, launcherIntent()).setup();
	}
	
	@Test
	public void startShowsSplashThenEngineView()
	{
		GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
		BFSApplicationResources resources = app.getApplicationResources();
		assertEquals(R.drawable.icon, resources.getResourceId(ResourceType.ResourceType_ApplicationIcon));
		assertEquals(R.string.app_name, resources.getResourceId(ResourceType.ResourceType_ApplicationName));
		assertEquals(R.drawable.bfs, resources.getResourceId(ResourceType.ResourceType_SplashScreen));
		assertSame(GameApplication.class, resources.getClass(ClassType.ClassType_MainApplication));
		assertSame(GameActivity.class, resources.getClass(ClassType.ClassType_MainActivity));
		
		GameActivity activity = launch().get();
		// The content view's only child is the FrameLayout given to setContentView, holding the GL
		// view at index 0 and the splash at 1.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, layout.getChildCount());
		ImageView splash = (ImageView) layout.getChildAt(1);
		assertEquals(R.drawable.bfs, shadowOf(splash.getDrawable()).getCreatedFromResId());
		
		// At 2500 ms the splash is still shown; by 3000 ms in total it has been removed, so this
		// app's splash sequence ends between those times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(2, layout.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
		
		assertSame(activity, ApplicationContext.getMainActivityInstance());
		// No onApplicationPause yet, since the activity has not been stopped.
		assertEquals(Arrays.asList("onApplicationLaunch", "onApplicationBecameActive"), logLines("game"));
	}
	
	@Test
	public void lifecycleReachesEngine()
	{
		ActivityController<GameActivity> controller = launch();
		// Lets the splash sequence finish and sets the lifetime that onStop reports.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Each pause logs resigned active and each resume became active; stop adds the pause line
		// with elapsed milliseconds.
		controller.pause().resume().pause().stop().destroy();
		
		List<String> lines = logLines("game");
		assertEquals(Arrays.asList("onApplicationLaunch", "onApplicationBecameActive",
				"onApplicationResignedActive", "onApplicationBecameActive", "onApplicationResignedActive"),
				lines.subList(0, 5));
		// Milliseconds since launch: the 5 s idled plus the few that the lifecycle steps take.
		long lifeTime = Long.parseLong(lines.get(5).substring("onApplicationPause ".length()));
		assertTrue(lifeTime >= 5000 && lifeTime < 5500);
		// Six lines in all: destroy sends nothing to the engine.
		assertEquals(6, lines.size());
		// Cleared by onDestroy because this instance was the one registered.
		assertNull(ApplicationContext.getMainActivityInstance());
	}
	
	@Test
	public void deepLinksReachEngine()
	{
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("game://level/3?score=10"));
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, link).setup();
		// Goes through onNewIntent, so a link reaching a running activity is handled too; the
		// logged URL keeps %20 undecoded.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://shop/item%201")));
		
		List<String> lines = logLines("game");
		assertTrue(lines.contains("onHandleUrl game://level/3?score=10"));
		assertTrue(lines.contains("onHandleUrl game://shop/item%201"));
	}
	
	@Test
	public void appLovinRegistersAdapter()
	{
		// Registers the main activity, which the SDK log line below shows being passed as context.
		launch();
		// With the key cleared, enable creates a list holding only the adapter class.
		ApplicationContext.set(MEDIATORS_KEY, null);
		AppLovin.enable();
		assertEquals(Arrays.asList(ApplovinAdapter.class), ApplicationContext.get(MEDIATORS_KEY));
		
		// With a list already present, enable appends to that same object instead of replacing it.
		List<Object> registered = new ArrayList<>(Arrays.asList(String.class));
		ApplicationContext.set(MEDIATORS_KEY, registered);
		AppLovin.enable();
		assertSame(registered, ApplicationContext.get(MEDIATORS_KEY));
		assertEquals(Arrays.asList(String.class, ApplovinAdapter.class), registered);
		
		// A non-list value makes enable throw IllegalStateException, yet one SDK initialization
		// naming the activity is still logged.
		ShadowLog.clear();
		ApplicationContext.set(MEDIATORS_KEY, "not a list");
		try
		{
			AppLovin.enable();
			fail();
		}
		catch (IllegalStateException expected)
		{
		}
		List<String> sdk = logLines("AppLovinSdk");
		assertEquals(1, sdk.size());
		assertTrue(sdk.get(0).contains(GameActivity.class.getName()));
	}
	
	@Test
	public void nativeModulesMessageReachesEngine()
	{
		// The test expects this call alone to produce one engine line carrying the module's
		// greeting.
		new NativeModules().getNativeCallback();
		
		assertEquals(Arrays.asList("nativeCallback Hello From NativeModules!"), logLines("game"));
	}
}
