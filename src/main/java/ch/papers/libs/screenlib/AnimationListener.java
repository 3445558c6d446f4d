package ch.papers.libs.screenlib;

public interface AnimationListener {
    /**
     * Called when this animation changed directly after the animation was altered by its setters.
     */
    void onChanged();
}
