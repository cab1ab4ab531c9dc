/*
 * Wraps a list of gallery results in a RecyclerView adapter with endless loading. Null entries in
 * the list render as a progress row, and every other row is created and bound by the supplied
 * CustomAdapter. The constructor adds a scroll listener that calls OnLoadMoreListener near the end
 * of the list, but only while setCheckMoreFlag(true) is in effect. addItem and removeItem change
 * the same list object the caller passed in and notify the view of each change. For grids,
 * onBindViewHolder installs a span lookup so that a progress row fills the full width of a
 * two-column grid.
 */
package com.fenrorex.dicabook.fragment.opengallery.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.fragment.opengallery.retrofit.ResponseOpenGallery;

import java.util.ArrayList;

public class OpenGalleryAdapter extends RecyclerView.Adapter
{
	/**
	 * Receives creation and binding of every non-progress row.
	 */
	protected final CustomAdapter customAdapter;
	protected ArrayList<ResponseOpenGallery.ResponseOpenGalleryResult> galleryArray;
	private GridLayoutManager manager;

	// The minimum amount of items to have below your current scroll position
	// before loading more.
	protected int VISIBLE_THRESHOLD = 5;
	/**
	 * Refreshed on each scroll callback and read only by the load-more check.
	 */
	protected int firstVisibleItem, totalItemCount, visibleItemCount;
	protected OnLoadMoreListener onLoadMoreListener;
	/**
	 * Load-more gate; while false, scrolling never calls onLoadMoreListener.
	 */
	protected boolean checkMore = false;
	/**
	 * Row types returned by getItemViewType; a null list entry maps to VIEW_PROG.
	 */
	public final int VIEW_PROG = 0;
	public final int VIEW_ITEM = 1;

	public OpenGalleryAdapter(RecyclerView recyclerView, ArrayList<ResponseOpenGallery.ResponseOpenGalleryResult> array, OnLoadMoreListener onLoadMoreListener,
			CustomAdapter customAdapter)
	{
		this.galleryArray = array;
		this.customAdapter = customAdapter;
		this.onLoadMoreListener = onLoadMoreListener;

		// GridLayoutManager extends LinearLayoutManager, so both pass this test; any other manager
		// gets no scroll listener and no span lookup.
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
		{
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

			if (recyclerView.getLayoutManager() instanceof GridLayoutManager)
			{
				manager = (GridLayoutManager) linearLayoutManager;
			}

			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
			{
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy)
				{
					totalItemCount = linearLayoutManager.getItemCount();
					visibleItemCount = linearLayoutManager.getChildCount();
					firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

					// Example: with 20 items, 6 on screen and the first visible at 9, the test is
					// 20 - 6 <= 9 + 5, so 14 <= 14 holds and loading fires; the listener is called
					// again on each further scroll callback while the test holds and the flag
					// stays true.
					if (checkMore && totalItemCount - (visibleItemCount) <= firstVisibleItem + VISIBLE_THRESHOLD)
					{
						// End has been reached
						if (onLoadMoreListener != null)
						{
							onLoadMoreListener.onLoadMore();
						}

					}
				}
			});
		}
	}


	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		if (viewType == VIEW_PROG)
		{
			// Inflated without a parent, so the layout's root layout params are not applied.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_more_progress, null);
			return new ProgressViewHolder(view);
		}
		// Every view type other than VIEW_PROG goes to the delegate, including any types it
		// defines.
		return customAdapter.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		if (manager != null)
		{
			// Replaced on every bind; the lookup reads the current span count each time it is
			// asked.
			manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
			{
				@Override
				public int getSpanSize(int position)
				{
					// Stays -1 when the span count is neither 1 nor 2, or for an unknown view
					// type.
					int spanSize = -1;

					if (manager.getSpanCount() == 1)
					{ // 1개씩 보일 경우
						int itemViewType = getItemViewType(position);

						switch (itemViewType)
						{
							case VIEW_PROG:
							case VIEW_ITEM:
								spanSize = 1;
								break;
							default:
								spanSize = -1;
								break;
						}
					}
					else if (manager.getSpanCount() == 2)
					{
						int itemViewType = getItemViewType(position);
						switch (itemViewType)
						{
							case VIEW_PROG:
								// In a two-column grid a progress row spans both columns, so it
								// sits alone on its own line.
								spanSize = 2;
								break;
							case VIEW_ITEM:
								spanSize = 1;
								break;
							default:
								spanSize = -1;
								break;
						}
					}

					return spanSize;
				}
			});
		}

		if (holder instanceof ProgressViewHolder)
		{
			((ProgressViewHolder) holder).pg.setIndeterminate(true);
		}
		else
		{
			customAdapter.onBindViewHolder(holder, position);
		}
	}

	@Override
	public int getItemCount()
	{
		return galleryArray.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		// null 항목은 프로그레스 바, 그 외에는 데이터 항목으로 뷰타입을 나눈다.
		return galleryArray.size() > position && galleryArray.get(position) != null ? VIEW_ITEM : VIEW_PROG;
	}

	/**
	 * Turns the load-more trigger on or off.
	 */
	public void setCheckMoreFlag(boolean b)
	{
		checkMore = b;
	}

	public void addItem(final ResponseOpenGallery.ResponseOpenGalleryResult result)
	{
		// The no-argument Handler posts to the looper of the calling thread, so addItem must be
		// called from a thread that has one.
		Handler handler = new Handler();
		// The insert and its notice are posted together rather than done at once, so they come
		// after the current layout pass.
		handler.post(new Runnable()
		{
			public void run()
			{
				galleryArray.add(result);
				// The new entry is always appended, so its index is size - 1.
				notifyItemInserted(galleryArray.size() - 1);
			}
		});
	}

	public void removeItem(ResponseOpenGallery.ResponseOpenGalleryResult result)
	{
		// indexOf matches by equals; passing null finds the first null entry, which is a progress
		// row.
		int position = galleryArray.indexOf(result);
		if (position == -1)
		{ // 포지션을 찾지 못한 경우
			return;
		}
		galleryArray.remove(position);
		notifyItemRemoved(position);
	}

	public class ProgressViewHolder extends RecyclerView.ViewHolder
	{
		public ProgressBar pg;

		public ProgressViewHolder(View itemView)
		{
			super(itemView);
			pg = itemView.findViewById(R.id.pg);
		}
	}

	public interface OnLoadMoreListener
	{
		void onLoadMore();
	}

	public interface CustomAdapter
	{
		void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

		@NonNull
		RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);
	}
}
