package com.valdevia.ajx3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.autonavi.minimap.ajx3.AjxView;

import unnamed.ConfigurablePage;
import unnamed.MapActivityHost;
import unnamed.PageNameStack;
import unnamed.PageParams;
import unnamed.PermissionHost;

/**
 * A page showing an AJX page: started with params "url" and "jsData", it loads them into an
 * AjxView when attached, shows that view, and tells the main activity (MapActivityHost.onAjxShow)
 * when the view is up. Its page name stays on PageNameStack while it lives.
 */
public class Ajx3Page extends Fragment implements PermissionHost, ConfigurablePage {

    public AjxView ajxView;
    public String pageName;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach can run again for the same instance. The view is built and the name pushed only
        // once.
        if (ajxView != null) {
            return;
        }
        PageParams params = getPageParams();
        // Without params, the url, the data and therefore the pushed page name are all null.
        String url = params == null ? null : params.getString("url");
        Object jsData = params == null ? null : params.getObject("jsData");
        ajxView = new AjxView(context);
        ajxView.load(url, jsData);
        pageName = url;
        PageNameStack.getInstance().push(pageName);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same AjxView is returned each time the view is recreated, and a view that still has
        // a parent cannot be added elsewhere.
        if (ajxView.getParent() instanceof ViewGroup) {
            ((ViewGroup) ajxView.getParent()).removeView(ajxView);
        }
        return ajxView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a MapActivityHost is told that the view is shown.
        if (getActivity() instanceof MapActivityHost) {
            ((MapActivityHost) getActivity()).onAjxShow(ajxView.getAjxContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PageNameStack.getInstance().remove(pageName);
    }

    public AjxView getAjxView() {
        return ajxView;
    }

    public String getUrl() {
        // This returns null before the first attach.
        return ajxView == null ? null : ajxView.getUrl();
    }
}
