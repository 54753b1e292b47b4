/*
 * Fragment base that builds a Toolbar from the fragment's view, giving it a back icon, the app
 * name as title, and menu clicks routed to onToolBarMenuAction. registerHeadComponent must run
 * after the view exists and before setHeadTitle, setSubTitle or addToolBarMenu, since they all
 * dereference toolbar.
 */
package com.fz.louyouhui.client;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.fz.louyouhui.R;

public class NavigationFragment extends BaseFragment
{
    private Toolbar toolbar;
    private View contentPanel;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    protected void hideInputPanel()
    {
        // Changes the soft-input mode of the whole host activity window, not just this fragment,
        // and the setting persists.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @SuppressLint("NewApi")
    protected void registerHeadComponent()
    {
        toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
        toolbar.setOnMenuItemClickListener(menuItemClickListener);

        contentPanel = getView().findViewById(R.id.screen_content_layout);

        // Also wires the shared progress panel, so the inherited show and close progress calls
        // take effect.
        registerProgressPanel();
    }

    protected void setHeadTitle(String title)
    {
        toolbar.setTitle(title);
    }

    protected void setSubTitle(String subTitle)
    {
        toolbar.setSubtitle(subTitle);
    }

    public Toolbar getToolbar()
    {
        return toolbar;
    }

    public View getContentPanel()
    {
        return contentPanel;
    }

    @SuppressLint("NewApi")
    public MenuItem addToolBarMenu(String title, int id, int icon)
    {
        // Group 0, order 100; calling twice with the same id adds two separate items.
        MenuItem item = toolbar.getMenu().add(0, id, 100, title);
        item.setIcon(icon);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return item;
    }

    @SuppressLint("NewApi")
    public MenuItem addToolBarMenu(String title, int id)
    {
        MenuItem item = toolbar.getMenu().add(0, id, 100, title);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return item;
    }

    protected void onToolBarMenuAction(MenuItem item)
    {

    }

    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener()
    {

        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            // Every click is reported as consumed by returning true, so no other menu handling
            // runs after the hook.
            onToolBarMenuAction(item);

            return true;
        }
    };
}
