/*
 * Resolves the app's launcher activity through the package manager, as the home screen would,
 * instead of naming a class. It starts that activity with Robolectric and prints its button labels
 * and flipper texts by walking the view tree. It then draws the window into a bitmap and writes it
 * as a PNG. Native graphics mode makes the drawing render real pixels.
 */
package com.obdenix.dailyexpenses;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the manifest's launcher activity
 * as Android does, prints what it shows and writes target/home.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// setPackage limits the lookup to this app's own activities.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// If no activity matches, resolveActivity returns null and reading activityInfo throws.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0).activityInfo;
		// Naming the component makes the intent explicit, as Android's start intent would be.
		launch.setClassName(info.packageName, info.name);
		// asSubclass throws ClassCastException if the resolved class is not an Activity.
		Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch)
				.setup().get();
		Screens.idle();

		System.out.println("Started " + info.name);
		View root = screen.getWindow().getDecorView();
		print(root);

		// The size is the decor view's size after setup's layout; a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path, resolved against the directory the tests run in.
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png.getAbsolutePath());
	}

	private static void print(View view) {
		// ViewFlipper is checked before ViewGroup because it is one; otherwise only its children
		// would be visited. All its children are printed, not just the one showing, and each must
		// be a TextView.
		if (view instanceof ViewFlipper) {
			ViewGroup flipper = (ViewGroup) view;
			for (int i = 0; i < flipper.getChildCount(); i++) {
				System.out.println("  figure: " + ((TextView) flipper.getChildAt(i)).getText());
			}
		} else if (view instanceof Button) {
			System.out.println("  button: " + ((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			// Other groups are walked recursively; views that are neither buttons nor groups print
			// nothing.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
