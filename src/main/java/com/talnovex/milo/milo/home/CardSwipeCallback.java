/*
 * Drives an ItemTouchHelper for a stack whose top card is the adapter's last item. During a drag,
 * onChildDraw tilts the top card by its offset and scales each card beneath towards the size of
 * the one above it; a finished swipe ends in onSwiped, which resets the tilt and tells the
 * listener. swipeLeft and swipeRight reach the same listener call by animating the top view off
 * screen instead of waiting for a finger.
 */
package com.talnovex.milo.milo.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swiping the top card of a MiloOverLayCardLayoutManager stack left or right: the card follows
 * the finger, tilting, the cards under it grow towards the top, and the listener learns the
 * swipe. The listener removes the card itself.
 */
public class CardSwipeCallback extends ItemTouchHelper.Callback {
    /**
     * Tilt in degrees once a dragged card is half the list's width out, and the final tilt of a
     * card flown out by swipe.
     */
    private static final float MAX_ROTATION = 15f;
    private final RecyclerView recyclerView;
    private CardSwipeListener listener;

    public interface CardSwipeListener {
        /** direction: ItemTouchHelper.LEFT or RIGHT; position: the top card's adapter position. */
        void onSwiped(int position, int direction);

        void onSwiping(RecyclerView.ViewHolder holder, float dX);
    }

    public CardSwipeCallback(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSwipeListener(CardSwipeListener listener) {
        this.listener = listener;
    }

    /** Only the top card (the last position) can be swiped. */
    @Override
    public int getMovementFlags(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder) {
        // Every other card gets no swipe direction, so the cards beneath the top one cannot be
        // dragged.
        boolean top = holder.getAdapterPosition() == recyclerView.getAdapter().getItemCount() - 1;
        return makeMovementFlags(0, top ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
        // The tilt is cleared before the listener removes the item, so a recycled view does not
        // come back rotated.
        holder.itemView.setRotation(0);
        if (listener != null) {
            listener.onSwiped(holder.getAdapterPosition(), direction);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, rv, holder, dX, dY, actionState, isCurrentlyActive);
        // fraction runs from 0 at rest to 1 at half the width: in a 1080 px list, dX = -270 gives
        // 0.5 and a tilt of -7.5 degrees.
        float fraction = Math.min(1f, Math.abs(dX) / (rv.getWidth() / 2f));
        holder.itemView.setRotation(Math.signum(dX) * fraction * MAX_ROTATION);
        int count = rv.getChildCount();
        for (int i = 0; i < count - 1; i++) {
            int level = count - 1 - i;
            // level 1 is the card right under the top; as fraction goes from 0 to 1 it grows from
            // 1 - scaleStep to full size, and level 2 grows from 1 - 2*scaleStep to 1 - scaleStep.
            float scale = 1 - MiloOverLayCardLayoutManager.scaleStep * (level - fraction);
            View below = rv.getChildAt(i);
            below.setScaleX(scale);
            below.setScaleY(scale);
        }
        if (listener != null) {
            listener.onSwiping(holder, dX);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder) {
        super.clearView(rv, holder);
        // super resets the translation only; the tilt is cleared here whether the card left or
        // snapped back.
        holder.itemView.setRotation(0);
    }

    public void swipeLeft(RecyclerView rv) {
        swipe(rv, ItemTouchHelper.LEFT);
    }

    public void swipeRight(RecyclerView rv) {
        swipe(rv, ItemTouchHelper.RIGHT);
    }

    /**
     * The top card flies out to that side, then the listener learns the swipe. The top card is the
     * last position, also while a reloaded stack is not laid out again and its views hold none.
     */
    private void swipe(RecyclerView rv, final int direction) {
        if (rv.getChildCount() == 0) {
            return;
        }
        final View top = rv.getChildAt(rv.getChildCount() - 1);
        final int position = rv.getAdapter().getItemCount() - 1;
        // 1.5 widths puts the card fully off screen: in a 1080 px list it ends at -1620 px for
        // LEFT and +1620 px for RIGHT.
        float distance = (direction == ItemTouchHelper.LEFT ? -1 : 1) * rv.getWidth() * 1.5f;
        top.animate().translationX(distance).rotation(Math.signum(distance) * MAX_ROTATION).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A ViewPropertyAnimator keeps its listener for later animations of the
                        // same view, so it is cleared to keep this end callback from running
                        // again.
                        top.animate().setListener(null);
                        top.setTranslationX(0);
                        top.setRotation(0);
                        if (listener != null) {
                            listener.onSwiped(position, direction);
                        }
                    }
                }).start();
    }
}
