package com.valdevia.pages.fragmentcontainer.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import unnamed.BasePresenter;
import unnamed.PermissionHost;

/**
 * Native page of the page stack with a presenter. The subclass sets its content view (by the time
 * it is attached); the presenter is made in onCreate and told onPageCreated once the view is
 * created, gets the key-downs, and onDestroy. Activity results come to onActivityResult through
 * the activity, so pages start activities on the activity.
 */
public abstract class AbstractBasePage<P extends BasePresenter> extends Fragment implements PermissionHost {

    public P mPresenter;
    public View contentView;
    public boolean hasWindowFocus;

    public abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is made before any view exists. Until then mPresenter is null and
        // handleKeyDown returns false.
        mPresenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is kept across view recreation, so it is detached from its old parent first.
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // This is null if setContentView was never called. The page then has no view, and
        // onPageCreated never runs.
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onPageCreated();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public void setContentView(int layoutId) {
        // This needs getContext(), so call it once the page is attached. With a null root, the
        // layout params of the layout's root are dropped.
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null, false);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Results arrive at the activity's onActivityResult with the request code unchanged.
        requireActivity().startActivityForResult(intent, requestCode);
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return mPresenter != null && mPresenter.onKeyDown(keyCode, event);
    }

    public void handleWindowFocusChanged(boolean hasFocus) {
        hasWindowFocus = hasFocus;
    }
}
