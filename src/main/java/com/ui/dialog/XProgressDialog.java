/*
 * Progress dialog fragment that closes itself after a timeout. newInstance copies the text and
 * settings from a DialogData and at once schedules a delayed message on a Handler. When that
 * message arrives, handleMessage dismisses the dialog and shows the timeout text as a toast.
 * onDismiss removes a pending message, so dismissing earlier cancels the timeout.
 */
package com.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ui.toast.XToast;
import com.ralrodex.yyg.R;

public class XProgressDialog extends DialogFragment implements View.OnClickListener,Handler.Callback {
    private View view;
    private TextView textView;
    private String content;
    private long timeouts;
    private String timeoutInfo;

    public static XProgressDialog newInstance(DialogData dd) {
        XProgressDialog frag = new XProgressDialog();
        frag.setContent(dd.getCon());
        frag.setCancelable(dd.isIscancel());
        frag.setTimeouts(dd.getTimeouts());
        frag.setTimeoutInfo(dd.getTimeoutInfo());
        // The countdown starts here, when the fragment is created, not when it is shown.
        frag.setTimeoutCloseDia(frag.getTimeouts());
        frag.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.processDialog);
        return frag;
    }
    
    /**
     * The message what-code shared by the send in setTimeoutCloseDia and the removal in
     * clearHandler.
     */
    private static final int TIMEOUT_FLAT =900;
    /**
     * Handler(Callback) binds to the Looper of the creating thread, so instances must be created
     * on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler(this);
    public void setTimeoutCloseDia(long timeouts){
        // Each call queues another message, and each message dismisses the dialog when it fires.
        handler.sendEmptyMessageDelayed(TIMEOUT_FLAT, timeouts);
    }
    public String getTimeoutInfo() {
        return timeoutInfo;
    }

    public void setTimeoutInfo(String timeoutInfo) {
        this.timeoutInfo = timeoutInfo;
    }
    public void clearHandler(){
        if (handler.hasMessages(TIMEOUT_FLAT))
            handler.removeMessages(TIMEOUT_FLAT);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimeouts() {
        return timeouts;
    }

    public void setTimeouts(long timeouts) {
        this.timeouts = timeouts;
    }

    public XProgressDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_progress, container, false);
        initView();
        return view;
    }

    private void initView() {
        textView = (TextView) view.findViewById(R.id.diacon);
        textView.setText("" + getContent());
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Keeps a pending timeout from firing and showing a toast after the dialog has already
        // closed.
        clearHandler();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public boolean handleMessage(Message msg) {
        try{
            // Allows state loss because the message may arrive after the host has saved its state.
            dismissAllowingStateLoss();
            // A null or empty timeout text closes the dialog without a toast.
            if (getTimeoutInfo() != null && getTimeoutInfo().length() > 0){
                XToast.getInstance().ShowToastFail(""+getTimeoutInfo());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Returning false lets the Handler's own handleMessage run as well; the base Handler does
        // nothing with the message.
        return false;
    }

}
