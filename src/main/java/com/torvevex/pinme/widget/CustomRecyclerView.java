/*
 * Shows or hides an optional empty view and progress view beside the list, based on the adapter's
 * item count and a loading flag. Changing the adapter, either side view or the flag reruns
 * checkIfEmpty, and so does a general change reported to the registered observer. Callers only set
 * state and never toggle the side views themselves.
 */
package com.torvevex.pinme.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class CustomRecyclerView extends RecyclerView {

    private boolean isLoading;
    @Nullable
    private View emptyView;
    @Nullable
    private View progressView;

    /**
     * Only onChanged is overridden, so the check reruns on whole-data-set notifications; the other
     * observer callbacks keep their default behaviour and leave the views as they are.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            checkIfEmpty();
        }
    };

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Picks one of three states. If there are items, both side views are hidden and the loading
     * flag is cleared. If there are no items while loading, only the progress view shows. If there
     * are no items otherwise, only the empty view shows. A null adapter counts as no items.
     */
    private void checkIfEmpty() {
        boolean hasItemView = getAdapter() != null && getAdapter().getItemCount() > 0;
        if (hasItemView) {
            isLoading = false;
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }

            if (progressView != null) {
                progressView.setVisibility(GONE);
            }
        } else {
            if (isLoading) {
                if (progressView != null) {
                    progressView.setVisibility(VISIBLE);
                }

                if (emptyView != null) {
                    emptyView.setVisibility(GONE);
                }
            } else {
                if (progressView != null) {
                    progressView.setVisibility(GONE);
                }

                if (emptyView != null) {
                    emptyView.setVisibility(VISIBLE);
                }
            }
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The observer moves from the old adapter to the new one, so a replaced adapter no longer
        // drives this list's side views.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        checkIfEmpty();
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * If the adapter already has items, setting loading to true changes nothing visible, and
     * checkIfEmpty at once resets the flag to false.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        checkIfEmpty();
    }

    public void setEmptyView(@Nullable View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    public void setProgressView(@Nullable View progressView) {
        this.progressView = progressView;
        checkIfEmpty();
    }
}
