package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Creates 'reveal' Animator instances that update the 'reveal' state of a Revealable.
 *
 * @see Revealable
 */
public final class RevealAnimators {
  /**
   * Create an Animator that animates the 'reveal' state of a Revealable to the given radius.
   *
   * @param revealable the Revealable to reveal
   * @param centerX the x coordinate of the center of the reveal
   * @param centerY the y coordinate to the center of the reveal
   * @param radius the target radius
   * @return the animator
   */
  public static Animator createRevealAnimator(
      Revealable revealable, float centerX, float centerY, float radius) {

    // Only an end value is given, so ObjectAnimator takes the start value from the REVEAL
    // property's current value when the animation starts.
    Animator animator =
        ObjectAnimator.ofObject(
            revealable,
            Revealable.RevealProperty.REVEAL,
            Revealable.RevealEvaluator.REVEAL,
            new Revealable.RevealInfo(centerX, centerY, radius));

    // From API 21 the property animation runs together with a platform circular reveal. Below
    // that, only the property animator is returned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Revealable.RevealInfo info = revealable.getRevealInfo();
      // This null check runs only on API 21 and up. Below that, a missing RevealInfo is not
      // checked here.
      if (info == null) {
        throw new IllegalStateException(
            "Caller must set a non-null RevealInfo before calling this.");
      }
      // The platform reveal starts from the current radius, so it begins where the property
      // animation does.
      float initialRadius = info.radius;
      Animator revealAnimator =
          ViewAnimationUtils.createCircularReveal(
              (View) revealable, (int) centerX, (int) centerY, initialRadius, radius);
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(animator, revealAnimator);
      animator = animatorSet;
    }

    return animator;
  }

  /**
   * Create an Animator that animates the 'reveal' state of a Revealable from one radius to
   * another.
   *
   * @param revealable the Revealable to reveal
   * @param centerX the x coordinate of the center of the reveal
   * @param centerY the y coordinate to the center of the reveal
   * @param revealedRadius the start radius
   * @param unRevealedRadius the end radius
   * @return the animator
   */
  public static Animator createDoubleRevealAnimator(
      Revealable revealable,
      float centerX,
      float centerY,
      float revealedRadius,
      float unRevealedRadius) {

    // Both start and end values are given, so no current RevealInfo is needed and none is checked.
    Animator animator =
        ObjectAnimator.ofObject(
            revealable,
            Revealable.RevealProperty.REVEAL,
            Revealable.RevealEvaluator.REVEAL,
            new Revealable.RevealInfo(centerX, centerY, revealedRadius),
            new Revealable.RevealInfo(centerX, centerY, unRevealedRadius));

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Animator revealAnimator =
          ViewAnimationUtils.createCircularReveal(
              (View) revealable,
              (int) centerX,
              (int) centerY,
              revealedRadius,
              unRevealedRadius);
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(animator, revealAnimator);
      animator = animatorSet;
    }

    return animator;
  }

  /**
   * Create an AnimationListener that listens to animation phases and invokes the beginReveal and
   * finishReveal methods of the Revealable.
   *
   * @param revealable the Revealable to reveal
   */
  public static Animator.AnimatorListener createAnimatorListener(final Revealable revealable) {
    // onAnimationEnd also runs after a cancel, so finishReveal is called whether the animation
    // completes or is cancelled.
    return new AnimatorListenerAdapter() {

      @Override
      public void onAnimationStart(Animator animation) {
        revealable.beginReveal();
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        revealable.finishReveal();
      }
    };
  }
}
