/*
 * A demo that asserts nothing: it takes MainActivity through create, start and resume under
 * Robolectric, then prints the label of every view that shares the Auth button's parent.
 */
package com.altavio.tweibo;

import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric stands in for Android and opens MainActivity, then the words on its
 * buttons are printed. Run with mvn -B test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
		ViewGroup screen = (ViewGroup) activity.findViewById(R.id.Auth).getParent();
		System.out.println("MainActivity shows:");
		for (int i = 0; i < screen.getChildCount(); i++) {
			// Each such child must be a Button, or this cast throws ClassCastException.
			System.out.println("  [" + ((Button) screen.getChildAt(i)).getText() + "]");
		}
	}
}
