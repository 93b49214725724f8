package com.jalleria.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): starts the launcher as a new user would, allows the permissions it
 * asks for, and prints the game screen that is shown with its views.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Answers the permission request that activity made last, as the system's dialog would.
     */
    public static String[] answerPermissions(Activity activity, int result) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return asked;
    }

    /**
     * Starts LoadActivity, answers its permission request "allow" and returns the game screen it opens.
     */
    @SuppressWarnings("unchecked")
    public static Activity startAllowed() throws ClassNotFoundException {
        Activity loader = Robolectric.buildActivity(LoadActivity.class).setup().get();
        answerPermissions(loader, PackageManager.PERMISSION_GRANTED);
        Intent enter = shadowOf(loader).getNextStartedActivity();
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(enter.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(screen, enter).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    @Test
    public void start() throws ClassNotFoundException {
        Activity game = startAllowed();
        System.out.println("Screen shown: " + game.getClass().getName());
        print(game.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
