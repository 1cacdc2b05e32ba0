/*
 * addTo hooks a child attach listener onto the RecyclerView, and each item view gets the one
 * shared click listener as it attaches. On a click, that listener looks up the view's holder,
 * reads its adapter position at that moment, and forwards it to the listener set through
 * setOnItemClickListener. Until a listener is set, clicks do nothing.
 */
package com.telvotra.app.utils.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives the items of a RecyclerView a click listener that learns their adapter position.
 */
public class RvItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The position is read at click time, not bind time, so it reflects inserts and
                // moves made since the view was bound.
                int position = recyclerView.getChildViewHolder(v).getAdapterPosition();
                onItemClickListener.onItemClicked(recyclerView, position, v);
            }
        }
    };

    private RvItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Replaces any click listener the item view already had.
                view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static RvItemClickSupport addTo(RecyclerView recyclerView) {
        return new RvItemClickSupport(recyclerView);
    }

    public RvItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }
}
