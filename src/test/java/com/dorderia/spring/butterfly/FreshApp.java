package com.dorderia.spring.butterfly;

import org.junit.After;
import org.junit.Before;

/** Each test starts as a new process would: Renderer's statics at their defaults, no service. */
public abstract class FreshApp {

	@Before
	public void resetRenderer() {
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
		if (LiveService.getInstance() != null)
			LiveService.getInstance().onDestroy();
	}
}
