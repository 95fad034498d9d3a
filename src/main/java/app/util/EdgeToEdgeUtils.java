package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.WeakHashMap;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class EdgeToEdgeUtils {
    public static void enableEdgeToEdge(Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        applyInsetsController(activity.getWindow(), activity.findViewById(android.R.id.content));
    }

    public static void applyInsetsController(Window window, View view) {
        // This runs on every API level. The controller calls below happen only from API 35.
        // The system bars' insets become the view's padding.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The compat controller picks the implementation for the running API level itself.
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, view);
            controller.setAppearanceLightStatusBars(true);
            controller.setAppearanceLightNavigationBars(true);
        }
    }
}
