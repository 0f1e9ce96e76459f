/*
 * Shows the stored favorites in a list that the user can reorder by dragging, delete by long press
 * and open by tap. The favorites come from ormModel into mFavorites and then into ListViewAdapter,
 * whose aFavorites list mirrors the adapter rows and is what every index lookup reads. A drag
 * starts when a row's drop handle is pressed, follows the finger through the list's touch listener
 * and ends in stopDrag, which rewrites the 1-based sort values. Starting a drag or deleting a row
 * raises ormModel.isFavoriteUpdateChagned, which onResume checks to decide whether to reload.
 */
package com.pritatra.healthbank.tabbarcontrollers;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritatra.healthbank.R;
import com.pritatra.healthbank.common.DLog;
import com.pritatra.healthbank.common.DateHelper;
import com.pritatra.healthbank.common.GSNull;
import com.pritatra.healthbank.coredata.Favorite;
import com.pritatra.healthbank.coredata.FavoriteHelper;
import com.pritatra.healthbank.http.GSHTTPAsyncResquest;
import com.pritatra.healthbank.http.json.GSBaseDataRequestJson;
import com.pritatra.healthbank.http.json.GSResultJson;
import com.pritatra.healthbank.manager.GSAppInfo;
import com.pritatra.healthbank.manager.GSResponseObject;
import com.pritatra.healthbank.parentcontrollers.GSFragment;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends GSFragment {
	private List<Favorite> mFavorites = new ArrayList<Favorite>();
	private ListView mListView;
	private ListViewAdapter mAdapter;

	/**
	 * Drag state: mSortable is true only between startDrag and stopDrag, mDragFavorite is the row
	 * being moved, mFromPosition is the row it started on and mPosition is the row it was last
	 * moved to, with -1 meaning none yet.
	 */
	private boolean mSortable = false;
	private Favorite mDragFavorite;
	private int mPosition = -1;
	private int mFromPosition = -1;
	/**
	 * Row chosen by the long press, kept until the delete prompt is answered.
	 */
	private int selectedIndex = -1;
	/**
	 * Set by the long press so that the next click is swallowed instead of opening the favorite.
	 */
	private boolean isLongPress = false;

	public static FavoriteFragment newInstance() {
		FavoriteFragment fragment = new FavoriteFragment();
		return fragment;
	}

	public FavoriteFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built from this list in onCreateView, so the flag is cleared here and
		// onResume does not reload the same data at once.
		mFavorites = ormModel.getFavorites();
		ormModel.isFavoriteUpdateChagned = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the shared flag has been raised elsewhere; if the view does not exist
		// yet there is no adapter to refill, but the flag is still cleared.
		if (ormModel.isFavoriteUpdateChagned) {
			ormModel.isFavoriteUpdateChagned = false;
			if (mAdapter == null) {
				return;
			}
			mFavorites = ormModel.getFavorites();
			// clear and add go through the adapter overrides, so aFavorites is rebuilt together
			// with the adapter rows.
			mAdapter.clear();
			for (Favorite _object : mFavorites) {
				mAdapter.add(_object);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_favorite, container,
				false);
		mListView = (ListView) rootView.findViewById(R.id.listView_favorite);
		mAdapter = new ListViewAdapter(getActivity(),
				R.layout.favorite_tableview_cell);
		for (Favorite _object : mFavorites) {
			mAdapter.add(_object);
		}
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(OnItemClickListener);
		// A long press on a row then calls onCreateContextMenu, which opens the delete prompt
		// instead of a menu.
		this.registerForContextMenu(mListView);
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isValid = false;
				// Outside a drag the event is not consumed, so normal scrolling and clicks still
				// work.
				if (!mSortable) {
					return isValid;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// The row under the finger becomes the drop target, and a negative position
					// (over no row) moves nothing. The dragged item is moved each time the row
					// changes, so the list shows its live place: dragging from row 1 over rows 2
					// and 3 leaves it at index 3.
					int position = mListView.pointToPosition((int) event.getX(),
							(int) event.getY());
					if (position >= 0) {
						if (position != mPosition) {
							mPosition = position;
							mAdapter.remove(mDragFavorite);
							mAdapter.insert(mDragFavorite, mPosition);
							DLog.Log("", "fromRow=" + mFromPosition
									+ "  toRow=" + mPosition);
						}
						isValid = true;
					}
					break;
				// Every way the gesture can end commits the new order.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					stopDrag();
					isValid = true;
					break;
				}

				return isValid;
			}
		});

		return rootView;
	}

	private AdapterView.OnItemClickListener OnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (isLongPress) {
				isLongPress = false;
				return;
			}
			// Nothing opens unless isCanLoading returns true.
			if (GSHTTPAsyncResquest.isCanLoading()) {
				GSAppInfo _object = FavoriteHelper
						.convertToAppInfoFromFavorite(mAdapter.aFavorites
								.get(position));

				// The converted favorite is kept on the app delegate, because the request
				// callbacks below read it after the tap has returned.
				mAppDelegate.settingObject = _object;
				switch (mAppDelegate.settingObject.menuType) {
				case Text:
					pushTextFragmnetWithTextContent(mAppDelegate.settingObject.textContent);
					break;
				case Ebook:
					pushLinkFragmentWithUrl(mAppDelegate.settingObject.ebookUrl);
					break;
				case Link:
					pushLinkFragmentWithUrl(mAppDelegate.settingObject.linkUrl);
					break;
				case News:
					pushMessageFragment(mAppDelegate.settingObject.menuType
							.api());
					break;
				default:
					// load the parent's data first, then the favorite's own data
					GSHTTPAsyncResquest request = GSHTTPAsyncResquest
							.LoadBaseDataWithDelegate(
									true,
									new GSHTTPAsyncResquest.GSBaseDataResponseProtocol() {
										@Override
										public void didBaseDataSuccess(
												GSResponseObject _dataSourceObject) {
											DLog.Log(
													"Main SettingObject",
													"dataSources.appinfo.size="
															+ _dataSourceObject.appInfos
																	.size());
											if (_dataSourceObject != null) {
												loadDataSourceByFavoriteAppId();
											}
										}

										@Override
										public void didResultJsonSuccess(
												GSResultJson resultJson) {

										}

										@Override
										public void didEndFailure() {
										}

										@Override
										public void didEndNotReachable() {
										}
									});
					// The first request is keyed by the father id as a string. Its success only
					// triggers loadDataSourceByFavoriteAppId and its response is not kept. Failure
					// and no-network end silently.
					request.execute(
							GSBaseDataRequestJson
									.objectId(
											String.valueOf(mAppDelegate.settingObject
													.getFatherId()))
									.encodingUrlParamsWithApiType());
					break;
				}
			}
		}
	};

	/**
	 * Called from a row's drop handle on touch down, after mFromPosition is set. mPosition stays
	 * -1 until the first move, and the redraw paints the dragged row blue. The shared flag is
	 * raised as soon as a drag begins, whether or not the order ends up changing.
	 */
	public void startDrag(Favorite _Object) {
		mPosition = -1;
		mSortable = true;
		mDragFavorite = _Object;
		mAdapter.notifyDataSetChanged();

		ormModel.isFavoriteUpdateChagned = true;

	}

	/**
	 * Writes sort values so that each row's sort equals its index plus one, touching only the rows
	 * between the old and new positions. Moving down from 1 to 3 gives the dragged item sort 4 and
	 * lowers the rows now at 1 and 2 from sorts 3 and 4 to 2 and 3. Moving up from 3 to 1 gives it
	 * sort 2 and raises the rows now at 2 and 3 from 2 and 3 to 3 and 4.
	 */
	public void stopDrag() {
		DLog.Log("StopDrag", "fromRow=" + mFromPosition + "  toRow="
				+ mPosition);
		Integer start_row = 0;
		Integer end_row = 0;
		boolean is_up = true;
		boolean is_changed = true;
		if (mFromPosition == mPosition) {
			is_changed = false;
		} else if (mFromPosition < mPosition) {
			start_row = mFromPosition;
			end_row = mPosition;
			is_up = true;
		} else {
			start_row = mPosition;
			end_row = mFromPosition;
			is_up = false;
		}
		DLog.Log("", "isChanged=" + is_changed);
		if (is_changed) {

			mDragFavorite.setSort(mPosition + 1);
			mDragFavorite.update();

			// Moving down, the rows from start_row up to but not including the new position each
			// moved one place up. Moving up, the loop covers both ends but skips the dragged item
			// at mPosition.
			if (is_up) {
				for (Integer i = start_row; i < end_row; i++) {
					Favorite _object = mAdapter.aFavorites.get(i);
					Integer sort = _object.getSort();
					sort--;
					_object.setSort(sort);
					_object.update();
				}
			} else {
				for (Integer i = start_row; i <= end_row; i++) {
					if (i != mPosition) {
						Favorite _object = mAdapter.aFavorites.get(i);
						Integer sort = _object.getSort();
						sort++;
						_object.setSort(sort);
						_object.update();
					}
				}
			}
		}
		// Reset so the next drag starts from a clear state and getView stops highlighting the row.
		mPosition = -1;
		mFromPosition = -1;
		mSortable = false;
		mDragFavorite = null;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Only the list view is registered for a context menu, so the info comes from that adapter
		// view.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		selectedIndex = info.position;
		DLog.Log("position=", "" + selectedIndex);
		isLongPress = true;
		showAlert(
				getResources().getString(R.string.AlertTitle_Attension),
				getResources().getString(R.string.AlertContent_Favorite_Delete),
				true);
	}

	@Override
	protected void alertViewClickButtonIndex(int buttonIndex,
			AlertViewFragment alertView) {
		// on yes button
		if (buttonIndex == DialogInterface.BUTTON_POSITIVE) {
			// On confirmation, the long-pressed row is deleted from the adapter and from storage,
			// then every later row's sort is lowered by one to close the gap: sorts 1,2,3,4 with
			// index 1 deleted become 1,2,3. Any other button only drops the selection.
			if (selectedIndex >= 0) {
				Favorite deleteObject = mAdapter.aFavorites.get(selectedIndex);
				mAdapter.remove(deleteObject);
				ormModel.delete(deleteObject);
				ormModel.isFavoriteUpdateChagned = true;

				if (mAdapter.aFavorites.size() > selectedIndex) {
					for (int i = selectedIndex; i < mAdapter.aFavorites.size(); i++) {
						Favorite _object = mAdapter.aFavorites.get(i);
						int sort = _object.getSort();
						_object.setSort(sort - 1);
						_object.update();
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}
		selectedIndex = -1;
	}

	/**
	 * Second step of opening a favorite: fetches data for the favorite's own appId, stores it as
	 * mAppDelegate.dataSourceObject and pushes the fragment for the favorite's menu type. Failure
	 * and no-network end without feedback.
	 */
	private void loadDataSourceByFavoriteAppId() {
		GSHTTPAsyncResquest request = GSHTTPAsyncResquest
				.LoadBaseDataWithDelegate(
						true,
						new GSHTTPAsyncResquest.GSBaseDataResponseProtocol() {
							@Override
							public void didBaseDataSuccess(
									GSResponseObject _dataSourceObject) {
								DLog.Log(
										"Main SettingObject",
										"dataSources.appinfo.size="
												+ _dataSourceObject.appInfos
														.size());
								if (_dataSourceObject != null) {
									mAppDelegate.dataSourceObject = _dataSourceObject;
									pushFragmentWithViewType(mAppDelegate.settingObject.menuType);
								}
							}

							@Override
							public void didResultJsonSuccess(
									GSResultJson resultJson) {

							}

							@Override
							public void didEndFailure() {
							}

							@Override
							public void didEndNotReachable() {
							}

						});
		request.execute(GSBaseDataRequestJson.objectId(
				mAppDelegate.settingObject.appId).encodingUrlParamsWithApiType());
	}

	/**
	 * Keeps aFavorites in step with ArrayAdapter's own list by overriding every mutating call used
	 * here, so index lookups elsewhere read the same order the list shows. remove matches by
	 * equals and drops the first match in each list.
	 */
	public class ListViewAdapter extends ArrayAdapter<Favorite> {
		private LayoutInflater mInflater;
		private int mLayout;
		public ArrayList<Favorite> aFavorites = new ArrayList<Favorite>();

		public ListViewAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mLayout = textViewResourceId;
		}

		@Override
		public void add(Favorite row) {
			super.add(row);
			this.aFavorites.add(row);
		}

		@Override
		public void insert(Favorite row, int pos) {
			super.insert(row, pos);
			this.aFavorites.add(pos, row);
		}

		@Override
		public void remove(Favorite row) {
			super.remove(row);
			this.aFavorites.remove(row);
		}

		@Override
		public void clear() {
			super.clear();
			this.aFavorites.clear();
		}

		/**
		 * Logs each row's sort value in list order.
		 */
		public void DEBUGLOG() {
			for (Favorite _object : this.aFavorites) {
				DLog.Log("sort=", _object.getSort() + "");
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			final ViewHolder holder;
			if (v == null) {
				v = mInflater.inflate(mLayout, null);
				assert (v != null);
				holder = new ViewHolder();
				holder.dropImageView = (ImageView) v
						.findViewById(R.id.imageView_drop);
				holder.titleLabel = (TextView) v
						.findViewById(R.id.textView_titleLabel);
				holder.descriptLabel = (TextView) v
						.findViewById(R.id.textView_descriptLabel);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// Row data is read from aFavorites, which matches the adapter's order.
			final Favorite _favorite = aFavorites.get(position);
			// Falls back to the icon title when the favorite has no title of its own.
			holder.titleLabel
					.setText(GSNull.isEmpty(_favorite.getFavoriteTitle()) ? _favorite
							.getIconTitle() : _favorite.getFavoriteTitle());
			holder.descriptLabel.setText(DateHelper.stringYMDFormat(_favorite
					.getCreateTime()));

			// The listener captures this row's position and item, so touching the handle starts a
			// drag from this row; returning true claims the gesture.
			holder.dropImageView
					.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View view,
								MotionEvent motionEvent) {
							boolean ret = false;
							if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
								mFromPosition = position;
								startDrag(_favorite);
								ret = true;
							}
							return ret;
						}
					});

			// Only the row being dragged is highlighted, and recycled views are reset to
			// transparent.
			if (mDragFavorite != null && mDragFavorite.equals(_favorite)) {
				v.setBackgroundColor(Color.BLUE);
			} else {
				v.setBackgroundColor(Color.TRANSPARENT);
			}
			return v;
		}
	}

	/**
	 * Caches a row's child views in the view tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView dropImageView;
		TextView titleLabel;
		TextView descriptLabel;
	}
}
