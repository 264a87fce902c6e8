package cn.melvevex.android;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.melvevex.backend.Backend;

/** Base of the app's tests: the backend stand-in runs with its seed data, and a wait for the worker threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Backend backend;

	@Before
	public void startBackend() {
		backend = Backend.start();
		backend.reset();
	}

	/** Lets the app's worker threads finish and deliver their results before the next test starts. */
	@After
	public void finishWorkerThreads() {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && workerThreadsAlive()) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean workerThreadsAlive() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.isAlive() && !t.isDaemon() && t.getName().startsWith("Thread-")) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static void click(View root, int id) {
		View view = root.findViewById(id);
		assertTrue("view to click is shown", view != null && view.isShown());
		view.performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
