/*
 * Builds an adapter view supplied by a subclass and fills each cell with a node's cached icon, or
 * a placeholder, and its title. A tap stores the node as the current setting, then either shows
 * text, a web page or server messages, or loads the node's own page. A loaded page becomes the
 * current page, starts its icon downloads and pushes the screen its menu type names.
 */
package com.pritatra.healthbank.tabbarcontrollers.topbarcontrollers;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.healthbank.R;
import com.pritatra.healthbank.http.GSHTTPAsyncResquest;
import com.pritatra.healthbank.http.json.GSBaseDataRequestJson;
import com.pritatra.healthbank.http.json.GSResultJson;
import com.pritatra.healthbank.manager.GSAppInfo;
import com.pritatra.healthbank.manager.GSResponseObject;
import com.pritatra.healthbank.parentcontrollers.GSFragment;

import java.util.List;

/**
 * Shows the items of the current page; a tap opens the item by its menuType.
 */
public abstract class MenuFragment extends GSFragment implements AdapterView.OnItemClickListener {

	// The page this screen shows, kept for back.
	private final List<GSAppInfo> mAppInfos = mAppDelegate.dataSourceObject.appInfos;

	/**
	 * Called on each onCreateView; a subclass returns a new view of its own kind.
	 */
	protected abstract AdapterView<?> createMenuView();

	protected boolean showsIcon() {
		return true;
	}

	protected boolean showsTitle() {
		return true;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AdapterView menuView = createMenuView();
		menuView.setAdapter(new ArrayAdapter<GSAppInfo>(getActivity(), R.layout.menu_cell, mAppInfos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled cell when the adapter view offers one.
				View cell = convertView != null ? convertView
						: LayoutInflater.from(getContext()).inflate(R.layout.menu_cell, parent, false);
				GSAppInfo appInfo = getItem(position);
				ImageView iconView = (ImageView) cell.findViewById(R.id.imageView_icon);
				// Icons still downloading are not in the cache yet, so the placeholder shows until
				// the cell is drawn again.
				Bitmap icon = GSResponseObject.iconImage(appInfo.iconUrl);
				if (icon != null) {
					iconView.setImageBitmap(icon);
				} else {
					iconView.setImageResource(R.drawable.icon_placeholder);
				}
				iconView.setVisibility(showsIcon() ? View.VISIBLE : View.GONE);
				TextView titleView = (TextView) cell.findViewById(R.id.textView_title);
				titleView.setText(appInfo.title);
				titleView.setVisibility(showsTitle() ? View.VISIBLE : View.GONE);
				return cell;
			}
		});
		menuView.setOnItemClickListener(this);
		return menuView;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps while a locking request runs, so only one page load happens at a time.
		if (!GSHTTPAsyncResquest.isCanLoading()) {
			return;
		}
		// Set before any request, so the callbacks and the no-argument factories read this node.
		mAppDelegate.settingObject = mAppInfos.get(position);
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
			// News.api() gives "News", so the message request goes to that api.
			pushMessageFragment(mAppDelegate.settingObject.menuType.api());
			break;
		default:
			// load the item's own page
			GSHTTPAsyncResquest.LoadBaseDataWithDelegate(true,
					new GSHTTPAsyncResquest.GSBaseDataResponseProtocol() {
						public void didBaseDataSuccess(GSResponseObject dataSourceObject) {
							// Replaces the shared current page; the pushed MenuFragment takes its
							// list when built, while this screen keeps its own for back.
							mAppDelegate.dataSourceObject = dataSourceObject;
							dataSourceObject.downloadIconImage();
							// Reads settingObject when the answer arrives; taps are blocked
							// meanwhile, so it is still the tapped node.
							pushFragmentWithViewType(mAppDelegate.settingObject.menuType);
						}

						public void didResultJsonSuccess(GSResultJson resultJson) {
						}

						public void didEndFailure() {
						}

						public void didEndNotReachable() {
						}
					}).execute(GSBaseDataRequestJson.objectId(mAppDelegate.settingObject.appId)
							.encodingUrlParamsWithApiType());
		}
	}
}
