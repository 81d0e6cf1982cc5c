/*
 * Image button with custom on, off and mix drawable states, chosen by the integer state field.
 * Each click advances state, swaps the image to the matching resource if its id is non-zero,
 * refreshes the drawable state so selectors pick up state_on, state_off or state_mix, and notifies
 * the listener before the normal click handling runs.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import net.midalor.hubit.R;

public class ThreeStateButton extends ImageButton {
    private static final int[] STATE_ON = {R.attr.state_on};
    private static final int[] STATE_OFF = {R.attr.state_off};
    private static final int[] STATE_MIX = {R.attr.state_mix};

    /**
     * 0 is on, 1 is off and 2 is mix, as mapped in onCreateDrawableState and setIcon.
     */
    int state = 0;

    int stateOnResId;
    int stateOffResId;
    int stateMixResId;

    public ThreeStateButton(Context context) {
        super(context);
    }

    public ThreeStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeStateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Extra slots are reserved so that mergeDrawableStates has room for the one custom state
        // added below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 3);

        if (state == 0) {
            mergeDrawableStates(drawableState, STATE_ON);
        } else if (state == 1) {
            mergeDrawableStates(drawableState, STATE_OFF);
        } else if (state == 2) {
            mergeDrawableStates(drawableState, STATE_MIX);
        }

        return drawableState;
    }

    @Override
    public boolean performClick() {
        nextState();
        setIcon();
        // The listener runs before super.performClick, so it sees the new state ahead of any
        // OnClickListener.
        if (_onStateChangeListener != null) {
            _onStateChangeListener.onStateChange();
        }

        return super.performClick();
    }

    private void nextState() {
        // From 0 the state goes to 1; from 1 it goes to 2, which exceeds 1 and resets to 0.
        state += 1;

        if (state > 1) {
            state = 0;
        }
    }

    private void setIcon() {
        switch (state) {
            case 0:
                // A resource id of 0 leaves the current image in place.
                if (stateOnResId != 0) {
                    this.setImageResource(stateOnResId);
                }
                break;
            case 1:
                if (stateOffResId != 0) {
                    this.setImageResource(stateOffResId);
                }
                break;
            case 2:
                if (stateMixResId != 0) {
                    this.setImageResource(stateMixResId);
                }
                break;
        }

        refreshDrawableState();
    }

    public int getState() {
        return state;
    }

    private OnStateChangeListener _onStateChangeListener;

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        _onStateChangeListener = listener;
    }

    public interface OnStateChangeListener {
        public void onStateChange();
    }
}
