/*
 * Recycler adapter whose item views are fragment containers. Each new holder's container gets an
 * id from the IdGenerator that is not already in use in the hosting activity's window, and that id
 * is recorded in createdIds. When a holder is recycled, the fragment tagged with its position has
 * its instance state stored in savedStates under that position, and the fragment is removed at
 * once. Subclasses receive that saved state through getItem, and binding does nothing here.
 */
package com.prisario.music.view.recycle;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.R;

import java.util.HashSet;
import java.util.Set;

public abstract class FragmentRecyclePagerAdapter extends RecyclerView.Adapter {

	final FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction = null;
	SparseArray savedStates = new SparseArray();
	private Set createdIds = new HashSet();
	private IdGenerator idGenerator = new IdGeneratorImpl(this);

	public FragmentRecyclePagerAdapter(FragmentManager fm) {
		fragmentManager = fm;
	}

	public abstract Fragment getItem(int position, Fragment.SavedState savedState);

	public abstract void refreshItems();

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recycler_item, parent, false);
		// must set id
		int uniqueId = idGenerator.nextId();
		// The uniqueness check runs only when the parent's context is an Activity; otherwise the
		// first generated id is used.
		if (parent.getContext() instanceof Activity) {
			while (((Activity) parent.getContext()).getWindow().getDecorView().findViewById(uniqueId) != null) {
				uniqueId = idGenerator.nextId();
			}
		}
		// FragmentManager locates a container by view id, so each container needs its own id.
		root.findViewById(R.id.fragment_item).setId(uniqueId);

		createdIds.add(uniqueId);
		return new FragmentViewHolder(this, root);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
		FragmentViewHolder holder = (FragmentViewHolder) viewHolder;

		// The transaction is begun lazily and reset to null after it commits, so each removal uses
		// a fresh one.
		if (fragmentTransaction == null) {
			fragmentTransaction = fragmentManager.beginTransaction();
		}
		int position = itemIdToPosition(holder.getAdapterPosition());
		Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(position));
		if (fragment != null) {
			// A later recycle at the same position replaces the state stored earlier.
			savedStates.put(position, fragmentManager.saveFragmentInstanceState(fragment));
			fragmentTransaction.remove(fragment);

			// Commits synchronously and tolerates being called after the host's state has been
			// saved.
			fragmentTransaction.commitNowAllowingStateLoss();
			fragmentTransaction = null;
			fragmentManager.executePendingTransactions();
		}

		// Clearing the children detaches the removed fragment's view from the container before the
		// holder is reused.
		if (holder.itemView instanceof ViewGroup) {
			((ViewGroup) holder.itemView).removeAllViews();
		}

		super.onViewRecycled(holder);
	}

	protected final int itemIdToPosition(int id) {
		long pos = getItemId(id);
		// getItemId returns -1 (NO_ID) by default, so position 3 maps to 4; with stable ids the id
		// itself is used, cut to int.
		return pos == -1 ? id + 1 : (int) pos;
	}
}
