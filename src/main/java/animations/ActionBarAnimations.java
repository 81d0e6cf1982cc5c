/*
 * Animates views with android.view.animation. expandTest measures a view's natural height, then
 * grows it from zero or shrinks it to zero by rewriting its layout height on each frame, and hides
 * it at the end of a collapse. show and hide slide a view in from, or out toward, one of four
 * sides by one view width or height, using TranslateAnimation.
 */
package animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import java.lang.reflect.Method;

public class ActionBarAnimations {


    /**
     * UP and DOWN offset along y by the view's height; LEFT and RIGTH offset along x by its width.
     */
    public enum AnimationType {UP,DOWN,RIGTH,LEFT};

    public static void expandTest(final View v, final boolean expand) {
        try {
            // onMeasure is called by reflection with an UNSPECIFIED height and a width capped at
            // the parent's measured width, so the measured height becomes the content height at
            // that width; any failure is only printed, and the previous measured height is then
            // used.
            Method m = View.class.getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            m.invoke(
                    v,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(((View)v.getParent()).getMeasuredWidth(), View.MeasureSpec.AT_MOST)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int initialHeight = v.getMeasuredHeight();

        // Expanding starts from zero height and collapsing from the full height, so the view has
        // its start size as soon as it is made visible.
        if (expand) {
            v.getLayoutParams().height = 0;
        } else {
            v.getLayoutParams().height = initialHeight;
        }
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int newHeight;
                if (expand) {
                    // Example: with initialHeight 200 and interpolatedTime 0.25, expanding sets 50
                    // and collapsing sets 150.
                    newHeight = (int) (initialHeight * interpolatedTime);
                } else {
                    newHeight = (int) (initialHeight * (1 - interpolatedTime));
                }
                v.getLayoutParams().height = newHeight;
                v.requestLayout();

                // The view is set to GONE only on the final frame of a collapse, so it takes no
                // layout space once its height reaches zero.
                if (interpolatedTime == 1 && !expand) {
                    v.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(300);
        v.startAnimation(a);
    }

    public static void show(View v, AnimationType type) {
        // Create a TranslateAnimation
        TranslateAnimation animate = null;
        // TranslateAnimation takes fromX, toX, fromY, toY as deltas from the view's own position;
        // show always ends at 0, so the view lands in place.
        if (type == AnimationType.UP) {
            animate = new TranslateAnimation(0, 0, -v.getHeight(), 0);
        } else if (type == AnimationType.DOWN ) {
            animate = new TranslateAnimation(0, 0, v.getHeight(), 0);
        } else if (type == AnimationType.LEFT) {
            animate = new TranslateAnimation(-v.getWidth(), 0, 0, 0);
        } else if (type == AnimationType.RIGTH) {
            animate = new TranslateAnimation(v.getWidth(), 0, 0, 0);
        }
        // Set animation duration
        animate.setDuration(500);
        // Start animating the view
        v.startAnimation(animate);
        v.setVisibility(View.VISIBLE);
    }

    public static void hide(View v, AnimationType type) {
        // Create a TranslateAnimation
        TranslateAnimation animate = null;
        // hide starts at 0 and ends one height or width away on the chosen side.
        if (type == AnimationType.UP) {
            animate = new TranslateAnimation(0, 0, 0, -v.getHeight());
        } else if (type == AnimationType.DOWN ) {
            animate = new TranslateAnimation(0, 0, 0, v.getHeight());
        } else if (type == AnimationType.LEFT) {
            animate = new TranslateAnimation(0, -v.getWidth(), 0, 0);
        } else if (type == AnimationType.RIGTH) {
            animate = new TranslateAnimation(0, v.getWidth(), 0, 0);
        }
        // Set animation duration
        animate.setDuration(500);
        // Start animating the view
        v.startAnimation(animate);
        v.setVisibility(View.GONE);
    }

}
