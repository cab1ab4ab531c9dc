/*
 * Holds the views of one gallery list row and restyles them for one-column or two-column display.
 * The constructor finds each child view and then applies setLayoutWidth with the given width and
 * mode. The boolean flag picks the set of dimension resources: the larger image, text sizes and
 * icons with date and pages shown, or the smaller set with date and pages hidden and fixed-width
 * counters. setImageStatus later picks the vote icon and its margin from the same layout choice
 * together with an on/off state. All sizes come from dimension resources through mContext.
 */
package com.fenrorex.dicabook.fragment.opengallery.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;

public class OpenGalleryOneItemHolder extends RecyclerView.ViewHolder
{
	/**
	 * Used only to read dimension resources for sizes and margins.
	 */
	protected Context mContext;

	public LinearLayout layout_parent;
	public ImageView img_product;
	public ImageView img_badgeimg;
	public LinearLayout layout_hash;
	public TextView text_product_date;
	public TextView text_product_title;
	public TextView text_product_category;
	public TextView text_product_size;
	public TextView text_product_pages;
	public TextView text_product_view_count;
	public TextView text_product_like_count;
	public TextView text_product_replay_count;
	public ImageView img_vote;
	private ImageView img_view;
	private ImageView img_replay;

	/**
	 * grid is written straight into the row's layout width; flag true selects the one-column
	 * style.
	 */
	public OpenGalleryOneItemHolder(Context context, View itemView, int grid, boolean flag)
	{
		super(itemView);
		mContext = context;

		initHolder(itemView, grid, flag);
	}

	/**
	 * Views must be found first, because setLayoutWidth reads and changes their layout params.
	 */
	private void initHolder(View itemView, int grid, boolean flag)
	{
		layout_parent = itemView.findViewById(R.id.layout_parent);
		img_product = itemView.findViewById(R.id.img_product);
		img_badgeimg = itemView.findViewById(R.id.img_badgeimg);
		text_product_date = itemView.findViewById(R.id.text_product_date);
		text_product_title = itemView.findViewById(R.id.text_product_title);
		text_product_category = itemView.findViewById(R.id.text_product_category);
		text_product_size = itemView.findViewById(R.id.text_product_size);
		text_product_pages = itemView.findViewById(R.id.text_product_pages);
		text_product_view_count = itemView.findViewById(R.id.text_product_view_count);
		text_product_like_count = itemView.findViewById(R.id.text_product_like_count);
		text_product_replay_count = itemView.findViewById(R.id.text_product_replay_count);
		img_vote = itemView.findViewById(R.id.img_vote);
		img_view = itemView.findViewById(R.id.img_view);
		img_replay = itemView.findViewById(R.id.img_replay);
		layout_hash = itemView.findViewById(R.id.layout_hash);

		setLayoutWidth(grid, flag);
	}

	/**
	 * Can be called again on a bound holder to switch styles; each branch sets every property the
	 * other branch changes, so switching back and forth leaves no leftover values.
	 */
	public void setLayoutWidth(int grid, boolean flag)
	{
		// Example: grid 540 sets the row to 540 px wide, and a layout constant such as
		// MATCH_PARENT (-1) can be passed the same way.
		ViewGroup.LayoutParams params = layout_parent.getLayoutParams();
		params.width = grid;
		layout_parent.setLayoutParams(params);

		if (flag)
		{
			// 1개
			ViewGroup.LayoutParams imgparams = img_product.getLayoutParams();
			// getDimension returns pixels already scaled for the display density, and the cast
			// drops the fraction.
			imgparams.height = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_item_image_height);

			// Date and page count show only in the one-column style.
			text_product_date.setVisibility(View.VISIBLE);
			text_product_pages.setVisibility(View.VISIBLE);

			// title, category, size, hash, view, like, vote
			text_product_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.opengallery_list_item_title_one_sp));

			text_product_category.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.opengallery_list_item_hash_one_sp));
			text_product_size.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.opengallery_list_item_hash_one_sp));

			text_product_replay_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.opengallery_list_item_count_one_sp));
			// The cast requires the counter's parent to be a LinearLayout; any other parent throws
			// ClassCastException.
			LinearLayout.LayoutParams countparams = (LinearLayout.LayoutParams) text_product_replay_count.getLayoutParams();
			countparams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_item_text_vote_maring_left);
			// In one-column mode each counter sizes itself to its text; the two-column branch
			// gives each counter a fixed width instead.
			countparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			text_product_replay_count.setLayoutParams(countparams);

			text_product_like_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.opengallery_list_item_count_one_sp));
			countparams = (LinearLayout.LayoutParams) text_product_like_count.getLayoutParams();
			countparams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_item_text_vote_maring_left);
			countparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			text_product_like_count.setLayoutParams(countparams);

			text_product_view_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.opengallery_list_item_count_one_sp));
			countparams = (LinearLayout.LayoutParams) text_product_view_count.getLayoutParams();
			countparams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_item_text_vote_maring_left);
			countparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			text_product_view_count.setLayoutParams(countparams);

			// Icon set 01 goes with the one-column style and 02 with the two-column style,
			// matching the vote icon choice in setImageStatus.
			img_view.setImageResource(R.drawable.icon_view01);
			img_replay.setImageResource(R.drawable.icon_reply01);

			LinearLayout.LayoutParams imgcountparams = (LinearLayout.LayoutParams) img_replay.getLayoutParams();
			imgcountparams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_item_image_vote_maring_left);

			LinearLayout.LayoutParams hashparams = (LinearLayout.LayoutParams) layout_hash.getLayoutParams();
			// Only the one-column style puts space above the hash area; the two-column branch
			// resets it to 0.
			hashparams.topMargin = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_item_text_2_margin_top);
		}
		else
		{
			// 2개
			ViewGroup.LayoutParams imgparams = img_product.getLayoutParams();
			imgparams.height = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_item_image_height_two);

			// GONE rather than INVISIBLE, so the hidden views take no space in the narrower cell.
			text_product_date.setVisibility(View.GONE);
			text_product_pages.setVisibility(View.GONE);

			// title, category, size, hash, view, like, vote
			text_product_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.opengallery_list_item_title_two_sp));

			text_product_category.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.opengallery_list_item_hash_two_sp));
			text_product_size.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.opengallery_list_item_hash_two_sp));

			text_product_replay_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.opengallery_list_item_count_two_sp));
			LinearLayout.LayoutParams countparams = (LinearLayout.LayoutParams) text_product_replay_count.getLayoutParams();
			countparams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_item_text_vote_maring_left_two);
			// A fixed width keeps the counters aligned whatever digits they show.
			countparams.width = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_count_width);
			text_product_replay_count.setLayoutParams(countparams);

			text_product_like_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.opengallery_list_item_count_two_sp));
			countparams = (LinearLayout.LayoutParams) text_product_like_count.getLayoutParams();
			countparams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_item_text_vote_maring_left_two);
			countparams.width = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_count_width);
			text_product_like_count.setLayoutParams(countparams);

			text_product_view_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.opengallery_list_item_count_two_sp));
			countparams = (LinearLayout.LayoutParams) text_product_view_count.getLayoutParams();
			countparams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_item_text_vote_maring_left_two);
			countparams.width = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_count_width);
			text_product_view_count.setLayoutParams(countparams);

			img_view.setImageResource(R.drawable.icon_view02);
			img_replay.setImageResource(R.drawable.icon_reply02);

			LinearLayout.LayoutParams imgcountparams = (LinearLayout.LayoutParams) img_replay.getLayoutParams();
			imgcountparams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_item_image_vote_maring_left_two);

			LinearLayout.LayoutParams hashparams = (LinearLayout.LayoutParams) layout_hash.getLayoutParams();
			// Set explicitly so a holder switched from one-column mode loses the extra top margin.
			hashparams.topMargin = 0;
		}
	}

	/**
	 * flag chooses the on or off icon, and flag01 chooses icon set 01 with the one-column margin
	 * or set 02 with the two-column margin. Example: flag01 false with flag true gives
	 * icon_like02_on and the _two margin.
	 */
	public void setImageStatus(boolean flag01, boolean flag)
	{
		if (flag)
		{
			if (flag01)
			{
				img_vote.setImageResource(R.drawable.icon_like01_on);
				LinearLayout.LayoutParams imgcountparams = (LinearLayout.LayoutParams) img_vote.getLayoutParams();
				// The margin follows flag01 alone, so the icon shifts only when the layout
				// changes, not when it is toggled on or off.
				imgcountparams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_item_image_vote_maring_left);
			}
			else
			{
				img_vote.setImageResource(R.drawable.icon_like02_on);
				LinearLayout.LayoutParams imgcountparams = (LinearLayout.LayoutParams) img_vote.getLayoutParams();
				imgcountparams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_item_image_vote_maring_left_two);
			}
		}
		else
		{
			if (flag01)
			{
				img_vote.setImageResource(R.drawable.icon_like01_off);
				// The off branches use the same margins as the on branches, so toggling the state
				// changes only the drawable.
				LinearLayout.LayoutParams imgcountparams = (LinearLayout.LayoutParams) img_vote.getLayoutParams();
				imgcountparams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_item_image_vote_maring_left);
			}
			else
			{
				img_vote.setImageResource(R.drawable.icon_like02_off);
				LinearLayout.LayoutParams imgcountparams = (LinearLayout.LayoutParams) img_vote.getLayoutParams();
				imgcountparams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.opengallery_list_item_image_vote_maring_left_two);
			}
		}
	}
}
