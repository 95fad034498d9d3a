package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.WeakHashMap;

public abstract class EdgeToEdgeUtils {
    public static void enableEdgeToEdge(Activity activity) {
        T2_2.a(activity.getWindow(), false);
        applyInsetsController(activity.getWindow(), activity.findViewById(android.R.id.content));
    }

    public static void applyInsetsController(Window window, View view) {
        WeakHashMap weakHashMap = O.Q_2.a;
        // This runs on every API level. The controller calls below happen only from API 35.
        O.F_2.u(view, new A1.q_2(5));
        if (Build.VERSION.SDK_INT >= 35) {
            Z3.a_2 viewController = new Z3.a_2(view);
            V2_2 controller;
            if (Build.VERSION.SDK_INT >= 30) {
                // The controller wraps window.getInsetsController(). Its window is assigned before
                // c(true) and b(true) are called.
                O.C0_2 windowController = new O.C0_2(window.getInsetsController(), viewController);
                controller = windowController;
                windowController.b = window;
            } else if (Build.VERSION.SDK_INT >= 26) {
                controller = new O.A0_2(window, viewController);
            } else if (Build.VERSION.SDK_INT >= 23) {
                controller = new O.z0_2(window, viewController);
            } else {
                controller = new O.y0_2(window, viewController);
            }
            controller.c(true);
            controller.b(true);
        }
    }
}
