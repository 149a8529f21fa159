/*
 * Drives the spot list screen: on each resume it asks the presenter to load data, and the
 * presenter answers through setMyPointModelList with the list and its size. A non-empty result
 * builds a fresh adapter and wires the delete button. An empty result makes the activity leave
 * delete mode and show the no-data fragment. The activity switches delete mode through the
 * callback, and the delete button asks for confirmation before deleting the selected ids and
 * reloading.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dradania.gshockplus2.ext.common.presentation.view.dialog.CommonOkCancelDialogFragment;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.list.SpotListOutput;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.list.SpotListPresenter;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;
import com.dradania.gshockplus2.ext.mudmaster.util.Validation;

import java.util.List;

/**
 * スポット一覧画面のFragment.
 */
public class SpotListFragment extends ListBaseFragment implements SpotListOutput, SpotListActivity.SpotListActivityCallback {

	protected SpotListPresenter spotListPresenter;
	protected RecyclerView spotListRecyclerView;
	protected SpotListAdapter spotListAdapter;
	protected Button deleteBtn;

	/**
	 * The mode returned by clearSelected is ignored; only the emptied selection matters here.
	 */
	private void clearSelect() {
		this.spotListAdapter.clearSelected();
	}

	public static SpotListFragment newInstance() {
		SpotListFragment fragment = new SpotListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public void deleteData() {
		Validation validation = new Validation(getFragmentManager());
		// On success the list reloads and delete mode stays on, with setDeleteMode(true) clearing
		// the selection; on failure an error dialog is shown and the selection is kept.
		if (this.spotListAdapter.deleteData()) {
			this.spotListPresenter.loadData();
			setDeleteMode(true);
		} else {
			validation.showErrorDialog(R.string.mdw_validation_data_delete_failed);
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("class", "SpotListFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.mView = inflater.inflate(R.layout.mdw_fragment_spot_list, container, false);
		this.spotListRecyclerView = ((RecyclerView) this.mView.findViewById(R.id.mdw_point_list_recycler_view));

		this.spotListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// Registering as the activity callback and passing this as the presenter's output route
		// mode changes and load results back into this fragment.
		this.spotListActivity.setSpotListActivityCallback(this);
		this.spotListPresenter = new SpotListPresenter(this);

		return this.mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWPointList");
		// Loading happens on every resume rather than once in onCreateView, so the list is rebuilt
		// each time the screen returns.
		this.spotListPresenter.loadData();
	}

	@Override
	public void setDeleteMode(boolean isDeleteMode) {
		this.spotListAdapter.setDeleteMode(isDeleteMode);
		this.spotListAdapter.notifyDataSetChanged();
		LinearLayout linearLayout = this.dataDeleteButtonBar;
		int visibility;
		if (isDeleteMode) {
			clearSelect();
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		linearLayout.setVisibility(visibility);
	}

	@Override
	public void setMyPointModelList(List myPointModelList, int size) {
		Log.d("SpotListFragment", "setMyPointModelList");
		// The size is given to the activity both as the shown count and to decide whether the
		// delete button is enabled.
		this.spotListActivity.setSingleCount(size);
		this.spotListActivity.setDeletePointBtnEnabled(size);
		// When the size is zero the current adapter is left in place and no new one is built.
		if (size == 0) {
			this.spotListActivity.setDeleteMode(false);
			this.spotListActivity.startNoSingleDataFragment();
		} else {
			setUI(myPointModelList);
		}
	}

	public void setUI(List myPointModelList){
		// Each load creates a new adapter with an empty selection and the unit setting read at
		// that moment.
		this.spotListAdapter = new SpotListAdapter(getActivity(), myPointModelList);

		this.spotListRecyclerView.setAdapter(this.spotListAdapter);

		// The footer views are looked up here, so they exist only after the first non-empty load.
		this.dataDeleteButtonBar = ((LinearLayout) this.mView.findViewById(R.id.mdw_point_list_delete_btn_footer));
		this.deleteBtn = ((Button) this.mView.findViewById(R.id.delete_selected_item));
		this.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (QuickClickChecker.isQuickClick()) {
					return;
				}

				// The confirmation dialog appears only when at least one row is ticked; with none
				// ticked the tap does nothing.
				if (SpotListFragment.this.spotListAdapter.getSelectedItemCount() >= 1) {
					CommonOkCancelDialogFragment.show(SpotListFragment.this.getActivity().getFragmentManager(), R.string.delete_dialog_action_ok, R.string.rmw_msg_100_008, new CommonOkCancelDialogFragment.PositiveOnClickListener() {
						@Override
						public void onClick() {
							SpotListFragment.this.deleteData();
						}
					});
				}
			}
		});
		// Clears the selection of the new adapter, which starts empty anyway.
		clearSelect();
	}
}
