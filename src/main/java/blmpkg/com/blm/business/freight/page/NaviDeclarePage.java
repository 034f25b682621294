/*
 * Shows a declaration page over the map with agree and cancel buttons. The two listeners are read
 * from the page params when the presenter reports the view is ready. A tap on either button closes
 * the page and then calls the matching listener.
 */
package blmpkg.com.blm.business.freight.page;

import android.content.Context;
import android.view.View;

import com.autonavi.minimap.common.R;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

import unnamed.BasePresenter;
import unnamed.PageParams;

/**
 * 导航声明页（盖在地图上）：同意 / 取消，点击后关闭页面再回调对应监听
 */
public class NaviDeclarePage extends AbstractBasePage<NaviDeclarePage.Presenter> implements PageTheme.Transparent {

	public interface OnActionListener {
		void onAction();
	}

	public OnActionListener agreeListener;
	public OnActionListener cancelListener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		setContentView(R.layout.navi_declare_page);
	}

	@Override
	public Presenter createPresenter() {
		return new Presenter(this);
	}

	/**
	 * Runs from Presenter.onPageCreated, so the layout inflated in onAttach already exists.
	 * Without page params both listeners stay null, and the buttons then only close the page.
	 */
	public final void initViews(View view) {
		PageParams pageParams = getPageParams();
		if (pageParams != null) {
			agreeListener = (OnActionListener) pageParams.getObject("bundle_key_agree_listener");
			cancelListener = (OnActionListener) pageParams.getObject("bundle_key_cancel_listener");
		}
		view.findViewById(R.id.navi_declare_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAction(agreeListener);
			}
		});
		view.findViewById(R.id.navi_declare_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAction(cancelListener);
			}
		});
	}

	/**
	 * The page is finished before the listener is called. A null listener is skipped, so the tap
	 * still closes the page.
	 */
	public final void onAction(OnActionListener listener) {
		finish();
		if (listener != null) {
			listener.onAction();
		}
	}

	public static class Presenter extends BasePresenter<NaviDeclarePage> {

		public Presenter(NaviDeclarePage page) {
			super(page);
		}

		@Override
		public void onPageCreated() {
			// getContentView returns the layout that onAttach inflated with setContentView.
			mPage.initViews(mPage.getContentView());
		}
	}
}
