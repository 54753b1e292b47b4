package com.fz.louyouhui.client;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fz.louyouhui.R;

/**
 * Fragment base that wires a shared header bar; subclasses call registerHeadComponent and override
 * the on*Action hooks to react to clicks.
 */
public class YNavigationFragment extends BaseFragment {

    /**
     * Changes the soft-input mode of the whole activity window, not just this fragment, and needs
     * the fragment to be attached.
     */
    protected void hideInputPanel() {
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public View totalPanel;
    //header panel
    private View leftPanel;
    private ImageView leftImg;
    private TextView leftLabel;

    private ImageView rightImg;
    private TextView rightLabel;
    private View rightPanel;
    private LinearLayout centerPanel;
    private TextView mTitle;

    private View rightOtherPanel;
    private View rightTotalPanel;
    private ImageView rightOtherImg;
    private TextView rightOtherLabel;

    private ImageView rightNextImg;
    private TextView rightNextLabel;
    private View rightNextPannel;

    /**
     * 进度显示进度
     */
    protected ProgressBar loadingBar;


    /**
     * 注册标题栏内容区域
     */
    protected void registerHeadComponent() {
        // Must run after the fragment's view exists. The four clickable panels must be in the
        // layout, or setting their listeners throws a NullPointerException.
        totalPanel = getView().findViewById(R.id.head_bar);

        leftPanel = getView().findViewById(R.id.top_left_layout);
        // Each clickable panel forwards to an overridable hook, so subclasses never attach
        // listeners themselves.
        leftPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackAction();
            }
        });
        leftImg = (ImageView) getView().findViewById(R.id.top_left_img);

        leftLabel = (TextView) getView().findViewById(R.id.top_left_label);

        // The outer right container gets no listener; only the three inner right panels respond to
        // clicks.
        rightTotalPanel = getView().findViewById(R.id.top_right_layout);
        rightPanel = getView().findViewById(R.id.top_right_panel);
        rightImg = (ImageView) getView().findViewById(R.id.top_right_img);
        rightLabel = (TextView) getView().findViewById(R.id.top_right_label);
        rightPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightAction();
            }
        });

        rightOtherPanel = getView().findViewById(R.id.top_otherright_panel);
        rightOtherImg = (ImageView) getView().findViewById(R.id.top_otherright_img);
        rightOtherLabel = (TextView) getView().findViewById(R.id.top_otherright_label);
        rightOtherPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOtherRightAction();
            }
        });

        rightNextPannel = getView().findViewById(R.id.top_nextright_panel);
        rightNextImg = (ImageView) getView().findViewById(R.id.top_nextright_img);
        rightNextLabel = (TextView) getView().findViewById(R.id.top_nextright_label);
        rightNextPannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextRightAction();
            }
        });

        centerPanel = (LinearLayout) getView().findViewById(R.id.top_center_layout);
        mTitle = (TextView) getView().findViewById(R.id.top_center_label);

        // The layout may lack a progress bar, so loadingBar can stay null; the progress methods
        // below check for that.
        loadingBar = (ProgressBar) getView().findViewById(R.id.progress_bar);
        registerProgressPanel();

    }

    /**
     * The click hooks do nothing by default; override only the ones a screen needs.
     */
    protected void onBackAction() {

    }

    protected void onRightAction() {

    }

    protected void onOtherRightAction() {

    }

    protected void onNextRightAction() {

    }


    public View getTotalPanel() {
        return totalPanel;
    }


    /**
     * The setters only replace the stored reference; they attach no listener and do not add the
     * view to the layout.
     */
    public void setTotalPanel(View totalPanel) {
        this.totalPanel = totalPanel;
    }


    /**
     * Throws if registerHeadComponent has not run, because mTitle is assigned only there.
     */
    protected void setHeadTitle(String str) {
        mTitle.setText(str);
    }

    protected void setHeadTextColor(int color) {
        mTitle.setTextColor(color);
    }

    public TextView getHeadmTitle() {
        return mTitle;
    }

    protected View getLeftPanel() {
        return leftPanel;

    }

    public void setLeftPanel(View leftPanel) {
        this.leftPanel = leftPanel;
    }

    protected View getRightPanel() {
        return rightPanel;

    }

    public void setRightPanel(View rightPanel) {
        this.rightPanel = rightPanel;
    }

    protected LinearLayout getCenterPanel() {
        return centerPanel;

    }

    public void setCenterPanel(LinearLayout centerPanel) {
        this.centerPanel = centerPanel;
    }

    protected ImageView getRightImg() {
        return rightImg;
    }

    public void setRightImg(ImageView rightImg) {
        this.rightImg = rightImg;
    }

    protected ImageView getLeftImg() {
        return leftImg;
    }

    public void setLeftImg(ImageView leftImg) {
        this.leftImg = leftImg;
    }

    protected TextView getRightLabel() {
        return rightLabel;
    }

    public void setRightLabel(TextView rightLabel) {
        this.rightLabel = rightLabel;
    }

    protected TextView getLeftLabel() {
        return leftLabel;
    }

    public void setLeftLabel(TextView leftLabel) {
        this.leftLabel = leftLabel;
    }


    public View getRightOtherPanel() {
        return rightOtherPanel;
    }

    public void setRightOtherPanel(View rightOtherPanel) {
        this.rightOtherPanel = rightOtherPanel;
    }

    public ImageView getRightOtherImg() {
        return rightOtherImg;
    }

    public void setRightOtherImg(ImageView rightOtherImg) {
        this.rightOtherImg = rightOtherImg;
    }

    public TextView getRightOtherLabel() {
        return rightOtherLabel;
    }

    public void setRightOtherLabel(TextView rightOtherLabel) {
        this.rightOtherLabel = rightOtherLabel;
    }

    public View getRightNextPannel() {
        return rightNextPannel;
    }

    public void setRightNextPannel(View rightNextPannel) {
        this.rightNextPannel = rightNextPannel;
    }

    public ImageView getRightNextImg() {
        return rightNextImg;
    }

    public void setRightNextImg(ImageView rightNextImg) {
        this.rightNextImg = rightNextImg;
    }

    public TextView getRightNextLabel() {
        return rightNextLabel;
    }

    public void setRightNextLabel(TextView rightNextLabel) {
        this.rightNextLabel = rightNextLabel;
    }

    public View getRightTotalPanel() {
        return rightTotalPanel;
    }

    public void setRightTotalPanel(View rightTotalPanel) {
        this.rightTotalPanel = rightTotalPanel;
    }


    /**
     * Resets progress to 10 each time it is shown, overwriting any earlier value.
     */
    protected void showProgressDialog() {
        if(loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.setProgress(10);
        }
    }

    protected void closeProgressDialog() {
        // Does nothing while the activity is finishing. INVISIBLE keeps the bar's layout space,
        // unlike GONE.
        if(getActivity().isFinishing()) return;
        if(loadingBar != null) {
            loadingBar.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * ProgressBar clamps the value to its range, so a percent over the maximum shows as full.
     */
    protected void onProgressAction(int percent) {
        if(loadingBar != null) {
            loadingBar.setProgress(percent);
        }
    }

    protected void onErrorAction(int event) {
        showToast("jlfjsdljdljfdljdj************************************");
    }
}
