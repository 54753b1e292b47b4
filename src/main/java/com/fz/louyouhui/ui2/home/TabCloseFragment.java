/*
 * Shows the exit screen: inflates its layout and, once the activity exists, sets up the shared
 * header titled "退出".
 */
package com.fz.louyouhui.ui2.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationFragment;

public class TabCloseFragment extends YNavigationFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.screen_close_fragment, container, false);
        return v;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header is registered before its title is set, the same order the other tab fragments
        // follow.
        registerHeadComponent();
        setHeadTitle("退出");
        registerComponent(getView());
    }
    private void registerComponent(View v){

    }
}
