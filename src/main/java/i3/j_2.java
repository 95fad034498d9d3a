package i3;

/** Material's dropdown end-icon delegate as ClickDispatcher kind 3 uses it (package-private upstream). */
public abstract class j_2 {
    public abstract void u();
}
