/*
 * Base class for Robolectric tests. Before each test it resets Renderer's static settings, which
 * otherwise keep their values between tests in the same JVM. After each test it destroys any
 * LiveService left running. It also provides the recursive view search the tests use.
 */
package com.dorderia.spring.butterfly;

import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/** Each test starts as a new process would: Renderer's statics at their defaults, no service. */
public abstract class FreshApp {

	@Before
	public void resetRenderer() {
		// These are the starting values the tests rely on.
		Renderer.templateProps = null;
		Renderer.screenWidth = Renderer.screenHeight = 0;
		Renderer.fps = Renderer.step = 20;
		Renderer.shortcutMode = Renderer.photoOrder = 0;
		Renderer.photoInterval = 5;
		Renderer.quickGame = false;
		Renderer.bgColor = 0xFF000000;
	}

	@After
	public void stopService() {
		// Destroying the service here stops the next test from finding the previous test's
		// service.
		if (LiveService.getInstance() != null)
			LiveService.getInstance().onDestroy();
	}

	/** The views of that type under view, in drawing order. */
	static <T extends View> List<T> views(View view, Class<T> type) {
		// The search is depth-first in pre-order: a view comes before its children, and children
		// come by index. A matching ViewGroup is therefore listed before matching views inside it.
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view))
			found.add(type.cast(view));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found.addAll(views(((ViewGroup) view).getChildAt(i), type));
		return found;
	}
}
