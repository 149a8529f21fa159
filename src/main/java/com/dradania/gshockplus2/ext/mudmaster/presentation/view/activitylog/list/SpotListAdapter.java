/*
 * Binds a list of point models to RecyclerView rows, showing title, date/time, altitude in feet or
 * metres, and a flag for mission logs. In delete mode each row shows a checkbox instead of the
 * next arrow, and tapping a row toggles that point's id in selectedIds. Outside delete mode, a tap
 * opens the point's detail through the presenter. deleteData hands the collected ids to the
 * presenter.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWUnitDataSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyPointModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.list.SpotListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * スポット一覧画面のAdapter.
 */
public class SpotListAdapter extends RecyclerView.Adapter<SpotListAdapter.ItemViewHolder> {

	private LayoutInflater mInflater;
	/**
	 * Controls both the row layout and what a tap does; it is changed only through setDeleteMode.
	 */
	boolean isDeleteMode = false;
	/**
	 * Raw list whose elements are cast to MyPointModel; a null list gives a count of zero.
	 */
	List pointModelList;
	Context mContext;
	/**
	 * Integer ids of the points ticked in delete mode; contains compares them by value.
	 */
	List selectedIds;
	/**
	 * Read once at construction, so a later unit change takes effect only in a new adapter.
	 */
	private boolean isAltitudeFT;

	public SpotListAdapter(Context context, List list) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.pointModelList = list;

		// Only the "Miles" measure selects feet; any other measure gives metres.
		if ("Miles".equals(MDWUnitDataSource.getUnit().getMeasure())) {
			isAltitudeFT = true;
		} else {
			isAltitudeFT = false;
		}
		this.selectedIds = new ArrayList();

	}

	/**
	 * Replaces the list rather than clearing it, and returns the current mode, not whether
	 * anything was removed.
	 */
	public boolean clearSelected() {
		this.selectedIds = new ArrayList();
		return this.isDeleteMode;
	}

	/**
	 * The fragment treats true as success and reloads the list.
	 */
	public boolean deleteData() {
		return SpotListPresenter.deleteData(this.selectedIds);
	}

	@Override
	public SpotListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself.
		View itemView = mInflater.inflate(R.layout.mdw_my_spot_list_row, parent, false);
		SpotListAdapter.ItemViewHolder viewHoler = new SpotListAdapter.ItemViewHolder(this, itemView);
		return viewHoler;
	}

	@Override
	public int getItemCount() {
		if (this.pointModelList == null) {
			return 0;
		}
		return this.pointModelList.size();
	}

	int getSelectedItemCount() {
		if (this.selectedIds == null) {
			return 0;
		}
		return this.selectedIds.size();
	}

	public void setDeleteMode(boolean isDeleteMode) {
		// Returns early when the mode is unchanged, so repeated calls keep the selection; leaving
		// delete mode empties it.
		if (this.isDeleteMode == isDeleteMode)
			return;
		this.isDeleteMode = isDeleteMode;
		if (!this.isDeleteMode) {
			this.selectedIds.clear();
		}
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		final int position1 = position;
		final ItemViewHolder holder1 = holder;
		// Rows past the end of the list or holding a null entry are not rebound, but they still
		// get the click listener below.
		if ((this.pointModelList != null) && (this.pointModelList.size() > position))
			if (this.pointModelList.get(position) != null) {
				MyPointModel point = (MyPointModel) this.pointModelList.get(position);
				holder1.pointId = point.getId();
				holder1.mTitle.setText(point.getTitle());
				holder1.mDateTime.setText(point.getDateTime());
				// With isAltitudeFT true the text gets an "ft" suffix; otherwise it gets "m".
				final String altitude = point.getAltitudeTextPointOneDigit(this.isAltitudeFT);
				holder1.mAltitude.setText(altitude + (this.isAltitudeFT ? "ft" : "m"));
				if (point.isMissionLog()) {
					holder1.mActivityFlagImageView.setVisibility(View.VISIBLE);
				} else {
					holder1.mActivityFlagImageView.setVisibility(View.GONE);
				}
				if (this.isDeleteMode) {
					holder1.mNextBtnImageView.setVisibility(View.GONE);
					holder1.mCheckBox.setVisibility(View.VISIBLE);
					// The tick is restored from selectedIds on every bind because holders are
					// reused across positions.
					if (this.selectedIds.contains(point.getId())) {
						holder1.mCheckBox.setChecked(true);
					} else {
						holder1.mCheckBox.setChecked(false);
					}
				} else {
					holder1.mNextBtnImageView.setVisibility(View.VISIBLE);
					holder1.mCheckBox.setVisibility(View.GONE);
					// Unticked outside delete mode so that a reused row does not carry an old
					// tick.
					holder1.mCheckBox.setChecked(false);
				}
			}
		holder1.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (QuickClickChecker.isQuickClick()) {
					return;
				}

				// The id is read from the model at the position captured when this row was bound.
				int id = ((MyPointModel) SpotListAdapter.this.pointModelList.get(position1)).getId();
				if (SpotListAdapter.this.isDeleteMode) {
					Log.d("setUpdateView", "is DeleteMode click:" + id);
					if (SpotListAdapter.this.selectedIds.contains(id)) {
						holder1.mCheckBox.setChecked(false);
						// Removes by the index of the boxed id, because passing a plain int to
						// remove would call the remove(int index) overload and delete by position.
						SpotListAdapter.this.selectedIds.remove(SpotListAdapter.this.selectedIds.indexOf(Integer.valueOf(id)));
					} else {
						holder1.mCheckBox.setChecked(true);
						SpotListAdapter.this.selectedIds.add(Integer.valueOf(id));
					}
					Log.d("setUpdateView", "is DeleteMode click:selectedIds:" + SpotListAdapter.this.selectedIds.size());
				} else {
					SpotListPresenter.goSpotDetail(SpotListAdapter.this.mContext, id);
				}
			}
		});
	}

	/**
	 * Caches the row's subviews so that binding does not repeat the findViewById lookups.
	 */
	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public TextView mAltitude;
		public ImageView mActivityFlagImageView;
		public ImageView mNextBtnImageView;
		public TextView mDateTime;
		/**
		 * Stays -1 until the holder is bound to a non-null point.
		 */
		public int pointId = -1;
		public TextView mTitle;
		public CheckBox mCheckBox;
		final SpotListAdapter adapter;

		public ItemViewHolder(SpotListAdapter adapter, View itemView) {
			super(itemView);
			this.adapter = adapter;
			this.mDateTime = ((TextView) itemView.findViewById(R.id.mdw_spot_list_item_datetime));
			this.mTitle = ((TextView) itemView.findViewById(R.id.mdw_spot_list_item_title));
			this.mAltitude = ((TextView) itemView.findViewById(R.id.mdw_spot_list_item_altitude));
			this.mCheckBox = ((CheckBox) itemView.findViewById(R.id.mdw_point_list_item_checkbox));
			// Not clickable, so the tick changes only through the row's click handler.
			this.mCheckBox.setClickable(false);
			this.mActivityFlagImageView = ((ImageView) itemView.findViewById(R.id.mdw_point_list_item_activity_flag));
			this.mNextBtnImageView = ((ImageView) itemView.findViewById(R.id.mdw_point_list_item_next_btn));
		}
	}
}
