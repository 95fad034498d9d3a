/*
 * Exposes a wrapped platform ContentInfo, together with its clip, source and flags, through plain
 * getters.
 */
package viewcompat;

import android.content.ClipData;
import android.view.ContentInfo;

/** The parts of a ContentInfo that a compat wrapper reads (androidx.core keeps its own private). */
public interface ContentInfoSource {
    ContentInfo getWrapped();

    ClipData getClip();

    int getSource();

    int getFlags();
}
