/*
 * Adapts the platform AccessibilityNodeProvider calls to a TaggedDelegate. Node creation and focus
 * lookup return the delegate's compat nodes unwrapped to platform nodes, and actions pass straight
 * through.
 */
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.core.TaggedDelegate;

/**
 * The platform node provider behind a node-provider TaggedDelegate (androidx.core keeps its own
 * one package-private): each call is answered by the delegate.
 */
public class NodeProviderApi19 extends AccessibilityNodeProvider {
    /**
     * Every call is forwarded to this delegate; the provider keeps no state of its own.
     */
    final TaggedDelegate compat;

    public NodeProviderApi19(TaggedDelegate compat) {
        this.compat = compat;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        // A null compat node, meaning there is no such virtual view, stays null rather than being
        // unwrapped.
        AccessibilityNodeInfoCompat info = compat.createNodeInfo(virtualViewId);
        return info == null ? null : info.unwrap();
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // The delegate's boolean result tells the platform whether the action was handled.
        return compat.handleTransact(virtualViewId, action, arguments);
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeInfoCompat info = compat.findFocus(focus);
        return info == null ? null : info.unwrap();
    }
}
