/*
 * Hosts one fragment per row of a FragmentRecyclePagerAdapter inside the row's own view: attaching
 * the row to the window puts the fragment in, and detaching saves its state and removes it. Both
 * paths share the adapter's fragmentTransaction, savedStates and fragmentManager. Each one commits
 * at once and then clears the transaction, so the next attach or detach starts a new one.
 */
package com.prisario.music.view.recycle;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row of a FragmentRecyclePagerAdapter: its view is the container of the position's fragment, which
 * is put in when the row is attached to the window and taken out, its state kept, when it is
 * detached.
 */
final class FragmentViewHolder extends RecyclerView.ViewHolder implements View.OnAttachStateChangeListener {

    final FragmentRecyclePagerAdapter adapter;

    FragmentViewHolder(FragmentRecyclePagerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        if (adapter.fragmentTransaction == null) {
            adapter.fragmentTransaction = adapter.fragmentManager.beginTransaction();
        }
        // The position found here is both the fragment's tag and the savedStates key; the detach
        // path computes it the same way, so both paths reach the same fragment and the same state.
        int position = adapter.itemIdToPosition(getLayoutPosition());
        Fragment fragment = adapter.getItem(getLayoutPosition(), (Fragment.SavedState) adapter.savedStates.get(position));
        if (fragment != null) {
            // replace() puts the fragment into the container whose id is this row's view id, so
            // each row's view needs its own id.
            adapter.fragmentTransaction.replace(itemView.getId(), fragment, String.valueOf(position));
            adapter.fragmentTransaction.commitNowAllowingStateLoss();
            // Cleared after the commit because a committed transaction cannot be committed again.
            adapter.fragmentTransaction = null;
            adapter.fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        int position = adapter.itemIdToPosition(getLayoutPosition());
        Fragment fragment = adapter.fragmentManager.findFragmentByTag(String.valueOf(position));
        if (fragment == null) {
            return;
        }
        if (adapter.fragmentTransaction == null) {
            adapter.fragmentTransaction = adapter.fragmentManager.beginTransaction();
        }
        // The state is saved before remove(), while the fragment is still added; the next attach
        // at this position passes it to getItem.
        adapter.savedStates.put(position, adapter.fragmentManager.saveFragmentInstanceState(fragment));
        adapter.fragmentTransaction.remove(fragment);
        adapter.fragmentTransaction.commitNowAllowingStateLoss();
        adapter.fragmentTransaction = null;
        adapter.fragmentManager.executePendingTransactions();
    }
}
