/*
 * Base fragment that records the screen size, wraps activity-launch intents, and implements
 * NetworkResultListener so request callbacks are re-posted as Messages to netHandler. The
 * callbacks can therefore come from any thread, and the hooks run on the Looper of the thread that
 * built the fragment. onHandleAction maps each message code to an overridable hook. Codes it does
 * not recognise go to onSubHandleAction. The shared progress panel is only toggled after
 * registerProgressPanel has run against an existing view.
 */
package com.fz.louyouhui.client;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.network.NetworkAction;
import com.fz.louyouhui.assigner.network.NetworkResultListener;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.assigner.request.RequestTask;

import java.io.Serializable;

@SuppressLint({"NewApi"})
public class BaseFragment extends Fragment implements NetworkResultListener
{
    // These five codes are consumed by onHandleAction, so custom codes sent through sendMessage or
    // sendEmptyMessage must use other values to reach onSubHandleAction.
    public static final int Handler_ShowProgress_Code  = 1000;
    public static final int Handler_Finished_Code          = 2000;
    public static final int Handler_CloseProgress_Code = -1000;
    public static final int Handler_Error_Code         = -2000;
    public static final int Handler_Progress_Code      = 3000;

    // Pixel width and height of the default display, read once in onCreate for subclasses to size
    // content.
    protected int mWidth;
    protected int mHeight;
    private View progressPanel;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        // Needs an attached activity, which holds during onCreate.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;

    }

    protected void registerProgressPanel()
    {
        // getView() must already be non-null, so this belongs after the view is created. If the
        // layout lacks this id, the field stays null and both progress toggles do nothing.
        progressPanel = getView().findViewById(R.id.screen_loading_layout);
    }

    public View getProgressPanel()
    {
        return progressPanel;
    }

    public void showToast(String str)
    {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }
    protected void startActivity(Class<?> cls)
    {
        super.startActivity(new Intent(getActivity(), cls));
    }

    protected void startActivity(Class<?> cls, String key, Serializable value)
    {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        super.startActivity(intent);
    }

    protected void startActivityForResult(Class<?> cls, int requestCode)
    {
        super.startActivityForResult(new Intent(getActivity(), cls),
                requestCode);
    }

    protected void startActivityForResult(Class<?> cls, String key, Serializable value,
                                          int requestCode)
    {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        super.startActivityForResult(intent, requestCode);
    }

    protected View inflater(int id)
    {
        // Passing a null parent means the layout root's own layout parameters are not applied
        // until the caller adds the view somewhere.
        return LayoutInflater.from(getActivity()).inflate(id, null);
    }

    // cmd is ignored: all requests share one panel, so the first close hides it even while another
    // request is still running.
    protected void showProgressDialog(int cmd)
    {
        if (progressPanel != null)
        {
            progressPanel.setVisibility(View.VISIBLE);
        }
    }

    protected void closeProgressDialog(int cmd)
    {
        if (progressPanel != null)
        {
            progressPanel.setVisibility(View.GONE);
        }
    }

    // ----------------------NetworkResultListener-----------------------
    @Override
    public boolean checkNetworkState()
    {
        // Stays false when there is no active network. getView() is used for the context, so this
        // needs the view to exist.
        boolean flag = false;

        ConnectivityManager mConnectivityManager = (ConnectivityManager) getView().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null)
        {
            flag = mNetworkInfo.isAvailable();
        }

        return flag;
    }

    @Override
    public void onShowProgress(RequestTask task)
    {
        // Each callback only packs its arguments into a Message. The real work happens later in
        // onHandleAction on the handler's thread.
        Message msg = new Message();
        msg.what = Handler_ShowProgress_Code;
        msg.obj = task;
        netHandler.sendMessage(msg);
    }
    
    @Override
    public void onProgress(RequestTask task, int percent)
    {
    	System.out.println("percent="+percent);
    	Message msg = new Message();
        msg.what = Handler_Progress_Code;
        msg.obj = task;
        msg.arg1 = percent;
        netHandler.sendMessage(msg);
    }

    @Override
    public void onCloseProgress(RequestTask task)
    {
        Message msg = new Message();
        msg.what = Handler_CloseProgress_Code;
        msg.obj = task;
        netHandler.sendMessage(msg);
    }

    @Override
    public void onError(int error, RequestTask task)
    {
        Message msg = new Message();
        msg.what = Handler_Error_Code;
        msg.obj = task;
        msg.arg1 = error;
        netHandler.sendMessage(msg);
    }

    @Override
    public void onNetwork(Response response, RequestTask task)
    {
        Message msg = new Message();
        msg.what = Handler_Finished_Code;
        // The hook receives only the cmdId and the response, not the task. Copying the task's tag
        // onto the response lets handlers tell apart requests with the same command.
        msg.arg1 = task.getCmdId();
        response.setTag(task.getTag());
        msg.obj = response;
        netHandler.sendMessage(msg);
    }

    protected void sendMessage(Message msg)
    {
        // Lets subclasses queue their own message codes, which fall through to onSubHandleAction.
        netHandler.sendMessage(msg);
    }

    protected void sendEmptyMessage(int what)
    {
        netHandler.sendEmptyMessage(what);
    }

    // ----------------------Handler-----------------------
    protected void onSubHandleAction(Message msg)
    {
    }

    // The no-argument Handler binds to the Looper of the thread constructing the fragment, which
    // is where every hook below runs.
    private Handler netHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            onHandleAction(msg);
        }
    };

    private void onHandleAction(Message msg)
    {
        // Known codes are unpacked back into typed arguments: arg1 carries a cmdId, an error or a
        // percent, and obj carries a task or a response.
        switch (msg.what)
        {
            case Handler_Finished_Code:
            {
                onNetworkAction(msg.arg1, (Response) msg.obj);
                break;
            }
            case Handler_CloseProgress_Code:
            {
                onCloseProgressAction((RequestTask) msg.obj);
                break;
            }
            case Handler_Error_Code:
            {
                onErrorAction(msg.arg1, (RequestTask) msg.obj);
                break;
            }
            case Handler_ShowProgress_Code:
            {
                onShowProgressAction((RequestTask) msg.obj);
                break;
            }
            case Handler_Progress_Code:
            {
            	onProgressAction((RequestTask)msg.obj, msg.arg1);
            	break;
            }
            default:
                onSubHandleAction(msg);
                break;
        }
    }

    protected void onProgressAction(RequestTask task, int percent)
    {
    	
    }
    
    protected void onShowProgressAction(RequestTask task)
    {
        // Passes the command id on, though the base showProgressDialog does not use it.
        showProgressDialog(task.getCmdId());
    }

    protected void onCloseProgressAction(RequestTask task)
    {
        closeProgressDialog(task.getCmdId());
    }

    protected void onErrorAction(int error, RequestTask task)
    {
        // Only these two error codes produce a toast, saying the network failed or is unavailable
        // and asking for a retry. Any other code is silently ignored.
        if (error == NetworkAction.ERROR_NETWORK)
        {
            showToast("当前网络异常，请重试！");
        }
        else if (error == NetworkAction.ERROR_NO_NETWORK)
        {
            showToast("当前网络不可用，请重试！");
        }
    }

    // Success hook with an empty default; subclasses branch on cmdId to interpret the response.
    protected void onNetworkAction(int cmdId, Response response)
    {

    }
}
